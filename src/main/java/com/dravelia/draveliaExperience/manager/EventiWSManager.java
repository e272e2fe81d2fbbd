/*
 * Fetches the event list from the web service and arranges it as days in date order, each day a
 * header row followed by its event rows. getAllData sends a GET tagged with the events tag.
 * saveData acts only on that tag: it builds one row per event and lets getDetail attach detail
 * rows from a builder in another manager, chosen by EventType. It groups the rows in a TreeMap
 * keyed by start day and posts a single EventsFragment page on the main looper. getDetail reads
 * the top level of the parsed reply, so saveData passes the whole parsed map to it.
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
import com.dravelia.draveliaExperience.drawer.EventsFragment;
import com.dravelia.draveliaExperience.drawer.ListViewCellUtility;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class EventiWSManager extends BaseWSManager {

    private static final String TAG = "EventiWSManager";
    /**
     * Read without the lock in getInstance, so it must be volatile for the double-checked locking
     * to publish a fully built manager.
     */
    private static volatile EventiWSManager instance = null;

    private EventiWSManager(Context context) {
        super(context);
        instance = this;
    }

    public static EventiWSManager getInstance() {

        if (instance == null) {
            synchronized (EventiWSManager.class) {
                if (instance == null) {
                    instance = new EventiWSManager (DraveliaExpo.getAppContext ());
                }
            }
        }
        return instance;
    }

    /**
     * Same request shape as the other listing managers, with service name EVENTS and the events
     * tag that saveData matches.
     */
    public void getAllData (boolean isManual) {
        String L = Locale.getDefault ().getLanguage ().toUpperCase ();
        RequestParams par = new RequestParams ();
        par.add ("s", "EVENTS");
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
                context.getString (R.string.ws_manager_tag_eventi));
    }

    @Override
    public void saveData(final Object data, String tag, WSCommunication.ResponseType type) {

        if (tag.equals(context.getString (R.string.ws_manager_tag_eventi))) {
            JsonParser json = JsonParser.getInstance();

            ArrayList pages = new ArrayList();
            // The reply is expected as a JSON object whose Items is the event list; the whole map
            // is later passed to getDetail as parent.
            Map dataParsed = (Map) json.getResultBean((String) data, Object.class);

            // Ends up as a list of per-day row lists, one per distinct start day, in ascending
            // date order. It stays empty when Items is empty, and the page is still posted.
            ArrayList days = new ArrayList<> ();

            ArrayList listEventi = (ArrayList)dataParsed.get("Items");

            if (listEventi.size() > 0) {
                // events grouped by day, sorted by date
                TreeMap<Integer, ArrayList> ordered = new TreeMap<Integer, ArrayList>();

                for (int x = 0; x < listEventi.size (); x++) {
                    LinkedTreeMap eventItem = (LinkedTreeMap) listEventi.get (x);


                    // All three display strings and the ordering key come from StartDate; only
                    // hours uses EndDate as well.
                    String dayOfWeek = Utility.getFormattedDate ((String) eventItem.get ("StartDate"), "EEEE");
                    String hours = Utility.getHoursFromDate ((String) eventItem.get ("StartDate"), (String) eventItem.get ("EndDate"));
                    String day = Utility.getFormattedDate ((String) eventItem.get ("StartDate"), "d");
                    String month = Utility.getFormattedDate ((String) eventItem.get ("StartDate"), "MMMM");

                    // string resource name for the event type
                    String stringType = "Events_" + eventItem.get ("EventType");

                    // EventType selects a string resource named "Events_" plus the type, so type X
                    // looks up Events_X. getIdentifier returns 0 when no such resource exists, and
                    // the event then shows no type.
                    int typeResource = context.getResources ().getIdentifier (stringType, "string", context.getPackageName ());
                    String typeOfEvent = typeResource == 0 ? "" : context.getString (typeResource);

                    HashMap<String, Object> row = ListViewCellUtility.generateEventsRow (
                            typeOfEvent,
                            (String) eventItem.get ("Title"),
                            (String) eventItem.get ("Address"),
                            hours);


                    // Add detail
                    ArrayList<HashMap> detailRows = getDetail (eventItem, dataParsed);
                    if (detailRows != null) {
                        for (int y = 0; y < detailRows.size (); y++) {
                            HashMap<String, Object> detailRow = detailRows.get (y);
                            ListViewCellUtility.addDetailRow (detailRow, row);
                        }
                    }

                    // key for order
                    Integer order = Integer.parseInt (Utility.getFormattedDate ((String) eventItem.get ("StartDate"), "yyyyMMdd"));
                    // The key is StartDate formatted as yyyyMMdd and parsed as an integer. Numeric
                    // order then matches calendar order, because year, month and day run from the
                    // most to the least significant digits. All events on the same day share one
                    // key whatever their times.
                    ArrayList dayRows = ordered.get (order);
                    // The first event seen for a day creates the list with its header at index 0.
                    // Later events of that day are appended, so within a day rows keep the reply's
                    // order rather than time order.
                    if(dayRows==null) {
                        dayRows = new ArrayList ();
                        // Add header row
                        HashMap<String, Object> headerRow = ListViewCellUtility.generateHeaderEventRow (month, dayOfWeek.toUpperCase (), day, null, null, null, null);
                        dayRows.add(0, headerRow );
                    }
                    // add row

                    dayRows.add (row);
                    // For a day that already exists this stores the same list object again and
                    // changes nothing.
                    ordered.put (order, dayRows);
                }

                // TreeMap iterates in ascending key order, which is what puts the days in
                // chronological order.
                for (Map.Entry<Integer, ArrayList> entry : ordered.entrySet ()) {
                    days.add (entry.getValue ());
                }
            }

            // The page data is the nested list of day lists rather than flat rows.
            pages.add(ListViewCellUtility.generatePage(EventsFragment.class,
                    days,
                    DraveliaExpo.getAppContext ().getResources ().getString (R.string.Title_Locali)));

            WSCallback wsCallback = new WSCallback ();
            wsCallback.setTag (tag);
            wsCallback.setOk (true);
            wsCallback.setData (pages);
            wsCallback.setManagerClass(this.getClass ());

            EventPostHandler ep = new EventPostHandler (Looper.getMainLooper ());
            ep.post (new EventUpdateUi (wsCallback));

        }
    }


    /**
     * Returns detail rows only for events carrying a nested Item, chosen by EventType. The LOCALE,
     * HOTEL and RISTORANTE types go to LocaliWSManager; SPEAKEASY, TOPMIX and GUEST go to
     * CamparinoWSManager; CAMPARIE goes to DraveliaEWSManager. It returns null when Item is absent
     * or no type matches, and saveData then attaches nothing.
     */
    private ArrayList<HashMap> getDetail (LinkedTreeMap eventItem, Map parent) {
        LinkedTreeMap item = (LinkedTreeMap)eventItem.get("Item");
        String type = (String)eventItem.get("EventType");
        if (item != null) {
            if (type.equals (Enums.EventType.EVENT_TYPE_LOCALE.toString ()) || type.equals (Enums.EventType.EVENT_TYPE_HOTEL.toString ()) || type.equals (Enums.EventType.EVENT_TYPE_RISTORANTE.toString ())) {
                // The cocktail list is read from the top level of the reply, under the key spelled
                // like the EVENT_TYPE_COCKTAILS constant. It is written into the event item as
                // Cocktails before the call, which changes the parsed map in place.
                ArrayList cocktailsNetwork = (ArrayList)parent.get (Enums.EventType.EVENT_TYPE_COCKTAILS.toString ());
                eventItem.put ("Cocktails", cocktailsNetwork);
                return LocaliWSManager.getCocktailDetail (item, eventItem);
            } else if (type.equals (Enums.EventType.EVENT_TYPE_SPEAKEASY.toString ())) {
                return CamparinoWSManager.getSpeakeasyDetail (item ,eventItem);
            } else if (type.equals (Enums.EventType.EVENT_TYPE_TOPMIX.toString ())) {
                return CamparinoWSManager.getTopmixDetail (item, eventItem);
            } else if (type.equals (Enums.EventType.EVENT_TYPE_GUEST.toString ())) {
                return CamparinoWSManager.getGuestBartendingDetail (item, eventItem);
            } else if (type.equals (Enums.EventType.EVENT_TYPE_CAMPARIE.toString ())) {
                return DraveliaEWSManager.getDraveliaEDetail (item, eventItem);
            }
        }

        return null;
    }
}
