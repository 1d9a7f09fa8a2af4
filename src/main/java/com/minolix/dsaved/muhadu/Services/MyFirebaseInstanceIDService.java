/*
 * Posts each newly issued Firebase instance ID token, with the current user's id, to the app
 * server. onTokenRefresh reads the token and hands it to sendRegistrationToServer, which goes on
 * to updatefcmid only when a network is available. updatefcmid queues a Volley POST tagged
 * "fcmid", and when the server answers "failed" or the request errors, retrySendToken waits 30
 * seconds on a new thread and calls updatefcmid again. A token refreshed while offline is dropped,
 * and nothing in this class sends it later.
 */
package com.minolix.dsaved.muhadu.Services;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.Utils;

import java.util.Hashtable;
import java.util.Map;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);

        // The token is only logged and forwarded; nothing here stores it.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Sends the user's FCM InstanceID token to the app server when a network is available.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        // Without a network the send is skipped entirely, with no retry scheduled.
        if (Utils.isNetworkAvailable(getApplicationContext())) {

            updatefcmid(token);
        }
    }


    // server call to update fcmid
     private  static final int MY_SOCKET_TIMEOUT_MS = 0;
    private void updatefcmid(final String token){

        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_FCMID,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Only the exact body "failed" counts as a rejection; any other body is
                        // just logged.
                        if (s.equals("failed")) {

                            // Clears any queued "fcmid" requests before scheduling the delayed
                            // one, so queued copies do not pile up.
                            MyApplication.cancelPendingRequests("fcmid");
                            Log.d(TAG, " failed sending token to server, retrying in 30sec");
                            retrySendToken(token);

                        }else{

                            // print the response
                            Log.d(TAG, "Response from server: " + s);
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                        MyApplication.cancelPendingRequests("fcmid");
                        Log.d(TAG, " failed sending token to server, retrying in 30sec");
                        // Each failure schedules one more attempt, and no attempt count is kept,
                        // so retries continue until a send succeeds.
                        retrySendToken(token);
                        Log.d(TAG, "Volley Error : "+ volleyError.getMessage());
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new Hashtable<String, String>();

                // The server receives two fields, fcmid and user_id; the id is turned into text by
                // concatenating it onto an empty string.
                params.put("fcmid",token);
                params.put("user_id", ""+new CurrentUser(getApplicationContext()).getId());

                return params;
            }
        };

        // In Volley's DefaultRetryPolicy the second argument is the retry count, so Volley resends
        // once itself before the error listener runs.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        MY_SOCKET_TIMEOUT_MS,
                        1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                )
        );
        // The "fcmid" tag is the same string passed to cancelPendingRequests in both failure
        // paths.
        MyApplication.getInstance().addToRequestQueue(stringRequest,"fcmid");


    }


    /**
     * Starts a separate thread on every call, so two failures in a row give two independent
     * timers.
     */
    public void retrySendToken(final String token){
        Thread timer = new Thread(){
            public void run(){
                try{
                    // Waits 30000 ms, that is 30 seconds, before the next attempt.
                    sleep(30000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // Being in finally, the resend happens even when the sleep is interrupted.
                    updatefcmid(token);
                }
            }
        };
        timer.start();
    }
}
