/*
 * Shows the users subscribed to one event in a vertical RecyclerView. onCreate reads the event id
 * from the launching intent, sets up the list and a set of parallel string lists, then calls
 * getData, which posts the id to the subscribers endpoint. The response handler parses each
 * returned user into the parallel lists, one entry per list per user. populateRecyclerView then
 * combines those lists by index into Subscriber_Model objects for the adapter. A progress bar
 * shows while the request is in flight, and an empty-state layout appears when no users come back
 * or parsing fails.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.adapter.SubscribersAdapter;
import com.minolix.dsaved.muhadu.module.Subscriber_Model;
import com.minolix.dsaved.muhadu.utils.AppConfig;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Subscribers extends AppCompatActivity {

    private static final String TAG = Subscribers.class.getSimpleName();
    //Creating the Arraylists
    public ArrayList<String> firstname, lastname, eventid, country, image_link, city, userid;
    @BindView(R.id.rvSubscribers)
    RecyclerView rvSubscribers;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.LVwelcome)
    LinearLayout NotAvailable;
    @BindView(R.id.login_progress)
    ProgressBar mProgressView;

    SubscribersAdapter adapter;
    Bundle bundle;
    /**
     * Static, so this one list is shared by every instance of the activity; onCreate replaces it
     * with a fresh list and ClearArray empties it before each refill.
     */
    private static ArrayList<Subscriber_Model> eventsDatamodel;
    String event_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribers);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        bundle = getIntent().getExtras();
        event_id = bundle.getString("event_id");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Subscribers");
        }

        adapter = new SubscribersAdapter(Subscribers.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubscribers.setLayoutManager(layoutManager);
        rvSubscribers.setAdapter(adapter);



        /**
         * Initialize the array lists.
         * This creates instances
         */
        firstname = new ArrayList<>();
        lastname = new ArrayList<>();
        city = new ArrayList<>();
        userid = new ArrayList<>();
        country = new ArrayList<>();
        eventid = new ArrayList<>();
        image_link = new ArrayList<>();
        eventsDatamodel = new ArrayList<>();
        getData(event_id);
    }

    /**
     * Clears all the lists holding the fetched subscribers.
     */
    void ClearArray() {
        eventid.clear();
        country.clear();
        city.clear();
        lastname.clear();
        firstname.clear();
        userid.clear();
        image_link.clear();
        eventsDatamodel.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // The animated path is taken only on API 13 and up; below that, visibility is switched at
        // once with no fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility is set both before and after the fade, so once the alpha
                    // animation ends the bar is VISIBLE or GONE to match show.
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void getData(final String id) {
        showProgress(true);
        // POSTs the event id (see getParams) and handles the reply through the two lambdas: the
        // first receives the raw response body, the second any network or server error.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.URL_EVENT_SUBSCRIBERS, response -> {
           showProgress(false);

            // The lists are emptied before each refill so that repeated fetches do not append
            // duplicates; the check uses the activity's event_id field, not the id parameter.
            if (!event_id.isEmpty()) {
                //clear Arrays before fetching data
                ClearArray();
            }
            try {
                Log.e(TAG, "Fetched events : " + response);
                JSONObject jObj = new JSONObject(response);
                // A value of 1 means a users array is expected and 0 shows the empty-state layout.
                // Any other value leaves the screen as it is, with the progress bar already
                // hidden.
                int success = jObj.getInt("success");
                if (success == 1) {
                    NotAvailable.setVisibility(View.GONE);
                    // getJSONArray throws when "users" is missing, which lands in the catch below.
                    // isNull(0) is true for an empty array as well as a null first element, so an
                    // empty users list also shows the empty-state layout.
                    JSONArray feeds = jObj.getJSONArray("users");
                    //Check if the array is a Null array
                    if (!feeds.isNull(0)) {
                        // Each user adds exactly one entry to every list, keeping them the same
                        // length. If getString throws for a missing key partway through a row, the
                        // catch runs and populateRecyclerView is skipped.
                        for (int i = 0; i < feeds.length(); i++) {
                            JSONObject data = feeds.getJSONObject(i);
                            eventid.add(data.getString("event_id"));

                            userid.add(data.getString("user_id"));
                            firstname.add(data.getString("Fname"));
                            lastname.add(data.getString("Lname"));
                            image_link.add(data.getString("image"));

                            city.add(data.getString("city"));
                            country.add(data.getString("country"));

                        }//End loop
                    } else {
                        NotAvailable.setVisibility(View.VISIBLE);
                    }//End if
                    // Runs even when the array was empty, so the adapter still receives the
                    // (empty) model list.
                    populateRecyclerView();
                } else if (success == 0) {
                    showProgress(false);
                    NotAvailable.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showProgress(false);
                NotAvailable.setVisibility(View.VISIBLE);
            }
        }, error -> {
            showProgress(false);
            NotAvailable.setVisibility(View.VISIBLE);
            System.out.println("JSon Error... " + error.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("event_id", id);
                return params;
            }
        };

        // Volley's DefaultRetryPolicy takes initial timeout in milliseconds, maximum retries and
        // backoff multiplier: here a 0 ms timeout, one retry and a multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                1,
                1
        ));
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }


    private void populateRecyclerView() {
        // Combines the parallel lists by index, so each must hold eventid.size() entries. With two
        // users fetched, this builds two models from index 0 and index 1 of each list, passed in
        // the order userid, eventid, firstname, lastname, image_link, city, country.
        for (int i = 0; i < eventid.size(); i++) {
            eventsDatamodel.add(new Subscriber_Model(userid.get(i), eventid.get(i), firstname.get(i) ,lastname.get(i), image_link.get(i), city.get(i), country.get(i)));
        }

        adapter.addItems(eventsDatamodel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }
}
