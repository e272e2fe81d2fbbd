/*
 * Fetches the event list for one fixed service value and turns the response into display pages.
 * getAllData sends a GET request through the base manager, tagged with the events tag. saveData
 * handles the response only when it carries that same tag. It parses the JSON into untyped maps,
 * then builds a header row, a separator and one event row per item, with getDraveliaEDetail
 * supplying each item's detail rows. The rows form a single page, which is posted to the main
 * thread inside an EventUpdateUi. A single shared instance is created lazily by getInstance.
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
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Classe che implementa le chiamate di comunicazione per Dravelia Experience
 */

public class DraveliaEWSManager extends BaseWSManager {

    // Tag di correlazione per la traccia
    private static final String TAG = "DraveliaEWSManager";

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    private static volatile DraveliaEWSManager instance = null;

    /**
     * Costruttore privato: registra l'istanza creata come singleton
     */
    private DraveliaEWSManager(Context context) {
        super(context);
        instance = this;
    }

    /**
     * Ritorna un'istanza della classe. Crea una nuova istanza nel caso in cui
     * non sia disponibile
     *
     * @return istanza della classe
     */
    public static DraveliaEWSManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null)
            synchronized (DraveliaEWSManager.class) {
                if (instance == null)
                    instance = new DraveliaEWSManager(DraveliaExpo.getAppContext());
            }
        return instance;
    }


    /**
     * Effettua la richiesta al web service su un URL specifico.
     */

    public void getAllData(boolean isManual) {

        final Context context = DraveliaExpo.getAppContext();


        RequestParams params = new RequestParams();
        params.add("s", "CAMPARIE");
        // Sends the device language upper-cased, so an English locale sends "EN".
        params.add("L", Locale.getDefault().getLanguage().toUpperCase());

        // The tag passed last comes back to saveData and is how that method recognises this
        // response.
        super.getDataWithServiceUrl(DraveliaExpo.getAppContext(), isManual, context.getString(R.string.ws_defaultUrlBase), context.getString(R.string.api), params, null, WSCommunication.HttpMethods.httpGet, true, context.getString(R.string.ws_manager_tag_dravelia_e));
    }

    /**
     * Metodo che gestisce la lettura del risultato per il caricamento della lista eventi Dravelia Experience.
     *
     * @param data     stringa con il risultato del web service
     * @param tagEvent stringa di tag utilizzata in fase di chiamata al web service per distinguere le chiamate stesse
     * @param mode     tipologia di risposta ricevuta in fase di chiamata
     */
    @Override
    public void saveData(Object data, String tagEvent, WSCommunication.ResponseType mode) {


        // Responses carrying any other tag are ignored here.
        if (tagEvent.equals(context.getString(R.string.ws_manager_tag_dravelia_e))) {

            // Parsing to Object yields maps, lists, strings, booleans and Doubles. The casts below
            // rely on "Items" being a list and on "Image" and "Content" being strings.
            Map dataParsed = (Map) JsonParser.getInstance().getResultBean((String) data, Object.class);

            ArrayList<HashMap<String, Object>> draveliaEPages = new ArrayList<>();
            ArrayList<HashMap<String, Object>> draveliaERows = new ArrayList<>();
            // The first row is always built from the top-level Image and Content, even when there
            // are no items.
            draveliaERows.add(ListViewCellUtility.generateHeaderContentRow((String) dataParsed.get("Image"), (String) dataParsed.get("Content")));

            ArrayList draveliaEItems = (ArrayList) dataParsed.get("Items");

            // With an empty Items list the page holds only the header row, with no separator.
            if (draveliaEItems.size() > 0) {
                draveliaERows.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Events)));
                for (int i = 0; i < draveliaEItems.size(); i++) {
                    LinkedTreeMap item = (LinkedTreeMap) draveliaEItems.get(i);

                    // Unboxed in the conditional below, so every item needs a boolean Closed
                    // value.
                    Boolean closed = (Boolean) item.get("Closed");
                    String eventDay = Utility.getDayAndMonthFromDate((String) item.get("StartDate"));
                    String eventHours = Utility.getHoursFromDate((String) item.get("StartDate"), (String) item.get("EndDate"));


                    // Closed events get a different icon name. The detail rows are attached to
                    // this row before it is added.
                    HashMap<String, Object> row = ListViewCellUtility.generateItemEventRow(closed ? "icona_eventi_chiusi" : "icona_eventi", eventDay, (String) item.get("Title"), (String) item.get("Abstract"), (String) item.get("Address"), eventHours);

                    ArrayList<HashMap> detailRows = DraveliaEWSManager.getDraveliaEDetail(item, dataParsed);

                    for (int j = 0; j < detailRows.size(); j++) {
                        HashMap detailItem = detailRows.get(j);
                        ListViewCellUtility.addDetailRow(detailItem, row);

                    }


                    draveliaERows.add(row);
                }
            }

            // All rows go into one page, titled the same as the separator.
            draveliaEPages.add(ListViewCellUtility.generatePage(ListViewFragment.class, draveliaERows, DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Events)));

            WSCallback wsCallback = new WSCallback();
            wsCallback.setTag(tagEvent);
            wsCallback.setOk(true);
            wsCallback.setData(draveliaEPages);
            wsCallback.setManagerClass(this.getClass());
            // Posting through a handler on the main looper makes the UI update run on the main
            // thread, whatever thread delivered the response.
            EventPostHandler mainPoster = new EventPostHandler(Looper.getMainLooper());
            mainPoster.post(new EventUpdateUi(wsCallback));
        }
    }

    /**
     * Builds the detail rows for one parsed event: always a complete header row, followed, for
     * closed events only, by one limited row per gallery image. Open events carry add-to-calendar
     * and share data, while closed events pass null for both.
     */
    public static ArrayList<HashMap> getDraveliaEDetail(LinkedTreeMap item, Map eventItem) {

        Boolean closed = (Boolean) item.get("Closed");

        String eventDay = Utility.getDayAndMonthFromDate((String) item.get("StartDate"));
        String eventHours = Utility.getHoursFromDate((String) item.get("StartDate"), (String) item.get("EndDate"));

        ArrayList<HashMap> rows = new ArrayList<>();

        HashMap<String, String> addEventData = null;
        HashMap<String, String> shareEventData = null;

        if (!closed) {
            Context ctx = DraveliaExpo.getAppContext();

            String descr = ctx.getString(R.string.add_event_description_camparie);
            addEventData = Utility.createAddEventData(
                    (String) item.get("Title"),
                    descr,
                    (String) item.get("Address"),
                    (String) item.get("StartDate"),
                    (String) item.get("EndDate")
            );

            // With an English locale and a ContentId parsed as 42, the query becomes
            // "?s=CAMPARIE&l=EN&c=42.0&f=" plus the enum's text. The ".0" appears because Gson
            // reads JSON numbers into Double when parsing to Object.
            String eventPath =
                    new StringBuilder(ctx.getString(R.string.share_api))
                            .append("?s=CAMPARIE")
                            .append("&l=").append(Locale.getDefault().getLanguage().toUpperCase())
                            .append("&c=").append(item.get("ContentId"))
                            .append("&f=").append(Enums.EventType.EVENT_TYPE_CAMPARIE.toString())
                            .toString();

            shareEventData = Utility.createShareEventData(
                    eventPath,
                    ctx.getString(R.string.share_event_text),
                    (String) item.get("Title"),
                    (String) item.get("Address"),
                    (String) item.get("StartDate"),
                    ctx.getString(R.string.share_event_button)
            );
        }
        // For closed events the date slot shows the closed-event title, and content and hours are
        // blank. The ribbon drawables are passed by resource name, not id. Latitude and Longitude
        // must be numeric, matching Gson's Double output.
        rows.add(ListViewCellUtility.generateHeaderCompleteRow((String) item.get("Image"), closed ? "" : (String) item.get("Content"), (String) item.get("Title"), DraveliaExpo.getAppContext().getResources().getResourceName(closed ? R.drawable.ricciolo_evento_chiuso : R.drawable.ricciolo_evento_aperto), DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx), (Double) item.get("Latitude"), (Double) item.get("Longitude"), closed ? DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Event_Close) : eventDay, (String) item.get("BartenderVenue"), (String) item.get("Address"), closed ? "" : eventHours, false, false, addEventData, shareEventData));

        if (closed) {

            // Closed events must have a ClosedGallery list, since it is iterated without a check.
            // Each entry's Image becomes one limited row, in list order.
            ArrayList<LinkedTreeMap> closeEvent = (ArrayList) item.get("ClosedGallery");

            for (LinkedTreeMap event : closeEvent) {
                rows.add(ListViewCellUtility.generateLimitedRow((String)event.get("Image")));
            }

            // Closed events end here with the header row plus their gallery rows.
            return rows;
        }


        // Open events return only the single header row.
        return rows;
    }


}
