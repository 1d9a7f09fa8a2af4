package com.minolix.dsaved.muhadu.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" values and distances in kilometres, and keeps events
 * in the device calendar, remembered under the preference file "event".
 */
public class Utils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String EVENT_PREFS = "event";

    private static Date parse(String dateTime) throws ParseException {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(dateTime);
    }

    /**
     * "2017-05-04 18:30:00" gives "Thu, 04 May 2017"; text that is not a date comes back as it is.
     */
    public static String getFormatDate(String dateTime) {
        try {
            return new SimpleDateFormat("EEE, dd MMM yyyy", Locale.US).format(parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * "2017-05-04 18:30:00" gives "06:30 PM"; text that is not a date comes back as it is.
     */
    public static String getFormatTime(String dateTime) {
        try {
            return new SimpleDateFormat("hh:mm a", Locale.US).format(parse(dateTime));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * Kilometres as the server sends them: under 1 km in metres ("350 m away"), else "2.4 km away".
     */
    public static String getDistance(String km) {
        try {
            double distance = Double.parseDouble(km);
            if (distance < 1) {
                return Math.round(distance * 1000) + " m away";
            }
            return String.format(Locale.US, "%.1f km away", distance);
        } catch (NumberFormatException e) {
            return km;
        }
    }

    /**
     * Now, in the server's format.
     */
    public static String getTimeDate() {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Milliseconds since the epoch of a server date, or 0 when it is not one.
     */
    public static long convertTimeToMilliseconds(String dateTime) {
        try {
            return parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getPlaystoreLink(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * The bytes behind uri (a picked image or video) as Base64, for a form field.
     */
    public static String toBase64(Context context, Uri uri) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
    }

    /**
     * Adds the event to the device calendar and remembers it under its event id.
     */
    public static void addEvent(Context context, long begin, long end, String title, String eventId) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DTSTART, begin);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (uri != null) {
            SharedPreferencesP.putValueL(context, ContentUris.parseId(uri), eventId + "_calendar", EVENT_PREFS);
            SharedPreferencesP.putValueB(context, true, eventId, EVENT_PREFS);
            new ShowToast(context).show("Event added to calendar");
        }
    }

    /**
     * Removes the event that addEvent added, and forgets it.
     */
    public static void removeEvent(Context context, String eventId) {
        long id = SharedPreferencesP.getValueL(context, -1, eventId + "_calendar", EVENT_PREFS);
        if (id != -1) {
            context.getContentResolver().delete(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id), null, null);
        }
        SharedPreferencesP.putValueB(context, false, eventId, EVENT_PREFS);
        new ShowToast(context).show("Event removed from calendar");
    }
}
