/*
 * Fetches the list of venues (bars, restaurants, hotels) from the web service and builds both a
 * map page and a list page from it. getAllData sends a GET request under this manager's tag, and
 * saveData acts only on replies with that tag. For each location, saveData makes a list row and a
 * map pin, picking icon names from the category. It then hangs the same detail rows from
 * getCocktailDetail on both and tags both with the category as a filter. The two pages go, map
 * first, into a WSCallback that is posted to the main looper.
 */
package com.dravelia.draveliaExperience.manager;

import android.content.Context;
import android.os.Looper;

import com.dravelia.draveliaExperience.DraveliaExpo;
import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.event.EventPostHandler;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;
import com.dravelia.draveliaExperience.base.parse.JsonParser;
import com.dravelia.draveliaExperience.drawer.ListViewCellUtility;
import com.dravelia.draveliaExperience.drawer.ListViewFragment;
import com.dravelia.draveliaExperience.drawer.MapViewFragment;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LocaliWSManager extends BaseWSManager{
	
	public final static String TAG = "LocaliWSManager";
	
	private static volatile LocaliWSManager instance = null;
	private LocaliWSManager(Context c)
	{
		super(c);
		instance = this;
	}
	
	/**
	 * Same double-checked singleton as the other managers; the constructor also stores itself into
	 * instance.
	 */
	public static LocaliWSManager getInstance()
	{
		if(instance==null)
		{
			synchronized (LocaliWSManager.class)
			{
				if(instance==null)
				{
					instance = new LocaliWSManager(DraveliaExpo.getAppContext());
				}
			}
		}
		return instance;
	}
	
	/**
	 * Service code LOCALI plus the upper-cased default language form the query; the tag string
	 * routes the reply back to saveData.
	 */
	public void getAllData(boolean isManual)
	{
		//create wsparams
		RequestParams wsParams = new RequestParams();
		wsParams.add("s", "LOCALI");
		wsParams.add("L", Locale.getDefault().getLanguage().toUpperCase());
		
		Context ctx = DraveliaExpo.getAppContext();
		
		super.getDataWithServiceUrl(ctx, isManual, ctx.getString(R.string.ws_defaultUrlBase), ctx.getString(R.string.api), wsParams, null, WSCommunication.HttpMethods.httpGet, true, ctx.getString(R.string.ws_manager_tag_locali));
		
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void saveData(Object data, String tag, WSCommunication.ResponseType type)
	{
		// data conversion
		if (tag.equals(context.getString(R.string.ws_manager_tag_locali)))
		{
			Map<String, Object> dataParsed = (Map<String, Object>) JsonParser.getInstance().getResultBean((String)data, Object.class);
			//compile pages
			ArrayList<HashMap<String, Object>> pages = new ArrayList<HashMap<String, Object>>();
			ArrayList<HashMap<String, Object>> LocationRows = new ArrayList<HashMap<String,Object>>();
			ArrayList<HashMap<String, Object>> LocationPins = new ArrayList<HashMap<String,Object>>();
			
			ArrayList<Object> locations = (ArrayList<Object>)dataParsed.get("Items");
			
			// Each entry of "Items" yields exactly one row and one pin, so LocationRows and
			// LocationPins stay index-aligned.
			if (locations.size()>0)
			{
				for (int i = 0; i < locations.size(); i++)
					{
						LinkedTreeMap<String, Object> locationItem = (LinkedTreeMap<String, Object>)locations.get(i);
						// A category that matches none of LOCALE, RISTORANTE or HOTEL leaves both
						// icon names as empty strings. The item is still added with those blanks,
						// and the Category value must not be null.
						String imagePin = "";
						String imageRow = "";
						String category = (String)locationItem.get("Category");
						
						if(category.equals(Enums.mapCategoryFilter.LOCALE.toString()))
						{
							imagePin = "pin_locali";
							imageRow = "menu_icona_locali";
						}else if(category.equals(Enums.mapCategoryFilter.RISTORANTE.toString())){
							imagePin = "pin_ristoranti";
							imageRow = "menu_icona_ristorante";
						}else if(category.equals(Enums.mapCategoryFilter.HOTEL.toString())){
							imagePin = "pin_hotel";
							imageRow = "menu_icona_hotel";
						}
						
						HashMap<String, Object> LocRow = ListViewCellUtility.generateLocaleRow(imageRow,
								                                              (String)locationItem.get("Title"),
								                                              (String)locationItem.get("Address"),
								                                              (String)locationItem.get("Abstract"));
						
						// The pin takes both icon names, Latitude and Longitude cast as Double,
						// and ContentId as its identifier.
						HashMap<String, Object> LocPin = ListViewCellUtility.generatePin((String)locationItem.get("Title"),
								                                      (Double)locationItem.get("Latitude"),
								                                      (Double)locationItem.get("Longitude"), 
								                                      (String)locationItem.get("Abstract"), 
								                                      (String)locationItem.get("Address"),
								                                      (String)locationItem.get("ContentId"),
								                                      imagePin, imageRow);
						
						//Locale data 
						ArrayList<HashMap> locDetailRows = getCocktailDetail(locationItem, dataParsed);
						
						// The same detail row objects are attached to both the list row and the
						// pin, so opening either one shows identical detail content.
						for(int x=0; x<locDetailRows.size();x++)
						{
							HashMap<String,Object> row = (HashMap<String, Object>) locDetailRows.get(x);
							ListViewCellUtility.addDetailRow(row, LocRow);
							ListViewCellUtility.addDetailRow(row, LocPin);
						}

						// The raw category string becomes the filter value on both the pin and the
						// row, which lets views filter by category.
						ListViewCellUtility.addFilter(category, LocPin);
						ListViewCellUtility.addFilter(category, LocRow);
						
			       		LocationRows.add(LocRow);
			       		LocationPins.add(LocPin);
					}
			}
			
			//compile the page from the content array 
			pages.add(ListViewCellUtility.generatePage(MapViewFragment.class, LocationPins, DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Mappa)));
			// The map page was added first, so pages holds the map at index 0 and the list at
			// index 1.
			pages.add(ListViewCellUtility.generatePage(ListViewFragment.class, LocationRows, DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Locali)));
			
			// Only this success path builds a callback; a reply with another tag is ignored here.
			WSCallback wsCallBack = new WSCallback();
			wsCallBack.setTag(tag);
			wsCallBack.setOk(true);
			wsCallBack.setData(pages);
			wsCallBack.setManagerClass(getClass());
			
			EventPostHandler mainPoster = new EventPostHandler(Looper.getMainLooper());
			mainPoster.post(new EventUpdateUi(wsCallBack));
		}
	}
	
	/* Dettaglio Locale */
	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap> getCocktailDetail(LinkedTreeMap locationItem, Map dataParsed)
	{
		// Builds the detail rows for one location. First comes a full header row with contact
		// details and share data. Then, if the location has events, an events separator and one
		// row per event. Then, if the top-level reply has cocktails, a cocktails separator and a
		// single slider row.
		ArrayList<HashMap> detailRows = new ArrayList<HashMap>();
		
		Context ctx = DraveliaExpo.getAppContext();
		String shareEventString="";
		String imageLeft = "";
		String imageRight = "";
		
		String category = (String)locationItem.get("Category");
		
		// The category picks the share button text and the left and right decoration image names;
		// an unmatched category leaves all three as empty strings.
		if(category.equals(Enums.mapCategoryFilter.LOCALE.toString()))
		{
			shareEventString=ctx.getString(R.string.share_event_button_locali);
			imageLeft="ricciolo_locali_sx";
			imageRight="ricciolo_locali_dx";
		}else if(category.equals(Enums.mapCategoryFilter.RISTORANTE.toString())){
			shareEventString=ctx.getString(R.string.share_event_button_ristoranti);
			imageLeft="ricciolo_ristoranti_sx";
			imageRight="ricciolo_ristoranti_dx";
		}else if(category.equals(Enums.mapCategoryFilter.HOTEL.toString())){
			shareEventString=ctx.getString(R.string.share_event_button_hotels);
			imageLeft="ricciolo_hotel_sx";
			imageRight="ricciolo_hotel_dx";
		}
		
		// The share link concatenates the share API base with s=LOCALI, the upper-cased language,
		// the location's ContentId (whatever its parsed type prints as) and the f value taken from
		// EVENT_TYPE_COCKTAILS.
		String fullpath = ctx.getString(R.string.share_api)+
		 "?s=LOCALI"+
		 "&l="+
		 Locale.getDefault().getLanguage().toUpperCase()+
		 "&c="+
		 locationItem.get("ContentId")+
		 "&f="+
		 Enums.EventType.EVENT_TYPE_COCKTAILS.toString(); 
		
		HashMap<String,String> shareEvent = Utility.createShareEventData(fullpath, ctx.getString(R.string.share_event_locali_text), (String)locationItem.get("Title"), (String)locationItem.get("Address"),null,shareEventString);
		
		// The header row combines image, content, title, decorations, coordinates (cast to
		// Double), address, phone, website and the share data built above.
		detailRows.add(ListViewCellUtility.generateHeaderCompleteRow((String)locationItem.get("Image"),
				                                                    (String)locationItem.get("Content"),
				                                                    (String)locationItem.get("Title"), 
				                                                    imageLeft, imageRight,
				                                                    (Double)locationItem.get("Latitude"),
				                                                    (Double)locationItem.get("Longitude"), 
				                                                    (String)locationItem.get("Address"),
				                                                    (String)locationItem.get("Phone"), 
				                                                    (String)locationItem.get("Website"),
				                                                    "",true,true,null,shareEvent));
		
		//rows eventi
		ArrayList<Object> events = (ArrayList<Object>)locationItem.get("Events");
		
		// Events are optional per location, so a missing or empty list adds neither the separator
		// nor any event rows.
		if(events!= null && events.size()>0)
		{
			
			detailRows.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Events)));
			
			for (int i = 0; i < events.size(); i++) {
				LinkedTreeMap<String, Object> eventset = (LinkedTreeMap<String, Object>)events.get(i);
				// Each event date string is reformatted as day, full month name, year, then
				// 24-hour time, and shown next to the fixed events icon.
				String dataEvento = Utility.getFormattedDate((String)eventset.get("Date"), "d MMMM yyyy - HH:mm");
				detailRows.add(ListViewCellUtility.generateItemEventRow("icona_eventi",dataEvento));
			}
			
		}
		
		//rows cocktails fromDataparsed
		ArrayList<Object> cocktailsDetails = (ArrayList<Object>)dataParsed.get("Cocktails");
		
		//if there is a slide to show
		if(cocktailsDetails.size()>0)
		{
			// Cocktails come from the top-level reply rather than from the location, so every
			// location gets the same slider. The "Cocktails" key must be present, because size()
			// is called on it without a null check.
			detailRows.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Cocktails)));
			
			//compile the cocktails HashMap with images and titles in order to send it to the slider generateSliderpager
			HashMap<String, Object> slidePagerItems = new HashMap<String, Object>();
			// Images and titles are filled in the same loop, so index i in both lists describes
			// the same cocktail slide.
			ArrayList<String> images = new ArrayList<String>();
			ArrayList<String> titles = new ArrayList<String>();
			
			// create the slide for every cocktail found
			for(int x=0;x<cocktailsDetails.size(); x++)
			{
				LinkedTreeMap<String, Object> cocktailItem = (LinkedTreeMap<String, Object>)cocktailsDetails.get(x);
				
				images.add((String)cocktailItem.get("Image"));
				titles.add((String)cocktailItem.get("Title"));
				
			}
			
			//add the slides to the item list
			slidePagerItems.put("images", images);
			slidePagerItems.put("titles", titles);
			
			detailRows.add(ListViewCellUtility.generateSliderPager(slidePagerItems));
		}
		
		// Row order is header, then events, then cocktails; the caller appends them to the row and
		// the pin in this order.
		return detailRows;
	}
	
}
