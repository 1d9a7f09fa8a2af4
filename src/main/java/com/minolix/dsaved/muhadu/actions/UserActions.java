/*
 * Sends user actions on events, friends, notifications, profile images and comments to the server
 * as form-encoded Volley POST requests. Every call goes to the same AppConfig.USER_ACTIONS_URL,
 * and the calls differ in the action name posted under the "tagtype" field. Each public method
 * builds a StringRequest whose getParams supplies the form, then queues it on the application-wide
 * queue under the action name. On a reply the method passes that name to
 * MyApplication.cancelPendingRequests, logs the body and, depending on the method, shows a toast,
 * updates the screen or writes local state. On a Volley error the method calls itself again with
 * the same arguments, limited by the instance-wide retries counter; calls return at once and
 * results arrive later in the listeners.
 */
package com.minolix.dsaved.muhadu.actions;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.minolix.dsaved.muhadu.Activities.EventDetailsActivity;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ShowToast;
import com.minolix.dsaved.muhadu.utils.Utils;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds a single context and a single retry budget. Results are shown through that
 * context, and subscribe and unsubscribe also update the screen when the context is an
 * EventDetailsActivity.
 */
public class UserActions {

    /**
     * Local database, used only by makeProfileImage to store the new image name for the current
     * user.
     */
    private SQLiteHandler sqLiteHandler;
    /**
     * Used for toasts, for the notification store and, when it is an EventDetailsActivity, for
     * updating that screen. It is held for the life of this object, so replies that arrive later
     * still use it.
     */
    private Context _context;
    /** How often a call is sent again after a network or server error before it is given up. */
    private static final int MAX_RETRIES = 3;
    /**
     * Shared by every method of this instance and only ever increased. Each error checks retries++
     * < MAX_RETRIES, so from 0 the checks see 0, 1 and 2 and resend, then see 3 and stop, giving
     * three resends in total across all calls made on one instance.
     */
    private int retries = 0;
    /**
     * Form field names used in getParams. TAG names the field that carries the action name, since
     * all calls post to one URL; TAG2 is only the log tag for server replies.
     */
    private static String USER_ID = "user_id",
            EVENT_ID = "event_id", NOTIFICATION_ID = "notification_id" ,
            IMAGE_ID = "image_id" ,
            TAG = "tagtype", TAG2 = UserActions.class.getSimpleName() + " Server Response -> ",
            FRIEND_ID = "friend_id",
            DATECREATE = "date_create" ,
            COMMENT = "comment";

    /**
     * Opens a SQLiteHandler on the given context at construction, before any request is made.
     */
    public UserActions(Context context) {
        this._context = context;
        sqLiteHandler = new SQLiteHandler(context);
    }


