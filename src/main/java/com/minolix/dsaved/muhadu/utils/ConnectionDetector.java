/*
 * Probes the server root over HTTP on a background thread and keeps the outcome in one static flag
 * shared by all callers.
 */
package com.minolix.dsaved.muhadu.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionDetector {

    private static boolean availableNetwork = false;

    /**
     * Returns the flag as it stands when the call is made. The probe started here runs on
     * AsyncTask's background executor and writes the flag later, so the answer reflects an earlier
     * check, and it is false before any check has finished.
     */
    public static boolean isConnectingToInternet() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection urlc = (HttpURLConnection) (new URL(AppConfig.SERVER).openConnection());
                    urlc.setRequestProperty("User-Agent", "Test");
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(3 * 1000); // 3000 millis = 3 sec
                    urlc.connect();
                    Log.e("Connection*Detector", "checking internet connection");
                    // Only status 200 counts; a redirect or any other status stores false.
                    if (urlc.getResponseCode() == 200) {
                        available(true);
                    } else {
                        available(false);
                    }
                    urlc.disconnect();
                } catch (IOException e) {
                    available(false);
                    Log.e("close", "Error checking internet connection", e);
                }
            }
        });
        return availableNetwork;
    }

    private static void available(boolean b) {
        availableNetwork = b;
    }
}
