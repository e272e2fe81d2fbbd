/*
 * Static helpers shared across the app for the default SharedPreferences, date strings and
 * outgoing intents. The preference helpers read and write single keys and commit synchronously,
 * and readers return "" or true when a key is absent. The date helpers all go through
 * getDateFromString, which parses timestamps with or without an offset before formatting them in
 * the default time zone. The calendar and share intents read HashMaps whose keys must match those
 * written by createAddEventData and createShareEventData. manageImage either starts an
 * asynchronous ImageLoader download or sets a local drawable.
 */
package com.dravelia.draveliaExperience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class Utility {
    /**
     * commit blocks until the value is written, and its boolean success flag is ignored.
     */
    public static void savePreferenceString(Context ctx, String key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getPreferenceString(Context ctx, String key) {

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

        // A missing key returns "", so callers cannot tell a missing value from a stored empty
        // one.
        String retVal = pref.getString(key, "");
        return retVal;
    }

    public static String getDateStringFormatted(String format, Date date, Locale locale) {

        SimpleDateFormat dateFormat = new SimpleDateFormat(format, locale);

        // Output uses the device's default time zone, and the locale passed in decides the month
        // and day names.
        dateFormat.setTimeZone(TimeZone.getDefault());
        String dateStringFormatted = dateFormat.format(date);

        return dateStringFormatted;
    }

    /**
     * Stores false to mark first access as done. getIsFirstAccess reads true until this runs, and
     * clearIsFirstAccess stores true again to reset it.
     */
    public static void setIsFirstAccess(Activity ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ctx.getString(R.string.prf_isFirstAccess), false);
        editor.commit();
    }

    public static void clearIsFirstAccess(Activity ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(ctx.getString(R.string.prf_isFirstAccess), true);
        editor.commit();
    }

    public static boolean getIsFirstAccess(Activity ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        boolean retVal = pref.getBoolean(ctx.getString(R.string.prf_isFirstAccess), true);
        return retVal;
    }

    /**
     * Compares the installed versionName with the one last stored by setCurrentVersionActivity.
     * While nothing is stored, the stored value is "", so this returns true on a first run and
     * after each update until setCurrentVersionActivity records the new name.
     */
    public static boolean isVersionChanged(Activity ctx) {
        String version = "";
        String currentVersion = getCurrentVersion(ctx);
        boolean retVal;

        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        // If the package lookup failed, version stays "" and matches an empty stored value, which
        // gives false.
        if (version.equals(currentVersion)) {
            retVal = false;
        } else {
            retVal = true;
        }

        return retVal;

    }

    /**
     * Records the installed versionName so that later isVersionChanged calls return false. A
     * failed lookup stores "".
     */
    public static void setCurrentVersionActivity(Activity ctx) {
        String version = "";

        try {
            version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(ctx.getString(R.string.prf_currentVersionName), version);
        editor.commit();
    }

    public static String getCurrentVersion(Activity ctx) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        String retVal = pref.getString(ctx.getString(R.string.prf_currentVersionName), "");
        return retVal;
    }

    /**
     * Returns true as soon as a download starts, before its outcome is known, or when a local
     * drawable was set. It returns false only when no drawable id was found, and then the view is
     * left unchanged.
     */
    public static boolean manageImage(String httpUrl, String localFallback, ImageView img, DisplayImageOptions opts,
                                      final RelativeLayout progressBarContainer) {
        int resId = 0;
        boolean result = true;

        img.setDrawingCacheEnabled(false);

        Context context = DraveliaExpo.getAppContext();

        if (localFallback != null) {
            // getIdentifier returns 0 for an unknown name, and the resId > 0 check below treats
            // that as no image.
            resId = context.getResources().getIdentifier(localFallback, "drawable", context.getPackageName());
        }

        if (httpUrl != null) {
            // Any value starting with "http", https included, goes to the image loader, and the
            // fallback drawable is not applied on this path. What shows on failure depends on
            // opts.
            if (httpUrl.startsWith("http")) {
                if (progressBarContainer != null) {
                    // The listener shows the progress container when loading starts and hides it
                    // on both failure and completion.
                    ImageLoader.getInstance().displayImage(httpUrl, img, opts, new SimpleImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            progressBarContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            progressBarContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            progressBarContainer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ImageLoader.getInstance().displayImage(httpUrl, img, opts, null);
                }
                return result;
            } else {
                // A non-http value is taken as a drawable name. Its id replaces the fallback id,
                // unless the name is unknown.
                int localId = context.getResources().getIdentifier(httpUrl, "drawable", context.getPackageName());
                resId = localId > 0 ? localId : resId;
            }
        }

        // Example: httpUrl "logo_big" unknown and localFallback "logo" known gives the fallback's
        // id and true. If both are unknown, resId stays 0 and the result is false.
        if (resId > 0) {
            img.setImageResource(resId);
        } else {
            result = false;
        }

        return result;
    }

    public static String removeHTML(String htmlString) {

        // Newlines become <br> first because fromHtml treats them as collapsible whitespace.
        // fromHtml then renders the breaks back as newlines and decodes entities.
        String resultString = Html.fromHtml(htmlString.replaceAll("\n", "<br>")).toString();

        // Entities decoded by fromHtml can leave literal tags, for example "&lt;br&gt;" becomes
        // "<br>". Those are mapped to newlines before the last pass strips any remaining tag.
        resultString = resultString.replaceAll("<br>", "\n");
        resultString = resultString.replaceAll("<br/>", "\n");
        // Handles double-encoded text: "&amp;amp;" decodes to "&amp;" in fromHtml and to "&" here.
        resultString = resultString.replaceAll("&amp;", "&");
        // The non-greedy match removes each tag on its own, so text between tags survives:
        // "<b>x</b>" leaves "x".
        resultString = resultString.replaceAll("<.*?>", "");

        return resultString;
    }

    /**
     * Gives the day number and abbreviated month name in the default locale, upper-cased, such as
     * "7 JUN" under an English locale.
     */
    public static String getDayAndMonthFromDate(String stringDate) {
        Date date = getDateFromString(stringDate);
        SimpleDateFormat dateFormatter = new SimpleDateFormat();
        dateFormatter.applyPattern("d MMM");
        return dateFormatter.format(date).toUpperCase();
    }

    /**
     * Both timestamps go through getDateFromString and come out as 24-hour times joined by " / ",
     * such as "21:00 / 23:30".
     */
    public static String getHoursFromDate(String startDateString, String endDateString) {
        Date endDate = getDateFromString(endDateString);
        Date startDate = getDateFromString(startDateString);
        SimpleDateFormat dateFormatter = new SimpleDateFormat();
        dateFormatter.applyPattern("HH:mm");
        String formattedStartDate = dateFormatter.format(startDate);
        String formattedEndDate = dateFormatter.format(endDate);
        return formattedStartDate + " / " + formattedEndDate;
    }

    /**
     * format is any SimpleDateFormat pattern, applied with the default locale and time zone.
     */
    public static String getFormattedDate(String stringDate, String format) {
        Date date = getDateFromString(stringDate);
        SimpleDateFormat dateFormatter = new SimpleDateFormat();
        dateFormatter.applyPattern(format);
        return dateFormatter.format(date);
    }

    /**
     * Builds a static map URL centred on lat,lon at zoom 18 without making any request. The String
     * is returned typed as Object, so callers must cast it or call toString.
     */
    public static Object generateMapImage(Double lat, Double lon) {
        String url = "http://maps.google.com/maps/api/staticmap?center=" + lat.toString() + "," + lon.toString()
                + "&zoom=18&sensor=false";
        return url;
    }

    /**
     * Accepts an offset such as +02:00 by deleting the last colon, so the Z pattern sees +0200. If
     * that parse fails, the original string is parsed with no offset in the default time zone.
     * parse(String) ignores any text after the seconds, such as a trailing Z. Returns null when
     * both attempts fail.
     */
    private static Date getDateFromString(String dateString) {
        int ind = dateString.lastIndexOf(":");
        String newDateString = new StringBuilder(dateString).replace(ind, ind + 1, "").toString();
        
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date date = null;
        try {
            date = dateFormat.parse(newDateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // A failed first parse only logs a stack trace, and this fallback gets the next attempt.
        if (date == null) {
        	DateFormat italyDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ITALY);
        	try {
        		date = italyDateFormat.parse(dateString);

        	} catch (ParseException e) {
        		e.printStackTrace();
        	}
        }
        
        return date;
    }

    /**
     * Opens the calendar insert screen filled from eventData, which must hold the keys written by
     * createAddEventData. The event is marked private, and its begin and end are passed as epoch
     * milliseconds.
     */
    public static void createCalendarEvent(Context ctx, HashMap<String, String> eventData) {
        Intent intent = new Intent(Intent.ACTION_INSERT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, eventData.get("title"));
        intent.putExtra(Events.EVENT_LOCATION, eventData.get("location"));
        intent.putExtra(Events.DESCRIPTION, eventData.get("descr"));
        intent.putExtra(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE);

        Date startDate = getDateFromString(eventData.get("startDateString"));
        Calendar calStartDate = Calendar.getInstance();
        calStartDate.setTime(startDate);

        Calendar calEndDate = Calendar.getInstance();
        Date endDate = getDateFromString(eventData.get("endDateString"));
        calEndDate.setTime(endDate);

        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calStartDate.getTimeInMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calEndDate.getTimeInMillis());

        // startActivity throws ActivityNotFoundException if no installed app handles this insert
        // intent.
        ctx.startActivity(intent);
    }

    /**
     * These key names are the ones createCalendarEvent reads, so renaming a key on one side breaks
     * the other.
     */
    public static HashMap<String, String> createAddEventData(String title, String descr, String location,
            String startDateString, String endDateString) {
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("title", title);
        eventData.put("descr", descr);
        eventData.put("location", location);
        eventData.put("startDateString", startDateString);
        eventData.put("endDateString", endDateString);
        return eventData;
    }

    /**
     * Builds the text as "title eventTitle, location", a newline, an optional date line and then
     * url. The date line appears only when eventData holds a date, formatted with the "d MMMM yyyy
     * - HH:mm" pattern.
     */
    public static void shareEvent(Context ctx, HashMap<String, String> eventData) {
        String date = "";
        if (eventData.get("date") != null) {
            date = Utility.getFormattedDate(eventData.get("date"), "d MMMM yyyy - HH:mm");
            date = date + "\n";
        }

        String text = eventData.get("title") + " " + eventData.get("eventTitle") + ", "
                + eventData.get("location") + "\n" + date + eventData.get("url");
        // ACTION_SEND with the text/plain type lets any app that accepts plain text receive the
        // message.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        ctx.startActivity(sendIntent);
    }

    /**
     * These keys match what shareEvent reads. date must be a timestamp that getDateFromString
     * accepts, or null to omit the date line.
     */
    public static HashMap<String, String> createShareEventData(String url, String title, String eventTitle,
            String location, String date, String buttonText) {
        HashMap<String, String> eventData = new HashMap<String, String>();
        eventData.put("url", url);
        eventData.put("title", title);
        eventData.put("eventTitle", eventTitle);
        eventData.put("location", location);
        eventData.put("date", date);
        eventData.put("buttonText", buttonText);
        return eventData;
    }

	/**
	 * Returns "" when no token has been saved yet.
	 */
	public static String getFCMRegistrationToken(Context ctx) {
		
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

        String retVal = pref.getString(ctx.getString(R.string.fcm_registration_token), "");
        return retVal;
	}
	
	/**
	 * Stores the token under the same resource-defined key that getFCMRegistrationToken reads.
	 */
	public static void saveFCMRegistrationToken(Context ctx, String value) {
		
		String key = ctx.getString(R.string.fcm_registration_token);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();		
	}

}