    /**
     * Subscribes user_id to event_id. When success is 1 it shows a toast and, on an event details
     * screen, hides the subscribe control and shows the subscriber count from the reply; otherwise
     * it toasts the server's message with the sad icon.
     */
    public void subscribe(final String event_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Same tag the request is queued under at the end of this method.
                MyApplication.cancelPendingRequests("subscrib");
                Log.e(TAG2, response);
                if (response != null) {
                    final String message, subscribers;
                    try {
                        JSONObject jObj = new JSONObject(response);

                        // subscribers and message are read before success is checked. A reply
                        // missing either key therefore throws JSONException, and neither toast
                        // appears even when success is 1.
                        subscribers = jObj.getString("subscribers") ;
                        message = jObj.getString("message");
                        int jcode = jObj.getInt("success");

                        if (jcode == 1) {
                            new ShowToast(_context).show("Subscribed to event");
                            // Only that activity has the subscribe controls and the count view;
                            // from any other context the user sees only the toast.
                            if(_context instanceof EventDetailsActivity)
                            {
                                ((EventDetailsActivity)_context).subscribehide();
                                ((EventDetailsActivity)_context).subscribersNum.setText(subscribers);
                            }
                        } else {
                           new ShowToast(_context).show(R.drawable.ic_sad ,message );
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed to the log, and the user sees nothing.
                        e.printStackTrace();
                    }


                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Resends by building a whole new request with the same arguments, so getParams
                // runs again and posts a fresh date_create. For example, with retries at 2 this
                // resends and leaves retries at 3, and the next error does nothing.
                if (retries++ < MAX_RETRIES) subscribe(event_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Hashtable rejects null values with NullPointerException, so user_id and event_id
                // must be non-null when the request body is built.
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(EVENT_ID, event_id);
                params.put(DATECREATE, Utils.getTimeDate());
                // Action name, identical to the queue tag below and to the tag cancelled in
                // onResponse.
                params.put(TAG, "subscrib");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "subscrib");

    }



    /**
     * Reverse of subscribe. When success is 1 it shows a toast and, on an event details screen,
     * shows the subscribe control again and updates the count; otherwise it toasts the server's
     * message. Unlike subscribe, it sends no date_create.
     */
    public void unsubscribe(final String event_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("unsubscrib");
                Log.e(TAG2, response);
                if (response != null) {
                    final String subscribers;
                    try {
                        JSONObject jObj = new JSONObject(response);

                        // Read before the success check, so a reply without subscribers is handled
                        // like malformed JSON and nothing is shown.
                        subscribers = jObj.getString("subscribers") ;
                        if (jObj.getInt("success") == 1) {
                            new ShowToast(_context).show("Unsubscribed from event");

                        if(_context instanceof EventDetailsActivity) {
                            ((EventDetailsActivity) _context).subscribeshow();
                            ((EventDetailsActivity) _context).subscribersNum.setText(subscribers);
                        }
                        } else {
                            // message is fetched only on this branch, so a failure reply without
                            // it throws and no toast appears.
                            new ShowToast(_context).show(R.drawable.ic_sad, jObj.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Uses the same retries counter as every other method of this instance.
                if (retries++ < MAX_RETRIES) unsubscribe(event_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(EVENT_ID, event_id);
                params.put(TAG, "unsubscrib");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "unsubscrib");

    }




    /**
     * Blocks friend_id for user_id. The reply body is not inspected, so any successful HTTP
     * response shows the blocked toast.
     */
    public void blockUser(final String friend_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("blockUser");
                Log.e(TAG2, response);

                    new ShowToast(_context).show("User blocked successful");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) blockUser(friend_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                // friend_id is sent under the event_id field here, while unBlockUser sends it
                // under friend_id.
                params.put(EVENT_ID, friend_id);
                params.put(TAG, "blockUser");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "blockUser");

    }




    /**
     * Unblocks friend_id. As in blockUser, the toast appears for any response, whatever its
     * content.
     */
    public void unBlockUser(final String friend_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("unBlockUser");
                Log.e(TAG2, response);

                    new ShowToast(_context).show("Unblock successful");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) unBlockUser(friend_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(FRIEND_ID, friend_id);
                params.put(TAG, "unBlockUser");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "unBlockUser");

    }





    /**
     * Accepts a friend request from friend_id. The reply is only logged, and the Friend added
     * toast is shown regardless of its content.
     */
    public void acceptRequest(final String friend_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("aceptfriendRequest");
                Log.e(TAG2, response);
                new ShowToast(_context).show( "Friend added");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) acceptRequest(friend_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                // As in blockUser, the friend id goes under the event_id field.
                params.put(EVENT_ID, friend_id);
                params.put(TAG, "aceptfriendRequest");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "aceptfriendRequest");

    }




    /**
     * Rejects friend_id's request and posts the id under friend_id. The toast does not depend on
     * the reply.
     */
    public void rejectRequest(final String friend_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("rejectRequest");
                Log.e(TAG2, response);
                new ShowToast(_context).show( "Request rejected");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) rejectRequest(friend_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(FRIEND_ID, friend_id);
                params.put(TAG, "rejectRequest");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "rejectRequest");

    }




    /**
     * Sends a friend request to friend_id with the current date_create. The reply is only logged,
     * and the user gets no toast on success or failure.
     */
    public void addFriend(final String friend_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("sendFriendRquest");
                Log.e(TAG2, response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed send is repeated with a newly computed date_create, because getParams
                // runs for each new request.
                if (retries++ < MAX_RETRIES) addFriend(friend_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(FRIEND_ID, friend_id);
                params.put(DATECREATE, Utils.getTimeDate());
                params.put(TAG, "sendFriendRquest");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "sendFriendRquest");

    }




    /**
     * Removes friend_id from user_id's friends. Any reply triggers the success toast.
     */
    public void deleteFriend(final String friend_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("deleteFriend");
                Log.e(TAG2, response);
                new ShowToast(_context).show( "Friend removed successful");

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) deleteFriend(friend_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(FRIEND_ID, friend_id);
                params.put(TAG, "deleteFriend");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "deleteFriend");

    }


    /**
     * Deletes the notification with this id on the server. On any reply it then clears the stored
     * comment notification id in the notification preferences.
     */
    public void DeleteNotification(final String id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("DeleteNotification");
                Log.e(TAG2, response);
                // Writes 0 under the comment notification-id key of the MuhaduNotify preferences
                // and commits at once. 0 is also what the getter returns when nothing is stored.
                new notification(_context).setNotificationIDComment(0) ;

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) DeleteNotification(id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(NOTIFICATION_ID, id);
                params.put(TAG, "DeleteNotification");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "DeleteNotification");

    }


    /**
     * Deletes the event with this id. On any reply it resets the stored comment notification id to
     * 0, just as DeleteNotification does.
     */
    public void DeleteEvent(final String id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("DeleteEvents");
                Log.e(TAG2, response);
                new notification(_context).setNotificationIDComment(0) ;

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) DeleteEvent(id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                // Only the event id and the action name are posted; no user id is sent.
                params.put(EVENT_ID, id);
                params.put(TAG, "DeleteEvents");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "DeleteEvents");

    }



