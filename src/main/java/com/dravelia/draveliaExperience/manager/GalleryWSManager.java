/*
 * Fetches headquarter and gallery information with one request and turns the reply into two list
 * pages. getAllData sends a GET for the HEADQUARTER service in the device language and tags it
 * with the gallery tag. saveData acts only on that tag. It builds a map header row from the
 * Headquarter object and a content header row from the Gallery object. It posts both pages,
 * headquarter first, through a handler on the main looper.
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

public class GalleryWSManager extends BaseWSManager {

    private static final String TAG = "GalleryWSManager";
    private static volatile GalleryWSManager instance = null;

    private GalleryWSManager(Context context) {
        super(context);
        instance = this;
    }

    public static GalleryWSManager getInstance() {

        if (instance == null) {
            synchronized (GalleryWSManager.class) {
                if (instance == null) {
                    instance = new GalleryWSManager (DraveliaExpo.getAppContext ());
                }
            }
        }
        return instance;
    }

    /**
     * The gallery tag goes last even though the service name is HEADQUARTER; it is the tag
     * saveData checks.
     */
    public void getAllData (boolean isManual) {
        String L = Locale.getDefault ().getLanguage ().toUpperCase ();
        RequestParams par = new RequestParams ();
        par.add ("s", "HEADQUARTER");
        par.add ("L", L);
        Context context = DraveliaExpo.getAppContext ();

        super.getDataWithServiceUrl (context,
                isManual,
                context.getString (R.string.ws_defaultUrlBase),
                context.getString (R.string.api),
                par,
                null,
                WSCommunication.HttpMethods.httpGet,
                true,
                context.getString (R.string.ws_manager_tag_gallery));
    }

    @Override
    public void saveData(final Object data, String tag, WSCommunication.ResponseType type) {

        if (tag.equals(context.getString (R.string.ws_manager_tag_gallery))) {
            JsonParser json = JsonParser.getInstance();

            ArrayList pages = new ArrayList();
            // The reply must hold Headquarter and Gallery as JSON objects, and each page gets
            // exactly one row.
            Map dataParsed = (Map) json.getResultBean((String) data, Object.class);

            ArrayList<HashMap<String, Object>> HeadquarterRows = new ArrayList<>();
            LinkedTreeMap locationItem_Headquarter = (LinkedTreeMap)dataParsed.get("Headquarter");
            // Latitude and Longitude are cast to Double, so the parser must return JSON numbers as
            // Double, as Gson does for untyped values. The two decorations are passed as full
            // resource names in package:type/entry form, not as numeric ids. Three text slots get
            // empty strings.
            HashMap<String, Object> row = ListViewCellUtility.generateHeaderMapRow(
                    (String)locationItem_Headquarter.get("Image"),
                    (String)locationItem_Headquarter.get("Content"),
                    DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_sx),
                    DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx),
                    (Double)locationItem_Headquarter.get("Latitude"),
                    (Double)locationItem_Headquarter.get("Longitude"),
                    "",
                    (String)locationItem_Headquarter.get("Address"),
                    "",
                    "");
            HeadquarterRows.add(row);

            // Pages keep insertion order, so the headquarter page comes before the gallery page.
            pages.add(ListViewCellUtility.generatePage(ListViewFragment.class,
                    HeadquarterRows,
                    DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Headquarter_Info)));

            ArrayList<HashMap<String, Object>> GalleryRows = new ArrayList<>();
            LinkedTreeMap locationItem_Gallery = (LinkedTreeMap)dataParsed.get("Gallery");
            // Only the Image and Content of the Gallery object are used.
            row = ListViewCellUtility.generateHeaderContentRow(
                    (String)locationItem_Gallery.get("Image"),
                    (String)locationItem_Gallery.get("Content"));
            GalleryRows.add(row);

            pages.add(ListViewCellUtility.generatePage(ListViewFragment.class,
                    GalleryRows,
                    DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Gallery_Info)));

            WSCallback wsCallback = new WSCallback ();
            wsCallback.setTag (tag);
            wsCallback.setOk (true);
            wsCallback.setData (pages);
            wsCallback.setManagerClass (this.getClass ());

            // The handler on the main looper puts the update on the main thread's queue whatever
            // thread ran saveData.
            EventPostHandler ep = new EventPostHandler (Looper.getMainLooper ());
            ep.post (new EventUpdateUi (wsCallback));
        }
    }
}
