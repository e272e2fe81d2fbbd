/*
 * Builds and queries the maps that describe list cells and pages. Each row is a map with a "Data"
 * map of display fields and a "Type" integer, which the factory methods set to an R.layout
 * resource id. Every factory funnels into generateRow, which copies only the non-null arguments
 * into the data map under fixed string keys. The three type queries scan rows in list order and
 * number each distinct Type by the order it first appears, so getViewTypeByPos and
 * getFirstViewType map between that index and the Type value. generatePage wraps a row list with a
 * class and a title.
 */
package com.dravelia.draveliaExperience.drawer;

import android.view.View;

import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class ListViewCellUtility {

    /**
     * Counts distinct "Type" values across the rows. ArrayList.contains makes this quadratic in
     * the row count. An empty list gives 0, and rows with no "Type" key count together as one null
     * type. Example: types [A, B, A, C] give 3.
     */
    public static int getViewType (ArrayList< HashMap<String, Integer> > rows) {
        ArrayList<Integer> countViews = new ArrayList<Integer>();
        for (HashMap<String,Integer> row : rows) {
            Integer type = row.get("Type");
            if (!countViews.contains(type)) {
                countViews.add(type);
            }
        }
        return countViews.size();
    }

    /**
     * Returns the Type that is the pos-th distinct value in first-appearance order, or -1 when pos
     * is negative or not below the distinct count. Example: types [A, B, A, C] with pos 1 give B,
     * pos 2 gives C, and pos 3 gives -1.
     */
    public static int getViewTypeByPos (ArrayList< HashMap<String, Integer> > rows, int pos) {
        int type = -1;
        int countPos = 0;
        ArrayList<Integer> countViews = new ArrayList<Integer>();
        for (HashMap<String,Integer> row : rows) {
            Integer child = row.get("Type");
            // Repeats of a type already numbered are skipped, so they neither match pos nor
            // advance the index.
            if (countViews.contains(child)) {
                continue;
            }
            if (countPos == pos) {
                // Unboxing to int throws NullPointerException if the matched row has no "Type"
                // key.
                type = row.get("Type");
                break;
            } else {
                // The index advances and the type is recorded only after it has failed to match
                // pos, which keeps numbering dense from 0.
                countPos++;
                countViews.add(child);
            }
        }
        return type;
    }

    /**
     * Inverse of getViewTypeByPos: returns the first-appearance index of viewType, or -1 if no row
     * has it. Example: types [A, B, A, C] and viewType C: A moves the index to 1, B to 2, the
     * second A adds nothing, and C returns 2, which getViewTypeByPos maps back to C.
     */
    public static int getFirstViewType (ArrayList< HashMap<String, Integer> > rows, Integer viewType) {
        int countPos = 0;
        ArrayList<Integer> countViews = new ArrayList<Integer>();
        for (HashMap<String,Integer> row : rows) {
            Integer child = row.get("Type");
            // A row without a "Type" key makes child null, so this call throws
            // NullPointerException.
            if (child.equals(viewType)) {
                return countPos;
            } else {
                // Only the first sighting of each non-matching type advances the index, matching
                // the numbering used by getViewTypeByPos.
                if (!countViews.contains(child)) {
                    countPos++;
                    countViews.add(child);
                }
            }
        }
        return -1;
    }

    /**
     * Appends detail to the row's "Details" list. The row's existing list is changed in place. A
     * new list is created only when the key is absent.
     */
    public static void addDetailRow (HashMap<String, Object> detail, HashMap<String, Object> row) {
        ArrayList< HashMap<String, Object> > details = new ArrayList< HashMap<String, Object> >();
        if (row.containsKey("Details")) {
            // Unchecked cast. A non-list value under "Details" throws ClassCastException, and a
            // key mapped to null leaves details null, so the add below throws
            // NullPointerException.
            details = (ArrayList< HashMap<String, Object> >)row.get("Details");
        }
        details.add(detail);
        // Putting the list back is needed only when it was newly created, because an existing list
        // is the same object already stored.
        row.put("Details", details);
    }

    /**
     * Central row factory. Each null argument leaves its key out of the data map, so a missing
     * key, not a null value, marks an unset field. Some keys differ from the parameter names:
     * description goes under "Abstract", secondaryImage under "ImageSubtitle", leftCurl under
     * "RiccioSx" and rightCurl under "RiccioDx". rowType becomes the row's "Type".
     */
    public static HashMap<String, Object> generateRow (String image,
                                                       String title,
                                                       String content,
                                                       String description,
                                                       String subtitle1,
                                                       String subtitle2,
                                                       String subtitle3,
                                                       String subtitle4,
                                                       Boolean isSubtitle2Clickable,
                                                       Boolean isSubtitle3Clickable,
                                                       String time,
                                                       String secondaryImage,
                                                       String leftCurl,
                                                       String rightCurl,
                                                       HashMap<String, Object> imagesGallery,
                                                       ArrayList< Object > details,
                                                       Double latitude,
                                                       Double longitude,
                                                       Boolean mapImage,
                                                       Boolean isBold,
                                                       String marker,
                                                       String contentId,
                                                       Boolean isPrevEnable,
                                                       Boolean isNextEnable,
                                                       View.OnClickListener prevClickListener,
                                                       View.OnClickListener nextClickListener,
                                                       HashMap<String, String> addEventData,
                                                       HashMap<String, String> shareEventData,
                                                       String buttonTitle,
                                                       String buttonLink,
                                                       Integer buttonColor,
                                                       int rowType) {

        // Holds the display fields. It is nested under "Data" so the outer row keeps "Type" and
        // later extras, such as "FilterType", apart from them.
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (image != null) {
            data.put("Image",image);
        }
        if (title != null) {
            data.put("Title",title);
        }
        if (content != null) {
            data.put("Content",content);
        }
        if (description != null) {
            data.put("Abstract",description);
        }
        if (subtitle1 != null) {
            data.put("Subtitle1",subtitle1);
        }
        if (subtitle2 != null) {
            data.put("Subtitle2",subtitle2);
        }
        if (subtitle3 != null) {
            data.put("Subtitle3",subtitle3);
        }
        if (subtitle4 != null) {
            data.put("Subtitle4",subtitle4);
        }
        if (isSubtitle2Clickable != null) {
            data.put("Sub2Click",isSubtitle2Clickable);
        }
        if (isSubtitle3Clickable != null) {
            data.put("Sub3Click",isSubtitle3Clickable);
        }
        if (time != null) {
            data.put("Time",time);
        }
        if (secondaryImage != null) {
            data.put("ImageSubtitle",secondaryImage);
        }
        if (leftCurl != null) {
            data.put("RiccioSx",leftCurl);
        }
        if (rightCurl != null) {
            data.put("RiccioDx",rightCurl);
        }
        // Coordinates are stored only as a pair. If either one is null, "Lat", "Lon" and
        // "MapImage" are all left out.
        if (latitude != null && longitude != null) {
            // Only whether mapImage is null is tested, not its value. Boolean.FALSE still
            // generates a map image.
            if (mapImage != null) {
                data.put("MapImage", Utility.generateMapImage(latitude,longitude));
            }
            data.put("Lat",latitude);
            data.put("Lon",longitude);
        }
        if (imagesGallery != null) {
            data.put("ImagesGallery",imagesGallery);
        }
        if (details != null) {
            data.put("Details",details);
        }
        if (isBold != null) {
            data.put("Bold",isBold);
        }
        if (marker != null) {
            data.put("Marker",marker);
        }
        if (contentId != null) {
            data.put("ContentId",contentId);
        }
        if (buttonTitle != null) {
            data.put("ButtonTitle", buttonTitle);
        }
        if (buttonLink != null) {
            data.put("ButtonLink", buttonLink);
        }
        if (buttonColor != null) {
            data.put("ButtonColor", buttonColor);
        }
        // A prev listener is stored only together with a non-null prev flag. A listener passed
        // with a null flag is dropped. The next pair below follows the same rule.
        if (isPrevEnable != null) {
            data.put("PrevEnabled", isPrevEnable);
            if (prevClickListener != null) {
                data.put("PrevListener", prevClickListener);
            }
        }
        if (isNextEnable != null) {
            data.put("NextEnabled", isNextEnable);
            if (nextClickListener != null) {
                data.put("NextListener", nextClickListener);
            }
        }
        if (addEventData != null) {
            data.put("addEventData", addEventData);
        }
        if (shareEventData != null) {
            data.put("shareEventData", shareEventData);
        }

        // The outer map always carries both "Data" and "Type", even when every field argument was
        // null and "Data" is empty.
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("Data", data);
        row.put("Type", rowType);
        return row;
    }

    /**
     * Bundles a row list with a class and a title under "PageClass", "Items" and "Title". The rows
     * list is stored as passed, not copied, and null values are stored as is.
     */
    public static HashMap<String, Object> generatePage (Class aClass, ArrayList< HashMap<String, Object> > rows, String title) {
        HashMap<String, Object> page = new HashMap<String, Object>();
        page.put("PageClass", aClass);
        page.put("Items",rows);
        page.put("Title", title);
        return page;
    }

    public static HashMap<String, Object> generateHeaderCompleteRow (String image,
                                                                     String content,
                                                                     String title,
                                                                     String leftCurl,
                                                                     String rightCurl,
                                                                     Double latitude,
                                                                     Double longitude,
                                                                     String subtitle1,
                                                                     String subtitle2,
                                                                     String subtitle3,
                                                                     String time,
                                                                     Boolean isSubtitle2Clickable,
                                                                     Boolean isSubtitle3Clickable,
                                                                     HashMap<String, String> addEventData,
                                                                     HashMap<String, String> shareEventData) {
        // booleanValue throws NullPointerException if either clickable flag is null. A false flag
        // becomes null, so "Sub2Click" or "Sub3Click" appears only when true. mapImage is passed
        // as true, so a map image is generated whenever both coordinates are given.
        return generateRow(image, title, content, null, subtitle1, subtitle2, subtitle3, null,
                isSubtitle2Clickable.booleanValue() ? isSubtitle2Clickable : null,
                isSubtitle3Clickable.booleanValue() ? isSubtitle3Clickable : null, time,
                null, leftCurl, rightCurl, null, null, latitude, longitude, true, null, null, null,
                null, null, null, null, addEventData, shareEventData, null, null, null, R.layout.list_view_cell_header_complete);
    }

    public static HashMap<String, Object> generateHeaderMapRow (String image, String content, String leftCurl, String rightCurl, Double latitude, Double longitude,
                                                                String subtitle1, String subtitle2, String subtitle3, String time) {
        // Same as the complete header but without a title, clickable flags or event data. It still
        // passes mapImage as true, so both coordinates produce "MapImage".
        return generateRow(image, null, content, null, subtitle1, subtitle2, subtitle3, null, null, null, time,
                null, leftCurl, rightCurl, null, null, latitude, longitude, true, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_header_with_map);
    }

    /**
     * Only "Image" and "Content" can be set. Both are left out when null.
     */
    public static HashMap<String, Object> generateHeaderContentRow (String image, String content) {
        return generateRow(image, null, content, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_header_with_content);
    }

    /**
     * A separator carries nothing but "Title".
     */
    public static HashMap<String, Object> generateSeparatorRow (String title) {
        return generateRow(null, title, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_separator);
    }

    public static HashMap<String, Object> generateHeaderEventRow (String month,
                                                                  String day,
                                                                  String number,
                                                                  Boolean isPrevEnable,
                                                                  Boolean isNextEnable,
                                                                  View.OnClickListener prevClickListener,
                                                                  View.OnClickListener nextClickListener) {
        // Argument order is remapped: month goes to "Subtitle1", number to "Subtitle2" and day to
        // "Subtitle3". Each listener is kept only when its matching enabled flag is non-null.
        return generateRow(null, null, null, null, month, number, day, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                isPrevEnable, isNextEnable, prevClickListener, nextClickListener, null, null, null, null, null, R.layout.list_view_cell_header_event);
    }

    public static HashMap<String, Object> generateEventsRow (String subtitle1, String subtitle2, String subtitle3, String time) {
        // Text-only event row. The three subtitles and "Time" are the only fields it can set.
        return generateRow(null, null, null, null, subtitle1, subtitle2, subtitle3, null, null, null, time,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_events);
    }

    public static HashMap<String, Object> generateItemEventRow (String image, String subtitle1, String subtitle2, String subtitle3, String time) {
        return generateRow(image, null, null, null, subtitle1, subtitle2, subtitle3, null, null, null, time,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_item);
    }

    /**
     * This overload puts day under "Subtitle2" and uses the list_view_events_locale layout, unlike
     * the other two overloads.
     */
    public static HashMap<String, Object> generateItemEventRow (String image, String day) {
        return generateRow(image, null, null, null, null, day, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_events_locale);
    }

    public static HashMap<String, Object> generateItemEventRow (String image, String subtitle1, String subtitle2, String subtitle3, String subtitle4, String time) {
        // Same as the five-argument overload plus "Subtitle4". Both share the list_view_cell_item
        // layout.
        return generateRow(image, null, null, null, subtitle1, subtitle2, subtitle3, subtitle4, null, null, time,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_item);
    }

    public static HashMap<String, Object> generateChallangeRow (String image, String leftCurl, String rightCurl, String challange, String content, String subtitle1, String subtitle2, String subtitle3) {
        // challange is passed in the secondaryImage slot, so it is stored under "ImageSubtitle".
        return generateRow(image, null, content, null, subtitle1, subtitle2, subtitle3, null, null, null, null,
                challange, leftCurl, rightCurl, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_challange);
    }
    public static HashMap<String, Object> generateCocktailRow (String image, String title, String content) {
        // Sets only "Image", "Title" and "Content".
        return generateRow(image, title, content, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_cocktails);
    }

    public static HashMap<String, Object> generateSimpleImageRow (String image) {
        // "Image" is the only field it can set.
        return generateRow(image, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_simple_image);
    }

    public static HashMap<String, Object> generateLocaleRow (String image, String title, String address, String description) {
        // title, address and description are stored as "Subtitle1", "Subtitle2" and "Subtitle3",
        // not under "Title" or "Abstract".
        return generateRow(image, null, null, null, title, address, description, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_locale);
    }

    public static HashMap<String, Object> generateLimitedRow (String image) {
        // Image-only like generateSimpleImageRow, but with the header_limited layout as Type.
        return generateRow(image, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_header_limited);
    }

    public static HashMap<String, Object> generateCocktailDetailRow (String image, String title) {
        // Sets only "Image" and "Title".
        return generateRow(image, title, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_drinks_detail);
    }

    public static HashMap<String, Object> generateSimpleTextRow (String content, Boolean isBold) {
        // isBold fills the "Bold" key. A null isBold leaves it out.
        return generateRow(null, null, content, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, isBold, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_simple_text);
    }

    public static HashMap<String, Object> generatePin (String title, Double lat, Double lng, String description, String address, String contentId, String marker, String leftCurl) {
        // mapImage is null here, so a pin gets "Lat" and "Lon" but never "MapImage". title goes to
        // "Title", description to "Abstract", address to "Subtitle1" and leftCurl to "RiccioSx".
        // It shares the header_complete layout with generateHeaderCompleteRow.
        return generateRow(null, title, null, description, address, null, null, null, null, null, null,
                null, leftCurl, null, null, null, lat, lng, null, null, marker, contentId,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_cell_header_complete);
    }

    public static HashMap<String, Object> generateSliderPager (HashMap<String, Object> images) {
        return generateRow(null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, images, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, R.layout.list_view_gallery);
    }

    public static HashMap<String, Object> generateSimpleButtonLinkRow (String title, String link, int color) {
        return generateRow(null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, title, link, color, R.layout.list_view_cell_simple_button_link);
    }

    /**
     * Writes "FilterType" on the outer row, next to "Data" and "Type", not inside the data map. A
     * second call replaces the earlier value.
     */
    public static void addFilter (String filter, HashMap<String, Object> row) {
        row.put("FilterType", filter);
    }

    /**
     * Plain int constants for view kinds. The factories in this class set Type from R.layout ids,
     * not from these values.
     */
    public static class ListViewType {
        public static final int HEADER = 0;
        public static final int ITEM = 2;
        public static final int SLIDE = 3;
    }
}
