/*
 * Loads nearby events for the signed-in user and shows them in a pull-to-refresh list. A load
 * starts on first display, on resume, on a pull, or through goForward, and posts the GPS position
 * and user id to the events endpoint. The reply's JSON rows are copied into parallel string lists,
 * one per field and indexed alike. populateRecyclerView then filters those rows by event type and
 * the user's age into Event_Model items for EventAdapter. The scroll listener shares the list view
 * and the static eventsDatamodel list; it shows or hides the host's button and allows pulling only
 * at the top.
 */
package com.minolix.dsaved.muhadu.fragments;

import android.content.Context;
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
import com.minolix.dsaved.muhadu.module.Event_Model;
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

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = HomeFragment.class.getSimpleName();
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Static, so it is shared by every instance of this fragment; onCreateView replaces it with a
     * fresh list, and ClearArray empties it before each reload.
     */
    private static ArrayList<Event_Model> eventsDatamodel;

    @BindView(R.id.rvEvents)
    RecyclerView rvEvents;
    @BindView(R.id.rootlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.LVwelcome)
    LinearLayout LVwelcome;

    EventAdapter adapter;
    private GPSTracker gpsTracker;

    /**
     * The lists from here down to count are parallel: index i of every list belongs to the i-th
     * event of the last reply, so they must be filled and cleared together.
     */
    public ArrayList<String> event_id;
    public ArrayList<String> start_date;
    public ArrayList<String> end_date;
    public ArrayList<String> address;
    public ArrayList<String> location;
    public ArrayList<String> latitude;
    public ArrayList<String> longitude;
    public ArrayList<String> title;
    public ArrayList<String> userid;
    public ArrayList<String> description;
    public ArrayList<String> distance;
    public ArrayList<String> image_link;
    public ArrayList<String> username;
    public ArrayList<String> userimage;
    public ArrayList<String> age_limit;
    public ArrayList<String> type;
    public ArrayList<String> count;

    /**
     * Kept across view recreation so onCreateView can reuse the inflated layout instead of
     * inflating it again.
     */
    View view;
    LinearLayoutManager lm;

    private EventAdapter eventAdapter;
    FragmentActivity mContext;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        // Requires the host to be a FragmentActivity, because the cast throws otherwise; mContext
        // is later checked for MainActivity before its button methods are called.
        mContext = (FragmentActivity) context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused view may still be attached to its previous parent, and adding a view that
        // already has a parent throws, so it is detached first.
        if (view == null) {
            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_myevents, container, false);
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        // Binding runs on every call so the annotated fields point at views of the current layout.
        ButterKnife.bind(this, view);
        swipeRefreshLayout.setOnRefreshListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_red_light);
        }
        // Each view creation attaches a new adapter; getData later fills it through
        // populateRecyclerView.
        adapter = new EventAdapter(getActivity());
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lm = layoutManager;
        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setAdapter(adapter);
        rvEvents.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {

                final int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // A dy of zero or less (scrolling up or no movement) shows the host's button, and
                // scrolling down hides it.
                if (dy <= 0) {
                    if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).showFab();
                } else {
                    if (mContext instanceof MainActivity)
                        ((MainActivity) mContext).hideFab();
                }
                boolean enable = false;

                // Pull-to-refresh stays enabled while there is no data model. Otherwise it is
                // enabled only when item 0 is the first visible item and its top edge sits exactly
                // at the list's top. With no children shown, enable stays false.
                if (eventsDatamodel == null) {
                    enable = true;
                } else if (rvEvents.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    final boolean firstItemVisible = firstVisiblePosition == 0;
                    // check if the top of the first item is visible
                    final boolean topOfFirstItemVisible = rv.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });

        gpsTracker = new GPSTracker(getContext());

        event_id = new ArrayList<>();
        start_date = new ArrayList<>();
        end_date = new ArrayList<>();
        address = new ArrayList<>();
        location = new ArrayList<>();
        latitude = new ArrayList<>();
        longitude = new ArrayList<>();
        title = new ArrayList<>();
        userid = new ArrayList<>();
        description = new ArrayList<>();
        distance = new ArrayList<>();
        image_link = new ArrayList<>();
        username = new ArrayList<>();
        userimage = new ArrayList<>();
        age_limit = new ArrayList<>();
        type = new ArrayList<>();
        count = new ArrayList<>();

        eventsDatamodel = new ArrayList<>();

        // Posted to the view's queue, so it runs after onCreateView returns. This starts the first
        // load, and onResume also calls getData, so the first display can issue two requests.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (Utils.isNetworkAvailable(getActivity())) {
                                            swipeRefreshLayout.setRefreshing(true);
                                                getData();
                                            } else {
                                                LVwelcome.setVisibility(View.VISIBLE);
                                                new ShowToast(getActivity()).show(R.drawable.ic_sad,"No Network Connection!!!");
                                            if (swipeRefreshLayout.isRefreshing()) {
                                                swipeRefreshLayout.setRefreshing(false);
                                            }

                                        }
                                        }
                                    }
        );

        return view;
    }

    /**
     * Public entry that repeats the first-display logic: it loads when online; otherwise it shows
     * the welcome panel and a toast and stops the spinner.
     */
    public void goForward() {

        if (Utils.isNetworkAvailable(getActivity())) {
            swipeRefreshLayout.setRefreshing(true);
            getData();


        } else {
            LVwelcome.setVisibility(View.VISIBLE);
            new ShowToast(getActivity()).show(R.drawable.ic_sad,"No Network Connection!!!");
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Empties every parallel list and the model list together so their indexes stay aligned before
     * the next reply is copied in.
     */
    void ClearArray() {
        event_id.clear();
        start_date.clear();
        end_date.clear();

        age_limit.clear();
        address.clear();
        location.clear();
        latitude.clear();
        longitude.clear();
        title.clear();
        type.clear();
        userid.clear();
        description.clear();
        distance.clear();
        image_link.clear();
        username.clear();
        userimage.clear();
        count.clear();
        eventsDatamodel.clear();

    }

    public void getData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.GET_EVENTS_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e(TAG, response);
                        try {
                            // Earlier rows are dropped before the reply is parsed, whatever its
                            // success value, so rows from two replies are never mixed; event_id
                            // stands in for all lists because they fill together.
                            if (!event_id.isEmpty()) {
                                ClearArray();
                            }
                            Log.e(TAG, "Fetched events : " + response);
                            JSONObject jObj = new JSONObject(response);

                            int success = jObj.getInt("success");
                            // A success value of 1 fills the list and 0 shows the welcome panel;
                            // any other value matches neither branch and leaves the spinner
                            // running.
                            if (success == 1) {

                                if (swipeRefreshLayout.isRefreshing()) {
                                    swipeRefreshLayout.setRefreshing(false);
                                }

                                LVwelcome.setVisibility(View.GONE);

                                // A missing "event" key, or a missing field in any row, throws
                                // JSONException, which the catch below handles by stopping the
                                // spinner and showing the welcome panel.
                                JSONArray feeds = jObj.getJSONArray("event");

                                if (feeds.length() > 0) {
                                    LVwelcome.setVisibility(View.GONE);

                                    // looping through all the events
                                    for (int i = 0; i < feeds.length(); i++) {

                                        // Every field is read as a string, numbers included, and
                                        // appended at the same index in each parallel list.
                                        JSONObject data = feeds.getJSONObject(i);

                                        event_id.add(data.getString("event_id"));
                                        title.add(data.getString("title"));

                                        description.add(data.getString("description"));
                                        address.add(data.getString("address"));
                                        location.add(data.getString("location"));

                                        latitude.add(data.getString("latitude"));
                                        longitude.add(data.getString("longitude"));
                                        image_link.add(data.getString("image_link"));

                                        userimage.add(data.getString("userimage"));
                                        username.add(data.getString("username"));
                                        age_limit.add(data.getString("age_limit"));
                                        type.add(data.getString("type"));
                                        count.add(data.getString("count"));
                                        distance.add(data.getString("distance"));
                                        userid.add(data.getString("userid"));

                                        start_date.add(data.getString("start_date"));
                                        end_date.add(data.getString("end_date"));

                                    }


                                    populateRecyclerView();

                                } else {
                                    // An empty array shows the welcome panel; the lists were
                                    // already emptied above if they held rows, and the adapter is
                                    // told to redraw.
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
                            e.printStackTrace();

                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            LVwelcome.setVisibility(View.VISIBLE);

                        }

                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LVwelcome.setVisibility(View.VISIBLE);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                System.out.println("JSon Error... " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The "" + prefix turns each value into text, so Hashtable never receives null
                // here. The position is read from GPSTracker when Volley builds the body, not when
                // the request is created.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("latitude", "" + gpsTracker.getLatitude());
                params.put("longitude", "" + gpsTracker.getLongitude());
                params.put("userID", "" + new CurrentUser(getContext()).getId());
                return params;
            }
        };
        // Sets an initial timeout of 0 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        MyApplication.getInstance().addToRequestQueue(stringRequest);

    }

    @Override
    public void onResume() {

        // Reloads every time the fragment resumes, without the network check that the other entry
        // points make.
        getData();
        super.onResume();
    }

    public void scrollToTop() {
        // Jumps to item 0 with no offset; lm is set in onCreateView, so this works only after the
        // view exists.
        lm.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Rows of type "1" are kept only when compareAgeLimit accepts their age_limit, and they use
     * the constructor that includes it. Rows of type "0" are always kept, without an age limit,
     * and any other type is dropped. The results are appended to eventsDatamodel and handed to the
     * adapter.
     */
    private void populateRecyclerView() {

        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);

        for (int i = 0; i < event_id.size(); i++) {

            boolean isAged = type.get(i).equals("1") && compareAgeLimit(age_limit.get(i));
            boolean isMatched = type.get(i).equals("1");

            if (isMatched && isAged) {
                eventsDatamodel.add(new Event_Model(userid.get(i), event_id.get(i), start_date.get(i), end_date.get(i), distance.get(i),
                        location.get(i), username.get(i), title.get(i), userimage.get(i), description.get(i),
                        latitude.get(i), longitude.get(i), address.get(i), image_link.get(i), count.get(i),
                        type.get(i), age_limit.get(i)));


            } else if (type.get(i).equals("0")) {


                eventsDatamodel.add(new Event_Model(userid.get(i), event_id.get(i), start_date.get(i), end_date.get(i), distance.get(i),
                        location.get(i), username.get(i), title.get(i), userimage.get(i), description.get(i),
                        latitude.get(i), longitude.get(i), address.get(i), image_link.get(i), count.get(i),
                        type.get(i)));

            }
        }
        adapter.addItems(eventsDatamodel);
        adapter.notifyDataSetChanged();

    }

    /**
     * Parses an age_limit of the form "low - high" and accepts the user's age when it lies in that
     * range inclusive and is at least 18. For "16 - 25", age 20 passes (20 > 15, 20 < 26, 20 >
     * 17), while age 16 fails the last test. A string without " - " gives one element, so age[1]
     * throws; non-numeric parts throw NumberFormatException.
     */
    public boolean compareAgeLimit(String toCompare) {
        // CurrentUser is read on each call, which is once per type "1" row.
        int Age = new CurrentUser(mContext).getAge();

        String[] age = toCompare.split(" - ");
        int low = Integer.parseInt(age[0]);
        int high = Integer.parseInt(age[1]);
        return (Age > (low - 1)) && (Age < (high + 1)) && (Age > 17);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onRefresh() {
        // An offline pull only stops the spinner, without the toast or welcome panel that the
        // other entry points show.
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
