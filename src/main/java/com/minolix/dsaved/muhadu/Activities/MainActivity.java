/*
 * Hosts the app's main screen: a navigation drawer whose Home, My events and Feedback items swap a
 * fragment into the frame container, while Search, Profile and Settings open other activities.
 * Each resume reloads the drawer header from the stored user and asks the server whether the
 * profile is complete, keeping the answer in the static isComplete flag. The floating button reads
 * that flag to offer either the public or the private event form, or to show a toast instead.
 * Navigation hides the button on Feedback and shows it on the other two fragments.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.fragments.FeedbackFragment;
import com.minolix.dsaved.muhadu.fragments.HomeFragment;
import com.minolix.dsaved.muhadu.fragments.MyEventsFragment;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ShowToast;
import com.minolix.dsaved.muhadu.views.CircleTransform;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * The main screen: a drawer (Home, My events, Search, Profile, Settings, Feedback) over the
 * three fragments, and a button that creates an event once the profile is complete.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /** Whether the signed-in user's profile is complete (URL_CHECKACCESS); needed to create and subscribe to events. */
    public static boolean isComplete;

    DrawerLayout drawer;
    NavigationView navigationView;
    Toolbar toolbar;
    FloatingActionButton fab;
    ImageView imgNavHeaderBg, imgProfile;
    TextView txtName, txtEmail;
    /**
     * Id of the drawer item whose fragment is in the frame. It starts at 0, which no menu resource
     * id equals, so the first selection always builds a fragment.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        fab = findViewById(R.id.fab);

        // The drawer header is a separate view inside NavigationView, so its widgets are looked up
        // on it rather than on the activity.
        View navHeader = navigationView.getHeaderView(0);
        imgNavHeaderBg = navHeader.findViewById(R.id.img_header_bg);
        imgProfile = navHeader.findViewById(R.id.img_profile);
        txtName = navHeader.findViewById(R.id.name);
        txtEmail = navHeader.findViewById(R.id.email);

        // The toggle ties the toolbar's drawer icon to the drawer. Calling syncState after adding
        // it as a listener makes the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isComplete holds whatever the latest checkAccess response said. Until a response
                // arrives it keeps its previous value, which is false in a fresh process.
                if (isComplete) {
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle(R.string.add_event)
                            .setItems(new CharSequence[]{getString(R.string.public_event), getString(R.string.private_event)},
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // which is the tapped row index: 0 is the public event
                                            // entry, and any other value opens the private one.
                                            startActivity(new Intent(MainActivity.this,
                                                    which == 0 ? AddEvent.class : Add_Private_Event.class));
                                        }
                                    })
                            .show();
                } else {
                    new ShowToast(MainActivity.this).show(R.drawable.ic_sad, getString(R.string.profile_incomplete));
                }
            }
        });

        // This runs only on first creation. After a recreation the fragment manager restores the
        // fragment that was in the frame, and selecting Home here would replace it.
        if (savedInstanceState == null) {
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.nav_home));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is read on every resume rather than once, so the header and the access check
        // follow the stored user each time the screen returns to the front.
        CurrentUser user = new CurrentUser(this);
        loadNavHeader(user);
        // The numeric id is turned into a string for the request's parameter map.
        checkAccess("" + user.getId());
    }

    private void loadNavHeader(CurrentUser user) {
        txtName.setText(user.getFullName());
        txtEmail.setText(user.getEmail());

        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk, so later
        // resumes can show the header pictures without downloading them again.
        Glide.with(this).load(AppConfig.urlNavHeaderBg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgNavHeaderBg);
        Glide.with(this).load(AppConfig.URL_PROFILE + user.getImg())
                .bitmapTransform(new CircleTransform(this))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgProfile);
    }

    /** Sets isComplete from the server: {"success":1} when birth date, gender and number are set. */
    private void checkAccess(final String userId) {
        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_CHECKACCESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Any other success value, including 0, sets the flag to false. A
                            // malformed body or a missing key throws and leaves the flag
                            // unchanged.
                            isComplete = new JSONObject(response).getInt("success") == 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; isComplete keeps its previous value.
                Log.e(TAG, "Check access: " + error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<String, String>();
                params.put("user_id", userId);
                return params;
            }
        };
        // Caching is off so that each resume gets the server's current answer instead of a stored
        // one.
        strReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    public void showFab() {
        fab.show();
    }

    public void hideFab() {
        fab.hide();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The drawer is closed first for every item, including those that open another activity.
        drawer.closeDrawer(GravityCompat.START);
        int id = item.getItemId();
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.frame);

        // Only these three items swap fragments; the others fall through to the activity launches
        // below.
        if (id == R.id.nav_home || id == R.id.nav_myevents || id == R.id.nav_feedback) {
            // Reselecting the current item keeps its fragment. For the two list screens it scrolls
            // back to the top instead of rebuilding the fragment.
            if (id == current) {
                if (shown instanceof HomeFragment) {
                    ((HomeFragment) shown).scrollToTop();
                }
                if (shown instanceof MyEventsFragment) {
                    ((MyEventsFragment) shown).scrollToTop();
                }
                return true;
            }
            current = id;
            Fragment fragment;
            if (id == R.id.nav_home) {
                fragment = new HomeFragment();
            } else if (id == R.id.nav_myevents) {
                fragment = new MyEventsFragment();
            } else {
                fragment = new FeedbackFragment();
            }
            // replace removes whatever fragment sits in the frame before adding the new one, so
            // the frame then holds only the new fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
            setTitle(item.getTitle());
            item.setChecked(true);
            if (id == R.id.nav_feedback) {
                hideFab();
            } else {
                showFab();
            }
            // Returning true lets NavigationView show this item as the selected entry.
            return true;
        }

        if (id == R.id.nav_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.nav_profile) {
            CurrentUser user = new CurrentUser(this);
            int[] startingLocation = new int[2];
            imgProfile.getLocationOnScreen(startingLocation);
            // The avatar's on-screen x and y are passed along so the profile screen can start from
            // where the avatar sits.
            UserProfileActivity.startUserProfileFromLocation(startingLocation, this, user.getId(), user.getFullName(), user.getImg());
        } else if (id == R.id.nav_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Returning false keeps these items from showing as the selected drawer entry, because
        // they leave this screen rather than change its content.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and only leaves the activity when the drawer is
        // already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
