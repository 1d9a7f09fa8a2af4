/*
 * Keeps the process-wide Volley request queue, created on first use and reached through the static
 * instance set at startup. It also keeps a static flag telling whether any activity of the app is
 * currently resumed. Resume and pause events from the platform flip that flag, and screens can
 * also set it themselves through the static methods.
 */
package com.minolix.dsaved.muhadu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app and whether one of its screens is in front.
 */
public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = MyApplication.class.getSimpleName();

    private static MyApplication mInstance;
    private static boolean activityVisible;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs, so requests cannot be queued before the
        // application is created.
        mInstance = this;
        // screens only report that they resumed; pauses are noticed here
        registerActivityLifecycleCallbacks(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The queue is created lazily on first use with the application context, so it does not
        // hold on to any activity.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request carries a tag that
        // cancelPendingRequests can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }

    /**
     * Nothing happens when no queue exists yet, since there are then no requests to cancel.
     */
    public static void cancelPendingRequests(Object tag) {
        if (mInstance != null && mInstance.mRequestQueue != null) {
            mInstance.mRequestQueue.cancelAll(tag);
        }
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // When one screen opens another, the old one pauses before the new one resumes, so the
        // flag ends up true again.
        activityPaused();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