    /**
     * Removes userid from the subscribers of the event with this id, then resets the stored
     * comment notification id to 0.
     */
    public void RemoveSubscriber(final String id , final String userid) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("RemoveSubscriber");
                Log.e(TAG2, response);
                new notification(_context).setNotificationIDComment(0) ;

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) RemoveSubscriber(id, userid);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(EVENT_ID, id);
                params.put(USER_ID, userid);
                params.put(TAG, "RemoveSubscriber");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "RemoveSubscriber");

    }





    /**
     * Sets image_id as user_id's profile image. When success is 1 it stores the image name from
     * the reply in the local user row and toasts a fixed text; otherwise it toasts the server's
     * message.
     */
    public void makeProfileImage(final String image_id , final String user_id) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("makeProfile");
                Log.e(TAG2, response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int jcode = jObj.getInt("success");
                    String message = jObj.getString("message");
                    // optString gives an empty string when name is absent, so a success reply
                    // without it stores an empty image name instead of failing. success and
                    // message are read with getInt and getString, so both must be present.
                    String img = jObj.optString("name");
                    if (jcode == 1) {
                        // The row updated is the one for CurrentUser's id, not for the user_id
                        // argument. Appending "" passes that id as a string.
                        sqLiteHandler.updateUser(new CurrentUser(_context).getId() + "" ,
                                img ,
                                "image"
                        );
                        // On success the server's message is replaced, so the user sees a fixed
                        // text.
                        message = "Profile image changed successful";
                        new ShowToast(_context).show(message);
                    } else {
                        new ShowToast(_context).show(R.drawable.ic_sad, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) makeProfileImage(image_id, user_id);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(IMAGE_ID, image_id);
                params.put(TAG, "makeProfile");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "makeProfile");

    }




    /**
     * Posts comment on event_id by user_id with the current date_create. The reply is only logged,
     * and no toast is shown.
     */
    public void  addComment(final String event_id , final String user_id , final String comment) {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_ACTIONS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyApplication.cancelPendingRequests("addComment");
                Log.e(TAG2, response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (retries++ < MAX_RETRIES) addComment(event_id, user_id, comment);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put(USER_ID, user_id);
                params.put(EVENT_ID, event_id);
                // A null comment throws NullPointerException here, because Hashtable accepts no
                // null values.
                params.put(COMMENT, comment);
                params.put(DATECREATE, Utils.getTimeDate());
                params.put(TAG, "addComment");

                return params;
            }

        };

        // Setting timeout second for volley to 0 for no second and 1 retry to prevent duplicate data
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq, "addComment");

    }



}
