/*
 * Fetches the limited-editions content from the web service and turns the reply into one list page
 * for the UI. getAllData sends a GET request through the base manager under this manager's tag.
 * saveData runs only for a reply carrying that tag. It parses the JSON into a map and builds the
 * rows: a header text row, at most one buy-button row, and one image row per item. It then posts
 * the finished page, wrapped in a WSCallback, to the main looper as an EventUpdateUi.
 */
package com.dravelia.draveliaExperience.manager;

import android.content.Context;
import android.os.Looper;

import com.dravelia.draveliaExperience.DraveliaExpo;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.event.EventPostHandler;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;
import com.dravelia.draveliaExperience.base.parse.JsonParser;
import com.dravelia.draveliaExperience.drawer.ListViewCellUtility;
import com.dravelia.draveliaExperience.drawer.ListViewFragment;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LimitedWSManager extends BaseWSManager{
	
	private final static String TAG = "LimitedWSManager";
	
	/**
	 * Lazily created singleton; volatile so the double-checked null test in getInstance sees a
	 * fully constructed object from any thread.
	 */
	private static volatile LimitedWSManager instance = null;
	private LimitedWSManager(Context c)
	{
		super(c);
		instance = this;
	}
	
	public static LimitedWSManager getInstance()
	{
		if(instance==null)
		{
			synchronized (LimitedWSManager.class)
			{
				if(instance==null)
				{
					// Built on the application context, so the shared instance does not hold on to
					// an activity context.
					instance = new LimitedWSManager(DraveliaExpo.getAppContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * Sends service code LIMITEDEDITIONS and the device language upper-cased (for example "it"
	 * becomes "IT"); isManual is passed through unchanged to the base request.
	 */
	public void getAllData(boolean isManual)
	{
		//create wsparams
		RequestParams wsParams = new RequestParams();
		wsParams.add("s", "LIMITEDEDITIONS");
		wsParams.add("L", Locale.getDefault().getLanguage().toUpperCase());
		
		Context ctx = DraveliaExpo.getAppContext();
		
		super.getDataWithServiceUrl(ctx, isManual, ctx.getString(R.string.ws_defaultUrlBase), ctx.getString(R.string.api), wsParams, null, WSCommunication.HttpMethods.httpGet, true, ctx.getString(R.string.ws_manager_tag_limited));
		
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void saveData(Object data, String tag, WSCommunication.ResponseType type)
	{
		// data conversion
		if (tag.equals(context.getString(R.string.ws_manager_tag_limited)))
		{
			Map<String, Object> dataParsed = (Map<String, Object>) JsonParser.getInstance().getResultBean((String)data, Object.class);
			//compile pages
			ArrayList<HashMap<String, Object>> pages = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> limitedRows = new ArrayList<HashMap<String,Object>>();
			
			/* generate the header text row */
			ArrayList<Object> limitedItems = (ArrayList<Object>)dataParsed.get("Items");
			limitedRows.add(ListViewCellUtility.generateSimpleTextRow((String)dataParsed.get("Content"), false));
			
			// Rows keep item order, with the buy button inserted just before the first item whose
			// Url is non-empty. For items [no url, url A, url B] the rows become header, item0,
			// button A, item1, item2. The "Items" list must be present, because size() is called
			// on it without a null check.
			if(limitedItems.size()>0)
			{
				boolean buyAdded = false;
				for(int i=0;i<limitedItems.size();i++)
				{
					LinkedTreeMap<String, Object> limitedItem = (LinkedTreeMap<String, Object>)limitedItems.get(i);
					String buyURL = (String)limitedItem.get("Url");
					
					// only the first item with a shop url gets a buy button
					if(!buyAdded && buyURL!=null && !buyURL.equals(""))
					{
						limitedRows.add(ListViewCellUtility.generateSimpleButtonLinkRow(context.getString(R.string.limited_editions_buy), buyURL, context.getResources().getColor(R.color.dravelia_red)));
						
						buyAdded = true;
					}
					
					HashMap<String, Object> limitedRow = ListViewCellUtility.generateLimitedRow((String)limitedItem.get("LabelImage"));
					limitedRows.add(limitedRow);
				}
			}
				
			//compile the page from the content array 
			pages.add(ListViewCellUtility.generatePage(ListViewFragment.class, limitedRows, DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Limited)));
			
			// The callback is marked ok and tagged, so listeners can tell which manager produced
			// the pages; posting through the main looper lets the UI be updated on the UI thread.
			WSCallback wsCallBack = new WSCallback();
			wsCallBack.setTag(tag);
			wsCallBack.setOk(true);
			wsCallBack.setData(pages);
			wsCallBack.setManagerClass(getClass());
			
			EventPostHandler mainPoster = new EventPostHandler(Looper.getMainLooper());
			mainPoster.post(new EventUpdateUi(wsCallBack));
		}
	}
}
