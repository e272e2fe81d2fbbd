/*
 * Fetches the cocktail list from the web service and turns the JSON reply into list rows for a
 * single page. getAllData sends a GET with the service name COCKTAILS and the upper-cased device
 * language, and tags it with the drinks tag. saveData does nothing for any other tag. For that tag
 * it parses the reply, builds an intro row and then one row per cocktail with its detail rows
 * attached. It posts the finished page list inside an EventUpdateUi through a handler on the main
 * looper. One lazily created instance is shared through getInstance.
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

public class DrinksWSManager extends BaseWSManager {

    private static final String TAG = "DrinksWSManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to threads that read it without the lock.
     */
    private static volatile DrinksWSManager instance = null;

    private DrinksWSManager(Context context) {
        super(context);
        instance = this;
    }

    /**
     * Checks for null once without the lock and again inside it, so concurrent first callers
     * create only one manager, bound to the application context.
     */
    public static DrinksWSManager getInstance() {

        if (instance == null) {
            synchronized (DrinksWSManager.class) {
                if (instance == null) {
                    instance = new DrinksWSManager (DraveliaExpo.getAppContext ());
                }
            }
        }
        return instance;
    }

    /**
     * isManual is passed through unchanged. The language is the bare upper-cased code of the
     * default locale with no fallback, e.g. "it" becomes IT.
     */
    public void getAllData(boolean isManual) {
        String L = Locale.getDefault().getLanguage().toUpperCase();
        RequestParams par = new RequestParams ();
        par.add ("s", "COCKTAILS");
        par.add ("L", L);
        Context context = DraveliaExpo.getAppContext ();

        // The last argument must stay equal to the tag saveData compares; with any other tag
        // saveData does nothing and no UI event is posted.
        super.getDataWithServiceUrl (context,
                isManual,
                context.getString (R.string.ws_defaultUrlBase),
                context.getString (R.string.api),
                par,
                null,
                WSCommunication.HttpMethods.httpGet,
                true,
                context.getString (R.string.ws_manager_tag_drinks));
    }

    @Override
    public void saveData (final Object data, String tag, WSCommunication.ResponseType type) {

        if (tag.equals(context.getString (R.string.ws_manager_tag_drinks))) {
            JsonParser json = JsonParser.getInstance();

            ArrayList pages = new ArrayList();
            // The reply must be a JSON object with Items as a list; its Content value becomes the
            // intro row placed above every cocktail.
            Map dataParsed = (Map) json.getResultBean((String) data, Object.class);

            ArrayList<HashMap<String, Object>> CocktailsRows = new ArrayList<>();
            ArrayList cocktailsDetails = (ArrayList)dataParsed.get("Items");

            HashMap<String, Object> row = ListViewCellUtility.generateSimpleTextRow ((String)dataParsed.get("Content"), false);
            CocktailsRows.add(row);

            if (cocktailsDetails.size() > 0) {
                for (int x=0;x<cocktailsDetails.size();x++) {
                    LinkedTreeMap cocktailItem = (LinkedTreeMap)cocktailsDetails.get(x);
                    row = ListViewCellUtility.generateCocktailRow(
                            (String)cocktailItem.get("Image"),
                            (String)cocktailItem.get("Title"),
                            (String)cocktailItem.get("Content"));
                    // Every cocktail's detail list starts with this image and title row, and the
                    // sections below follow in a fixed order: ingredients, preparation,
                    // did-you-know. For example, a cocktail with two ingredients, some Preparation
                    // text and an empty DidYouKnowThat gets six detail rows: header, separator,
                    // two names, separator, text.
                    HashMap<String, Object> detailRow = ListViewCellUtility.generateCocktailDetailRow(
                            (String)cocktailItem.get("Image"),
                            (String)cocktailItem.get("Title"));

                    ListViewCellUtility.addDetailRow(detailRow, row);

                    if (cocktailItem.containsKey ("Ingredients")) {
                        ArrayList ingredients = (ArrayList)cocktailItem.get("Ingredients");
                        // The separator is added only for a non-empty list, so an empty
                        // Ingredients array adds neither a heading nor any rows.
                        if (ingredients.size() > 0) {
                            detailRow = ListViewCellUtility.generateSeparatorRow (context.getResources ().getString (R.string.drink_separator_ingrendients));
                            ListViewCellUtility.addDetailRow (detailRow, row);
                        }

                        for (int y=0;y<ingredients.size();y++) {
                            LinkedTreeMap ingredient = (LinkedTreeMap)ingredients.get(y);
                            // Ingredient names are upper-cased, and this is the only text row in
                            // the file built with true as the second argument.
                            detailRow = ListViewCellUtility.generateSimpleTextRow (ingredient.get ("Name").toString().toUpperCase (), true);
                            ListViewCellUtility.addDetailRow (detailRow, row);
                        }
                    }


                    // A section needs both the key and a non-empty string value; a key holding an
                    // empty string adds neither a separator nor a text row.
                    if (cocktailItem.containsKey ("Preparation") && !cocktailItem.get ("Preparation").toString().equals("")) {
                        detailRow = ListViewCellUtility.generateSeparatorRow (context.getResources ().getString (R.string.drink_separator_preparation));
                        ListViewCellUtility.addDetailRow (detailRow, row);

                        detailRow = ListViewCellUtility.generateSimpleTextRow (cocktailItem.get ("Preparation").toString (), false);
                        ListViewCellUtility.addDetailRow (detailRow, row);
                    }


                    if (cocktailItem.containsKey ("DidYouKnowThat") && !cocktailItem.get ("DidYouKnowThat").toString().equals ("")) {
                        detailRow = ListViewCellUtility.generateSeparatorRow (context.getResources ().getString (R.string.drink_separator_did_you_know));
                        ListViewCellUtility.addDetailRow (detailRow, row);

                        detailRow = ListViewCellUtility.generateSimpleTextRow (cocktailItem.get ("DidYouKnowThat").toString (), false);
                        ListViewCellUtility.addDetailRow (detailRow, row);
                    }

                    // The cocktail row joins the list only after all its detail rows are attached,
                    // and rows keep the order of Items.
                    CocktailsRows.add(row);
                }
            }

            // All rows, the intro included, go into one page shown by ListViewFragment.
            pages.add(ListViewCellUtility.generatePage(ListViewFragment.class,
                    CocktailsRows,
                    DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Cocktails)));

            WSCallback wsCallback = new WSCallback ();
            wsCallback.setTag (tag);
            wsCallback.setOk (true);
            wsCallback.setData (pages);
            wsCallback.setManagerClass (this.getClass ());

            // The handler is built on the main looper, so the event goes through the main thread's
            // queue whatever thread ran saveData.
            EventPostHandler ep = new EventPostHandler (Looper.getMainLooper ());
            ep.post (new EventUpdateUi (wsCallback));
        }
    }
}
