/*
 * Displays one user's profile, fetched from the server by numeric user id. The id, name and image
 * name arrive as intent extras from startUserProfileFromLocation, or from a notification when no
 * id was passed. onCreate then calls getUserDetails, whose response handler stores every field in
 * static strings and calls loadUser to fill the views. On the user's own profile all rows show,
 * plus a floating button that opens UpdateProfile for a result; a RESULT_OK return fetches the
 * details again. Because the profile values are static, they are shared across instances and hold
 * the last fetched user until the next fetch.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.actions.notification;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ShowToast;
import com.minolix.dsaved.muhadu.views.ViewUtils;

import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows the profile of a user from a user id
 */
public class UserProfileActivity extends AppCompatActivity {

    private static final String TAG = UserProfileActivity.class.getSimpleName();

    public static final String ARG_USER_ID = "user_id", ARG_USER_FN = "user_fname",
            ARG_USER_IMG = "user_img";
    public static final String ARG_REVEAL_START_LOCATION = "reveal_start_location";
    /**
     * Static and shared: it holds the id of the most recently opened profile, and loadUser
     * compares it with the signed-in user's id to choose what to show.
     */
    static int user_id;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ivUserAvatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tvEmail)
    TextView textViewEmail;
    @BindView(R.id.tvAbout)
    TextView textViewAbout;
    @BindView(R.id.tvAge)
    TextView textViewAge;
    @BindView(R.id.tvSex)
    TextView textViewSex;
    @BindView(R.id.tvNumber)
    TextView textViewNumber;
    @BindView(R.id.tvAddress)
    TextView textViewAddress;
    @BindView(R.id.tvLocation)
    TextView textViewLocation;
    @BindView(R.id.lvProfile)
    LinearLayout lvProfile;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * user_img is replaced in onResume by the signed-in user's image and is used only for the
     * own-profile avatar. img keeps the extra as passed.
     */
    static String user_img, user_fullName;
    public static String email, website, post_count,
            friend_count, number, userFname, userLname, gender,
            age, about, image, city, address, Country;
    static String img;

    @BindView(R.id.ageView)
    RelativeLayout ageView;
    @BindView(R.id.sexView)
    RelativeLayout sexView;
    @BindView(R.id.addressView)
    RelativeLayout addressView;
    @BindView(R.id.numberView)
    RelativeLayout numberView;
    @BindView(R.id.locationView)
    RelativeLayout locationView;

    /**
     * Starts the profile screen for the given user; an id of 0 makes onCreate fall back to the
     * notification data.
     */
    public static void startUserProfileFromLocation(int[] startingLocation, Activity startingActivity, int id, String fullname, String img) {
        Intent intent = new Intent(startingActivity, UserProfileActivity.class);
        intent.putExtra(ARG_REVEAL_START_LOCATION, startingLocation);
        intent.putExtra(ARG_USER_ID, id);
        intent.putExtra(ARG_USER_IMG, img);
        intent.putExtra(ARG_USER_FN, fullname);
        startingActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        // A missing extra yields 0, which triggers the notification fallback below.
        user_id = getIntent().getIntExtra(ARG_USER_ID, 0);
        user_fullName = getIntent().getStringExtra(ARG_USER_FN);
        user_img = getIntent().getStringExtra(ARG_USER_IMG);
        img = getIntent().getStringExtra(ARG_USER_IMG);

        //Or from a notification
        if (user_id == 0) {
            // Opened without a user id, the screen takes the friend id, name and image from the
            // notification object; another user's avatar comes from the fetched details.
            user_id = new notification(UserProfileActivity.this).getDataIDFriendA();
            user_fullName = new notification(UserProfileActivity.this).getFriendName();
            user_img = new notification(UserProfileActivity.this).getFriendImage();
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is the full name passed in, shown before the details request completes.
            getSupportActionBar().setTitle(user_fullName);
        }

        // Name, image and email come from the stored current user; the other extras are the static
        // values from the last fetch. They describe the signed-in user only on the own profile,
        // the only case in which loadUser reveals this button.
        fab.setOnClickListener(view -> {
            Intent editUserAccount = new Intent(UserProfileActivity.this, UpdateProfile.class);
            editUserAccount.putExtra("fname", new CurrentUser(UserProfileActivity.this).getFirstName());
            editUserAccount.putExtra("lname", new CurrentUser(UserProfileActivity.this).getLastName());
            editUserAccount.putExtra("bio", about);
            editUserAccount.putExtra("gender", gender);
            editUserAccount.putExtra("websit", website);
            editUserAccount.putExtra("city", city);
            editUserAccount.putExtra("age", age);
            editUserAccount.putExtra("image", new CurrentUser(UserProfileActivity.this).getImg());
            editUserAccount.putExtra("country", Country);
            editUserAccount.putExtra("address", address);
            editUserAccount.putExtra("email", new CurrentUser(UserProfileActivity.this).getEmail());
            editUserAccount.putExtra("number", number);
            // 566 is the request code matched in onActivityResult.
            startActivityForResult(editUserAccount, 566);
        });

        // The request is asynchronous, so the views stay unfilled until loadUser runs from the
        // response handler.
        getUserDetails(user_id);
    }


    private void getUserDetails(final int id) {
        // POSTs the id as a string parameter, parses the "user" object, normalizes placeholder
        // values and fills the views. Any missing key throws JSONException, which leaves the views
        // unfilled and shows an error toast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.USER_DETAILS_URL,
                response -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONObject user = jObj.getJSONObject("user");
                        userFname = user.getString("firstname");
                        userLname = user.getString("lastname");
                        email = user.getString("email");
                        about = user.getString("about");
                        gender = user.getString("gender");
                        age = user.getString("age");
                        Country = user.getString("country");
                        image = user.getString("image");
                        city = user.getString("city");
                        number = user.getString("number");
                        address = user.getString("address");
                        website = user.getString("website");
                        post_count = user.getString("post_count");
                        friend_count = user.getString("friend_count");

                        //Clear the placeholder values sent for unset fields
                        if (age.equals("0000-00-00")) {
                            age = "";
                        }
                        if (about.equals("N/A")) {
                            about = "";
                        }
                        if (address.equals("N/A")) {
                            address = "";
                        } else {
                            // A real address is shown with city and country appended: address A,
                            // city B and country C become "A, B, C".
                            address = address + ", " + city + ", " + Country;
                        }
                        if (number.equals("---")) {
                            number = "";
                        }


                        Log.e("user details found --> ", userFname + " " + userLname +" AGE date->" + age + " " + Country);

                        loadUser();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        new ShowToast(UserProfileActivity.this).show(R.drawable.ic_sad, "Ooh, something's not right!");
                    }
                }, volleyError -> {
            // Network or server errors leave the views unfilled and only show a toast.
            new ShowToast(UserProfileActivity.this).show("Check network or data");
            Log.e(TAG, "Fetching details error : " + volleyError.getMessage());
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new Hashtable<>();
                params.put("user_id", "" + id);
                return params;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    private void loadUser() {
        // The signed-in user's own profile shows every row and the edit button. Anyone else's
        // profile hides the number, address, sex, location and age rows, leaving email and about
        // visible.
        if (user_id == new CurrentUser(UserProfileActivity.this).getId()) {

            // On this path user_img holds the signed-in user's image refreshed in onResume, so a
            // newly changed avatar is used.
            String profilePhoto = AppConfig.URL_PROFILE + user_img;

            textViewEmail.setText(email);
            textViewSex.setText(gender);
            if (about.equals("")) {
                textViewAbout.setText(R.string.not_set);
            } else {
                textViewAbout.setText(about);
            }
            if (age.equals("")) {
                textViewAge.setText(R.string.not_set);
            } else {
                textViewAge.setText(getAge(age));
            }
            if (city.equals("")) {
                textViewLocation.setText(R.string.not_set);
            } else {
                textViewLocation.setText(city);
            }
            if (address.equals("")) {
                textViewAddress.setText(R.string.not_set);
            } else {
                textViewAddress.setText(address);
            }
            if (number.equals("")) {
                textViewNumber.setText(R.string.not_set);
            } else {
                textViewNumber.setText(number);
            }

            // Disk caching is off, so each load fetches the image from the server again. The
            // profile and button are revealed only after the load call returns; an
            // IllegalArgumentException from Glide skips revealing them.
            try {
                //Load the avatar
                Glide.with(UserProfileActivity.this)
                        .load(profilePhoto)
                        .crossFade()
                        .placeholder(R.color.colorPrimaryDark)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivUserAvatar);

                ViewUtils.showView(lvProfile);
                ViewUtils.showView(fab);
            } catch (IllegalArgumentException IE) {
                IE.printStackTrace();
            }

        } else {

            // Other users' avatars use image, the image name the fetched details hold.
            String profilePhoto = AppConfig.URL_PROFILE + image;

            textViewEmail.setText(email);
            textViewSex.setText(gender);
            if (about.equals("")) {
                textViewAbout.setText(R.string.not_set);
            } else {
                textViewAbout.setText(about);
            }
            if (age.equals("")) {
                textViewAge.setText(R.string.not_set);
            } else {
                textViewAge.setText(getAge(age));
            }
            if (city.equals("")) {
                textViewLocation.setText(R.string.not_set);
            } else {
                textViewLocation.setText(city);
            }
            if (address.equals("")) {
                textViewAddress.setText(R.string.not_set);
            } else {
                textViewAddress.setText(address);
            }
            if (number.equals("")) {
                textViewNumber.setText(R.string.not_set);
            } else {
                textViewNumber.setText(number);
            }


            try {
                //Load the avatar
                Glide.with(UserProfileActivity.this)
                        .load(profilePhoto)
                        .crossFade()
                        .placeholder(R.color.colorPrimaryDark)
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(ivUserAvatar);

                // These private rows are hidden for other users even though their text was set
                // above.
                ViewUtils.goneView(numberView);
                ViewUtils.goneView(addressView);
                ViewUtils.goneView(sexView);
                ViewUtils.goneView(locationView);
                ViewUtils.goneView(ageView);

                ViewUtils.showView(lvProfile);
            } catch (IllegalArgumentException IE) {
                IE.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume and before the first response arrives, so the own-profile
        // avatar uses the current user's stored image. Any Throwable while reading it is logged,
        // and user_img keeps its previous value.
        loadImage();
        super.onResume();
        MyApplication.activityResumed();
    }

    private void loadImage() {
        try {
            user_img = new CurrentUser(UserProfileActivity.this).getImg();
        } catch (Throwable IE) {
            IE.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the home arrow is handled in onOptionsItemSelected; other items from menu_profile
        // go to the superclass.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Expects "year-month-day" with three numeric parts, or split and parseInt throw; the month is
     * reduced by one because Calendar months count from zero. The age is the year difference, less
     * one when today's month is earlier than the birth month, or in the same month with an earlier
     * day. A birth year ten years back with the birthday still ahead this year gives 9. Values
     * below 2 use the singular, so 1 gives "1 Year" and 0 gives "0 Year".
     */
    private static String getAge(String age) {
        // the date comes as year-month-day
        String out[] = age.split("-");
        int day = Integer.parseInt(out[2]);
        int month = Integer.parseInt(out[1]) - 1;
        int year = Integer.parseInt(out[0]);

        GregorianCalendar cal = new GregorianCalendar();
        GregorianCalendar today = new GregorianCalendar();
        cal.set(year, month, day);

        int age_year = today.get(GregorianCalendar.YEAR) - cal.get(GregorianCalendar.YEAR);

        // the birthday has not come yet this year
        if (today.get(GregorianCalendar.MONTH) < cal.get(GregorianCalendar.MONTH)
                || (today.get(GregorianCalendar.MONTH) == cal.get(GregorianCalendar.MONTH)
                && today.get(GregorianCalendar.DAY_OF_MONTH) < cal.get(GregorianCalendar.DAY_OF_MONTH))) {
            age_year = age_year - 1;
        }
        //put the age and its unit together
        String finalAge;
        if (age_year < 2) {
            finalAge = String.valueOf(age_year) + " Year";
        } else {
            finalAge = String.valueOf(age_year) + " Years";
        }

        return finalAge;
    }

    /**
     * Only request code 566 with RESULT_OK refetches, using the signed-in user's id because the
     * edit screen changes that user; cancelled or other results leave the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 566:
                switch (resultCode) {
                    case RESULT_OK:
                        getUserDetails(new CurrentUser(UserProfileActivity.this).getId());
                        break;
                }
                break;
        }
    }
}
