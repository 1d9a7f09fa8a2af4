/*
 * Loads the current user's own events from the server and shows them in a pull-to-refresh list.
 * getData posts the user's id with Volley. Its response listener clears and refills fourteen
 * parallel string lists, one entry per event at the same index, and populateRecyclerView then
 * turns each index into a MyEvent_Model and hands the list to MyEventAdapter. A load starts from
 * onCreateView, from every onResume and from each swipe. The handlers stop the refresh indicator
 * and show the LVwelcome layout when the result is empty, rejected or failed. A scroll listener
 * toggles the host MainActivity's floating button and limits pull-to-refresh to the top of the
 * list.
 */
package com.minolix.dsaved.muhadu.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.minolix.dsaved.muhadu.Activities.MainActivity;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.adapter.EventAdapter;
import com.minolix.dsaved.muhadu.adapter.MyEventAdapter;
import com.minolix.dsaved.muhadu.module.MyEvent_Model;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.GPSTracker;
import com.minolix.dsaved.muhadu.utils.ShowToast;
import com.minolix.dsaved.muhadu.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    FragmentActivity mContext;
    @BindView(R.id.rvEvents)
    RecyclerView rvEvents;
    @BindView(R.id.LVwelcome)
    LinearLayout LVwelcome;
    @BindView(R.id.rootlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parallel lists filled from one JSON array: index i in each list belongs to the i-th event,
     * so they are added to in the same loop and cleared together in ClearArray.
     */
    public ArrayList<String> event_id, start_date, end_date, address, location, latitude, longitude, title, type, userid, description, subscribers, image_link, count;
    /**
     * Static, so one list is shared by every instance of this fragment; onCreateView replaces it
     * with a fresh list each time it runs, and the scroll listener allows refresh anywhere while
     * it is null.
     */
    private static ArrayList<MyEvent_Model> eventsDatamodel;
    private EventAdapter eventAdapter;
    MyEventAdapter adapter;
    View view;
    LinearLayoutManager lm;
    private GPSTracker gpsTracker;

    public MyEventsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls; a reused view is first detached
        // from its old parent, because Android throws when a view that already has a parent is
        // added to another.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_myevents, container, false);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        ButterKnife.bind(this, view);
        // Kept so the scroll listener can check whether the host is a MainActivity before casting.
        mContext = getActivity();
        swipeRefreshLayout.setOnRefreshListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_red_light
            );
        }

        // A new adapter for each view; items reach it only through populateRecyclerView.
        adapter = new MyEventAdapter(getActivity());

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lm = layoutManager;

        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setAdapter(adapter);
        // A downward scroll (dy > 0) hides the activity's floating button and any other scroll
        // shows it.
        rvEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                if (dy <= 0) {
                    if (mContext instanceof MainActivity) {
                        ((MainActivity) mContext).showFab();
                    }
                } else if (mContext instanceof MainActivity) {
                    ((MainActivity) mContext).hideFab();
                }

                // pull-to-refresh only when the list is scrolled to its very top
                boolean enabling = eventsDatamodel == null || (rvEvents.getChildCount() > 0 && (firstVisible == 0) &&
                        (recyclerView.getChildAt(0).getTop() == 0));
                // getChildCount() > 0 is checked first so getChildAt(0) is never read on an empty
                // list; with the first row at position 0 but its top at -12 px, the row is partly
                // scrolled off and refresh stays disabled.
                swipeRefreshLayout.setEnabled(enabling);
            }
        });

        gpsTracker = new GPSTracker(getContext());

        // Created fresh on each onCreateView, so data from a previous view is dropped before the
        // first load.
        event_id = new ArrayList<String>();
        start_date = new ArrayList<String>();
        end_date = new ArrayList<String>();
        address = new ArrayList<String>();
        location = new ArrayList<String>();
        latitude = new ArrayList<String>();
        type = new ArrayList<String>();
        longitude = new ArrayList<String>();
        title = new ArrayList<String>();
        userid = new ArrayList<String>();
        description = new ArrayList<String>();
        subscribers = new ArrayList<String>();
        image_link = new ArrayList<String>();
        count = new ArrayList<String>();

        eventsDatamodel = new ArrayList<>();

        // Posted to run after the current UI pass, so the layout is in place when the refresh
        // indicator is shown; offline, the welcome layout and a toast appear instead of a load.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (Utils.isNetworkAvailable(getActivity())) {
                    swipeRefreshLayout.setRefreshing(true);
                    getData();
                } else {
                    LVwelcome.setVisibility(View.VISIBLE);
                    new ShowToast(getActivity()).show(R.drawable.ic_sad, "No Network Connection!!!");
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        return view;
    }

    /**
     * Empties all fourteen parallel lists and the model list together, so a new response never
     * appends to the previous one.
     */
    void ClearArray() {

        event_id.clear();
        start_date.clear();
        end_date.clear();
        address.clear();
        location.clear();
        latitude.clear();
        longitude.clear();
        title.clear();
        type.clear();
        userid.clear();
        description.clear();
        subscribers.clear();
        image_link.clear();
        count.clear();
        eventsDatamodel.clear();
    }

    /**
     * Relies on lm, which onCreateView sets; calling it before the view exists throws
     * NullPointerException.
     */
    public void scrollToTop() {
        lm.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Queues the request on the app-wide Volley queue and returns at once; the listeners run later
     * on the main thread, which is why they touch views directly.
     */
    public void getData() {

        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.GET_OWN_EVENTS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e(TAG, response);
                try {

                    // Clears earlier results only when some exist; ClearArray also empties
                    // eventsDatamodel.
                    if (!event_id.isEmpty()) {
                        ClearArray();
                    }

                    Log.e(TAG, "Fetched events : " + response);
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws JSONException when "success" is missing, which lands in the
                    // catch block; a value other than 1 or 0 falls through both branches and
                    // leaves the indicator and welcome layout unchanged.
                    int success = jObj.getInt("success");

                    if (success == 1) {

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        LVwelcome.setVisibility(View.GONE);
                        JSONArray feeds = jObj.getJSONArray("event");
                        if (feeds.length() > 0) {
                            // Every key is read with getString, so one missing field aborts the
                            // loop into the catch block; a response with 3 events adds exactly 3
                            // entries to each list.
                            for (int i = 0; i < feeds.length(); i++) {
                                JSONObject data = feeds.getJSONObject(i);

                                event_id.add(data.getString("event_id"));
                                title.add(data.getString("title"));
                                description.add(data.getString("description"));
                                address.add(data.getString("address"));
                                location.add(data.getString("location"));
                                latitude.add(data.getString("latitude"));
                                longitude.add(data.getString("longitude"));
                                image_link.add(data.getString("image_link"));
                                type.add(data.getString("type"));
                                count.add(data.getString("count"));
                                subscribers.add(data.getString("subscribers"));
                                userid.add(data.getString("userid"));
                                start_date.add(data.getString("start_date"));
                                end_date.add(data.getString("end_date"));

                            }

                            populateRecyclerView();

                        } else {
                            // An empty event array shows the welcome layout and only notifies the
                            // adapter; no items are added to it here.
                            LVwelcome.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }

                    } else if (success == 0) {
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }

                        LVwelcome.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    LVwelcome.setVisibility(View.VISIBLE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors end here; the lists are not cleared, and the welcome layout is
                // shown.
                LVwelcome.setVisibility(View.VISIBLE);
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }


                System.out.println("JSon Error... " + volleyError.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                CurrentUser currentUser = new CurrentUser(getContext());
                // Posting parameters to post url
                Map<String, String> params = new Hashtable<String, String>();

                // Appending "" turns the id into a string, so the value is never null; Hashtable
                // throws NullPointerException on a null value.
                params.put("userID", currentUser.getId() + "");
                return params;
            }

        };

        // Arguments are an initial timeout of 0 ms, at most one retry, and Volley's default
        // backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onResume() {
        // Fetches again on every resume, before super.onResume and without the network check that
        // onCreateView and onRefresh make; on first display this runs alongside the load posted in
        // onCreateView.
        getData();
        super.onResume();
    }


    private void populateRecyclerView() {   //  populate data to our RecyclerView

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        // Builds one model per index from the parallel lists; the argument order puts userid first
        // and type last, unlike the order the fields were read. For 2 events, indexes 0 and 1 give
        // 2 models.
        for (int i = 0; i < event_id.size(); i++) {

            eventsDatamodel.add(new MyEvent_Model(userid.get(i), event_id.get(i), start_date.get(i),
                    end_date.get(i), subscribers.get(i), location.get(i), title.get(i),
                    description.get(i), latitude.get(i), longitude.get(i),
                    address.get(i), image_link.get(i), count.get(i), type.get(i)));
        }
        // The whole eventsDatamodel list is handed over after the loop, then every row is redrawn.
        adapter.addItems(eventsDatamodel);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onRefresh() {
        // Offline, a swipe only stops the indicator; unlike the first load, no toast or welcome
        // layout is shown.
        if (Utils.isNetworkAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getData();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
}
