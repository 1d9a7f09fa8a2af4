/*
 * Searches events on a remote server and lists the results, keeping recent search terms between
 * sessions. Confirming a query in the search bar calls getData, which posts the term with the
 * device's GPS position and the current user's id. The JSON reply is unpacked into seventeen
 * parallel string lists, with each event at the same index in every list. populateRecyclerView
 * then filters those rows by event type and age limit into eventsDatamodel and hands them to the
 * adapter. Recent terms are loaded from shared preferences in onCreate and written back in
 * onDestroy, so onCreate must run before any search.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.adapter.EventAdapterSearch;
import com.minolix.dsaved.muhadu.module.Event_Model_Search;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.GPSTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements MaterialSearchBar.OnSearchActionListener {
    /**
     * Preferences file "SEARCH SUGGESTIONS", holding recent search terms as one comma-joined
     * string under "key".
     */
    SharedPreferences prefs;
    private static final String TAG = SearchActivity.class.getSimpleName();
    @BindView(R.id.LVwelcome)
    LinearLayout LVwelcome;
    SharedPreferences.Editor editor;
    @BindView(R.id.rvEvents)
    RecyclerView rvEvents;
    /**
     * Static, so every instance of this activity shares it; onCreate replaces it with a new list
     * and ClearArray empties it before a new search.
     */
    private static ArrayList<Event_Model_Search> eventsDatamodel;
    /**
     * Parallel lists filled from the server reply: index i in each list belongs to the same event,
     * so they must be appended and cleared together or the indexes drift apart.
     */
    public ArrayList<String>
            event_id, start_date, end_date,
            address, location, latitude,
            longitude, title, userid, description,
            username, userimage, age_limit,type, distance,
            image_link, count;
    private GPSTracker gpsTracker;
    EventAdapterSearch adapter;
    @BindView(R.id.login_progress)
    ProgressBar mProgressView;
    MaterialSearchBar searchBar;
    private List<String> lastSearches;
    /**
     * Request code compared in onActivityResult to pick out the speech recognizer's result.
     */
    private int REQUEST_VOICE=234;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        prefs = getSharedPreferences("SEARCH SUGGESTIONS", MODE_PRIVATE);
        ButterKnife.bind(this);
        adapter = new EventAdapterSearch(SearchActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvEvents.setLayoutManager(layoutManager);
        rvEvents.setAdapter(adapter);
        searchBar = findViewById(R.id.searchBar);
        searchBar.setOnSearchActionListener(this);
        // Shows at most seven recent searches as suggestions.
        searchBar.setMaxSuggestionCount(7);

        searchBar.setSpeechMode(true);
        lastSearches = loadSearchSuggestionFromDisk();
        searchBar.setLastSuggestions(lastSearches);
       searchBar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        Log.d("LOG_TAG", getClass().getSimpleName() + ": text " + searchBar.getText());
            searchBar.setCardViewElevation(10);
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed " + searchBar.getText());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Read only when a request is built, to send the device's position with the search.
        gpsTracker = new GPSTracker(this);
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
        username = new ArrayList<>();
        userimage = new ArrayList<>();
        age_limit=new ArrayList<>();
        type=new ArrayList<>();
        distance = new ArrayList<>();
        image_link = new ArrayList<>();
        count = new ArrayList<>();
        eventsDatamodel = new ArrayList<>();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        // Sets visibility before the fade starts and again when it ends, so the final state
        // matches show; below API 13 it only switches visibility, without animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onSearchStateChanged(boolean enabled) {

    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // Appending an empty string turns the CharSequence into the String that getData needs.
        getData(text + "");
    }

    @Override
    public void onButtonClicked(int buttonCode) {
        // The navigation arrow first closes an open search box and only leaves the screen when the
        // box is already closed.
        switch (buttonCode) {
            case MaterialSearchBar.BUTTON_NAVIGATION:
                if (searchBar.isSearchEnabled()) {
                    searchBar.disableSearch();
                }else super.onBackPressed();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //save last search list to disk
        saveSearchSuggestionToDisk(searchBar.getLastSuggestions());

    }
    /**
     * Splits the stored string on commas; String.split drops trailing empty strings, so
     * "party,music," gives [party, music] with no empty last entry. A term that itself contains a
     * comma comes back as two terms.
     */
    private List<String> loadSearchSuggestionFromDisk() {
        return new ArrayList<>(Arrays.asList(prefs.getString("key", "").split(",")));
    }

    /**
     * Puts a comma after every suggestion, e.g. [party, music] becomes "party,music,", and writes
     * it with commit, which blocks until the value is stored.
     */
    private void saveSearchSuggestionToDisk(List lastSuggestions) {
        String str = "";
        for (Object s : lastSuggestions) {
            str += s + ",";
        }
        editor = prefs.edit();
        editor.putString("key", str);
        editor.commit();

    }

    /**
     * Empties the event lists before a new search so old rows do not mix with new ones; username,
     * userimage, age_limit and type are replaced with fresh lists instead of being cleared.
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
        username = new ArrayList<>();
        userimage = new ArrayList<>();
        age_limit=new ArrayList<>();
        type=new ArrayList<>();
        userid.clear();
        description.clear();
        distance.clear();
        image_link.clear();
        count.clear();
        eventsDatamodel.clear();
    }

    /**
     * Posts the search term and fills the event lists from the reply in Volley's callback. The
     * lists are cleared only when event_id holds entries, which covers every list because they all
     * grow together.
     */
    public void getData(final String searchable) {
        if (!event_id.isEmpty()) {
            ClearArray();
        }
        showProgress(true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.EVENTS_URL_SEARCH,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showProgress(false);
                        Log.e(TAG, response);
                        try {

                            Log.e(TAG, "Fetched events : " + response);
                            JSONObject jObj = new JSONObject(response);
                            int success = jObj.getInt("success");


                            if (success == 1) {
                                LVwelcome.setVisibility(View.GONE);
                                JSONArray feeds = jObj.getJSONArray("event");
                                // isNull(0) is true for an empty array, so an empty result shows
                                // the welcome view; populateRecyclerView still runs but has
                                // nothing to add.
                                if (!feeds.isNull(0)) {
                                    for (int i = 0; i < feeds.length(); i++) {
                                        JSONObject data = feeds.getJSONObject(i);
                                        // Every key is read with getString, so a missing key
                                        // throws JSONException and stops the loop; rows already
                                        // added stay in the lists, and the catch shows the welcome
                                        // view without populating.
                                        event_id.add(data.getString("event_id"));
                                        title.add(data.getString("title"));
                                        description.add(data.getString("description"));
                                        address.add(data.getString("address"));
                                        location.add(data.getString("location"));
                                        latitude.add(data.getString("latitude"));
                                        longitude.add(data.getString("longitude"));
                                        image_link.add(data.getString("image_link"));
                                        count.add(data.getString("count"));
                                        distance.add(data.getString("distance"));
                                        userid.add(data.getString("userid"));
                                        start_date.add((data.getString("start_date")));
                                        end_date.add((data.getString("end_date")));
                                        userimage.add(data.getString("userimage"));
                                        username.add(data.getString("username"));
                                        age_limit.add(data.getString("age_limit"));
                                        type.add(data.getString("type"));
                                    }
                                } else {
                                    LVwelcome.setVisibility(View.VISIBLE);
                                }
                                populateRecyclerView();
                            } else if (success == 0) {
                                showProgress(false);
                                LVwelcome.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showProgress(false);
                            LVwelcome.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failure: the welcome view is shown in place of results.
                LVwelcome.setVisibility(View.VISIBLE);
                showProgress(false);
                System.out.println("JSon Error... " + volleyError.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields sent with the POST: the current GPS coordinates, the search term and
                // the signed-in user's id, each turned into a string.
                Map<String, String> params = new Hashtable<String, String>();
                params.put("latitude", "" + gpsTracker.getLatitude());
                params.put("longitude", "" + gpsTracker.getLongitude());
                params.put("searchable", searchable);
                params.put("userID", ""+new CurrentUser(SearchActivity.this).getId());
                return params;
            }
        };
        // Initial timeout of 0 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the application's shared Volley queue; the callbacks above run later, after
        // getData has returned.
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Type "1" events are kept only when the user's age fits their limit, and they are built with
     * that limit. Type "0" events are always kept and built without it, and any other type is
     * dropped. For example, with the user aged 20, a type "1" event limited to "18 - 25" is kept,
     * and one limited to "21 - 30" is not.
     */
    private void populateRecyclerView() {
        for (int i = 0; i < event_id.size(); i++) {
            // The && short-circuits, so compareAgeLimit runs only for type "1" rows, whose
            // age_limit must be in "low - high" form.
            boolean isAged = type.get(i).equals("1") && compareAgeLimit(age_limit.get(i));
            boolean isMatched = type.get(i).equals("1");
            if (isMatched&&isAged) {
                eventsDatamodel.add(new Event_Model_Search(
                        userid.get(i), event_id.get(i), start_date.get(i),
                        end_date.get(i), distance.get(i),
                        location.get(i), username.get(i), title.get(i),
                        userimage.get(i), description.get(i), latitude.get(i), longitude.get(i),
                        address.get(i), image_link.get(i), count.get(i),type.get(i),age_limit.get(i)));
            }else if ( type.get(i).equals("0")){
                eventsDatamodel.add(new Event_Model_Search(
                        userid.get(i), event_id.get(i), start_date.get(i),
                        end_date.get(i), distance.get(i),
                        location.get(i), username.get(i), title.get(i),
                        userimage.get(i), description.get(i), latitude.get(i), longitude.get(i),
                        address.get(i), image_link.get(i), count.get(i),type.get(i)));
            }
        }
        // Hands the whole eventsDatamodel list to the adapter, then redraws the list.
        adapter.addItems(eventsDatamodel);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Takes the recognizer's first match from EXTRA_RESULTS into the search bar; other request
      // codes and cancelled results go to the superclass.
      if (requestCode==REQUEST_VOICE && resultCode == RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchBar.setText(searchWrd);
                }
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Splits a range like "18 - 25" on " - " and returns true only when the user's age is within
     * both bounds inclusive and is at least 18. Age>low-1 and Age<high+1 are inclusive tests
     * written with strict comparisons. Age 17 against "16 - 20" gives false; age 25 against "18 -
     * 25" gives true. Text without " - " throws ArrayIndexOutOfBoundsException, and non-numeric
     * bounds throw NumberFormatException.
     */
    public boolean compareAgeLimit(String toCompare){
        int Age=new CurrentUser(this).getAge();
        String[] age= toCompare.split(" - ");
        int low= Integer.parseInt(age[0]);
        int high= Integer.parseInt(age[1]);
        if(Age>low-1&&Age<high+1&&Age>17) return true;
        else return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Calls MyApplication's static activityResumed hook on every resume.
        MyApplication.activityResumed();
    }
}
