/*
 * Shows one event from the values in the launching intent's extras. It then makes two POST
 * requests through the shared Volley queue: getData loads the event's media and subscription
 * state, and getUserDetails loads the creator's profile. Each response fills fields and then
 * updates the views. The options menu shares the event image with a text summary, or toggles a
 * calendar entry whose added state is read from SharedPreferencesP per event_id. A result from the
 * comments screen adds to the shown comment counter.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.actions.UserActions;
import com.minolix.dsaved.muhadu.adapter.SlidingImage_Adapter;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.GPSTracker;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;
import com.minolix.dsaved.muhadu.utils.ShowToast;
import com.minolix.dsaved.muhadu.utils.Utils;
import com.minolix.dsaved.muhadu.views.CircleTransform;
import com.minolix.dsaved.muhadu.views.ViewUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single event; it must be started with the extras that onCreate reads, because each
 * is read by key with no fallback.
 */
public class EventDetailsActivity extends AppCompatActivity {


    // User fields
    public final static String ARG_USER_ID = "user_id";
    /**
     * Creator details are written by the getUserDetails response and read by loadUser, the call
     * listener and the profile listener. Being static, they are shared by every instance, so
     * before the response arrives they hold what an earlier load left, or null on first use.
     */
    public static String email, userFname, number, age, gender, Country, address1, city, userLname,
            image, about, website, post_count, friend_count;
    /**
     * Key of the int extra that the comments screen returns, read under the request code
     * COMMENT_DONE and added to commentcount.
     */
    private static final String COUNT = "position";
    // COMMENTS RESULT
    private static final int COMMENT_DONE = 111;
    /**
     * Video block that stays hidden until showVideo finds a video link.
     */
    @BindView(R.id.LVvideo)
    LinearLayout LVvideo;
    @BindView(R.id.event_video_picture)
    ImageView event_video_picture;
    /**
     * Only one of the subscribe and unsubscribe blocks is visible at a time; subscribeshow and
     * subscribehide switch them.
     */
    @BindView(R.id.LVevent_subscription)
    LinearLayout LVevent_subscription;
    @BindView(R.id.LVevent_unsubscription)
    LinearLayout LVevent_unsubscription;
    @BindView(R.id.event_title)
    TextView event_title;
    @BindView(R.id.event_username)
    TextView event_username;
    @BindView(R.id.event_distance)
    TextView event_distance;
    @BindView(R.id.event_commentCounter)
    TextView event_commentCounter;
    @BindView(R.id.event_timeStart)
    TextView event_timeStart;
    @BindView(R.id.event_dateStart)
    TextView event_dateStart;
    @BindView(R.id.event_timeEnd)
    TextView event_timeEnd;
    @BindView(R.id.event_dateEnd)
    TextView event_dateEnd;
    @BindView(R.id.event_location)
    TextView event_location;
    @BindView(R.id.event_address)
    TextView event_address;
    @BindView(R.id.event_username_email)
    TextView event_username_email;
    @BindView(R.id.event_username_call)
    TextView event_username_call;
    /**
     * Filled with the raw "subscribers" string from the getData response.
     */
    @BindView(R.id.subscribersNum)
    public TextView subscribersNum;
    @BindView(R.id.event_description)
    TextView event_description;
    @BindView(R.id.event_userImage)
    ImageView event_userImage;
    @BindView(R.id.event_userCall)
    ImageView event_userCall;
    @BindView(R.id.event_get_direction)
    ImageView event_get_direction;
    @BindView(R.id.event_viewComment)
    ImageView event_viewComment;
    @BindView(R.id.event_map_picture)
    ImageView event_map_picture;
    /**
     * Creator section, shown by loadUser only after the profile has loaded.
     */
    @BindView(R.id.posterUser)
    LinearLayout posterUser;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Starts from the "count" extra and grows by each count the comments screen returns.
     */
    int commentcount;
    private static final String TAG = EventDetailsActivity.class.getSimpleName();
    /**
     * Raw strings from the intent extras; latitude and longitude go unchanged into the map and
     * directions URLs.
     */
    String dateTime, event_id, creatorName, title, location,
            description, address, latitude, longitude, distance, userid, image_link, end_date;
    /**
     * Page most recently selected in the image pager, updated by the listener set in init.
     */
    private static int currentPage = 0;
    private String message;
    /**
     * True when the server says the current user is subscribed; this picks which of the two blocks
     * is shown.
     */
    private boolean subscription;
    /**
     * Images holds full URLs, already prefixed with AppConfig.URL_IMAGES. video holds bare links
     * that are prefixed where they are used.
     */
    private ArrayList<String> Images = new ArrayList<>();
    private ArrayList<String> video = new ArrayList<>();
    private String subscribers;
    /**
     * Set once getData finds a non-image entry with a non-empty link.
     */
    private boolean isvideo = false;
    private UserActions userActions;
    Bundle bundle;
    /**
     * Kept from onCreateOptionsMenu so later calendar actions can change the item icon at index 1.
     */
    private Menu menu;
    /**
     * Three parallel arrays filled by getData, where index i of each describes the same media
     * entry.
     */
    private String[] imageId, media_type;
    private String[] media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        gpsTracker = new GPSTracker(this);


        // Try to get extras
        bundle = getIntent().getExtras();
        // Each extra is read by key; the launching intent must carry all of them as strings.
        dateTime = bundle.getString("start_date");
        event_id = bundle.getString("event_id");
        title = bundle.getString("title");
        location = bundle.getString("location");
        description = bundle.getString("description");
        address = bundle.getString("address");
        latitude = bundle.getString("latitude");
        longitude = bundle.getString("longitude");
        distance = bundle.getString("distance");
        image_link = bundle.getString("image_link");
        userid = bundle.getString("userid");
        creatorName = bundle.getString("creatorName");
        end_date = bundle.getString("end_date");
        // The "count" extra must be a decimal integer string, because Integer.parseInt throws on
        // null or on other text.
        commentcount = Integer.parseInt(bundle.getString("count"));


        String cc = getcount(commentcount);

        //noinspection ConstantConditions
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(creatorName);
        }


        // Prepare data sent from the event clicked
        getData(event_id);
        // getData has just queued its request; the text fields below come from the extras and show
        // at once, while media and subscription state arrive later.
        event_commentCounter.setText(cc);
        event_title.setText(title);
        event_description.setText(description);
        // Loads a static map image centred on the event's coordinates.
        showMapThumb(latitude, longitude);
        event_distance.setText(Utils.getDistance(distance));
        event_location.setText(location);
        event_address.setText(address);
        event_dateStart.setText(Utils.getFormatDate(dateTime));
        event_timeStart.setText(Utils.getFormatTime(dateTime));
        event_dateEnd.setText(Utils.getFormatDate(end_date));
        event_timeEnd.setText(Utils.getFormatTime(end_date));
        userActions = new UserActions(this);

        // some on click listeners
        event_video_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Plays the first video link collected by getData.
                playVideo();


            }
        });
        event_get_direction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens directions with the event's latitude and longitude as the destination.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?daddr=" + latitude + "," + longitude));
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);

            }
        });


        // if a comment icon is clicked
        // the user sees the comments window
        event_viewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View concernedView) {
                // Passes the icon's on-screen Y position, so the comments screen knows where the
                // tap started.
                final Intent intent = new Intent(EventDetailsActivity.this, CommentsActivity.class);
                int[] startingLocation = new int[2];
                concernedView.getLocationOnScreen(startingLocation);
                intent.putExtra("arg_drawing_start_location", startingLocation[1]);
                // The event id must parse as an int for the comments screen.
                intent.putExtra("eventId", Integer.parseInt(event_id));
                // The result comes back to onActivityResult under COMMENT_DONE.
                startActivityForResult(intent, COMMENT_DONE);
                // Turns off the default window transition.
                overridePendingTransition(0, 0);

            }
        });


        LVevent_subscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Subscribing is allowed only when MainActivity.isComplete is set; otherwise the
                // user only sees a toast.
                if (MainActivity.isComplete) {
                    new ShowToast(EventDetailsActivity.this).show("Subscribing...");
                    // The current user's id is turned into a String by concatenating it with an
                    // empty string.
                    userActions.subscribe(event_id, new CurrentUser(EventDetailsActivity.this).getId() + "");
                } else {
                    new ShowToast(EventDetailsActivity.this).show(R.drawable.ic_sad, "You have an incomplete profile");
                }

            }
        });
        LVevent_unsubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShowToast(EventDetailsActivity.this).show("Unsubscribing...");
                // Unsubscribing has no profile check, unlike subscribing.
                userActions.unsubscribe(event_id, new CurrentUser(EventDetailsActivity.this).getId() + "");
            }
        });


        // DIAL THE USER INTENT
        event_userCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Check if number is available
                if (!number.equals("Not available")) {

                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    // The CALL_PHONE permission is only checked here, never requested; when it is
                    // missing the user gets a toast and no call is made.
                    if (ActivityCompat.checkSelfPermission(EventDetailsActivity.this,
                            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        new ShowToast(EventDetailsActivity.this).show("You cant make call, Permission denied");
                        return;
                    }
                    startActivity(callIntent);
                } else {
                    new ShowToast(EventDetailsActivity.this).show("No Number");
                }

            }
        });


        event_userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View concernedView) {
                int[] startingLocation = new int[2];
                concernedView.getLocationOnScreen(startingLocation);
                // Moves the X coordinate to the horizontal centre of the image; Y stays at the top
                // edge.
                startingLocation[0] += concernedView.getWidth() / 2;
                // userid must parse as an int; the name and image come from the static creator
                // fields.
                UserProfileActivity.startUserProfileFromLocation(startingLocation,
                        EventDetailsActivity.this,
                        Integer.parseInt(userid),
                        userFname + " " + userLname,
                        image);
                overridePendingTransition(0, 0);
            }
        });

        // Profile loading is queued last, after all listeners are set.
        getUserDetails(userid);


    }

    /**
     * Adds "comment" or "comments" to the count: 3 gives "3 comments", while 1 and 0 give "1
     * comment" and "0 comment", because only counts above 1 take the plural.
     */
    private String getcount(int commentcount) {
        String counting = "";
        if (commentcount > 1) {
            counting = commentcount + " comments";
        } else {
            counting = commentcount + " comment";
        }
        return counting;
    }

    /**
     * Fetching users
     *
     * @param id
     */
    private void getUserDetails(final String id) {

        // POSTs user_id and expects JSON with a "user" object. Each key is read with getString, so
        // a missing key throws JSONException and falls into the catch below before loadUser runs.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.USER_DETAILS_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jObj = new JSONObject(s);
                    JSONObject ja = jObj.getJSONObject("user");

                    userFname = ja.getString("firstname");
                    userLname = ja.getString("lastname");
                    email = ja.getString("email");
                    about = ja.getString("about");
                    gender = ja.getString("gender");
                    age = ja.getString("age");
                    Country = ja.getString("country");
                    image = ja.getString("image");
                    city = ja.getString("city");
                    number = ja.getString("number");
                    address1 = ja.getString("address");
                    website = ja.getString("website");
                    post_count = ja.getString("post_count");
                    friend_count = ja.getString("friend_count");

                    // check some values if available or not
                    if (age.equals("0000-00-00")) {
                        // The server sends "0000-00-00" when there is no birth date; it is shown
                        // as empty.
                        age = "";
                    }
                    if (address1.equals("N/A")) {
                        address1 = "";
                    } else {
                        // Joins the street with city and country; for example, "5 Oak Rd", "Lagos"
                        // and "NG" give "5 Oak Rd, Lagos, NG". "N/A" becomes empty and drops the
                        // city and country too.
                        address1 = address1 + ", " + city + ", " + Country;
                    }
                    if (number.equals("---")) {
                        // Turns the server's "---" into the marker that the call listener checks
                        // for.
                        number = "Not available";
                    }


                    // Once all fields are set, loadUser pushes them into the views.
                    Log.e("user details found --> ", userFname + " " + userLname + " AGE date->" + age + " " + Country);
                    // Load user details here
                    loadUser();


                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the body is not JSON or a key is missing; the creator section
                    // stays hidden.
                    new ShowToast(EventDetailsActivity.this).show(R.drawable.ic_sad, "Ooh, something's not right!");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failure; the creator section stays hidden.
                new ShowToast(EventDetailsActivity.this).show("Check network or data");
                Log.e(TAG, "Fetching details error : " + error.getMessage());


            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting params
                Map<String, String> params = new Hashtable<String, String>();
                // Sent as the form field "user_id", holding the event creator's id from the
                // extras.
                params.put(ARG_USER_ID, id);


                return params;
            }

        };

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }


    /**
     * Shows the event creator's details
     */
    private void loadUser() {
        // Fills the creator section from the static fields set by getUserDetails.
        event_username_email.setText(email);
        event_username.setText(userFname + " " + userLname);
        event_username_call.setText(number);
        // The server returns only an image name, which is appended to the profile base URL.
        String profilePhoto = AppConfig.URL_PROFILE + image;
        try {
            // Loads a half-size thumbnail first, crops the image to a circle and caches both the
            // original and transformed images on disk.
            Glide.with(this)
                    .load(profilePhoto)
                    .crossFade()
                    .thumbnail(0.5f).transform(new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(event_userImage);

        } catch (IllegalArgumentException IE) {
            // Caught so a load that Glide rejects, such as one for a destroyed activity, does not
            // crash the screen.
            IE.printStackTrace();
        }
        // Shown only here, so the creator section appears only after a profile has parsed.
        ViewUtils.showView(posterUser);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result feedback
        Log.e(TAG, " request code-> " + requestCode + " result code-> " + resultCode + " Data-> " + data);

        // Only COMMENT_DONE with RESULT_OK and non-null data changes anything; every other result
        // is logged and ignored.
        switch (requestCode) {
            case COMMENT_DONE:
                switch (resultCode) {

                    case RESULT_OK:

                        if (data != null) {
                            Bundle extras = data.getExtras();
                            // Adds the count returned under "position" to the total. getInt gives
                            // 0 when the key is absent, so 4 existing plus 2 returned gives "6
                            // comments".
                            commentcount = commentcount + extras.getInt(COUNT);
                            Log.e(TAG, " Data-> " + commentcount);
                            event_commentCounter.setText(getcount(commentcount));
                        }

                        break;
                }
                break;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored for later icon changes; it is null until the framework calls this method.
        this.menu = menu;

        getMenuInflater().inflate(R.menu.menu_event, menu);
        // Reads the saved boolean for this event_id from the "event" preferences; when it is set,
        // the item at index 1 shows the busy icon.
        boolean added = SharedPreferencesP.getValueB(this, false, event_id, "event");
        if (added) {
            menu.getItem(1).setIcon(R.drawable.ic_event_busy_black_24dp);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The checks are separate ifs, not else-ifs, and super always runs afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        if (item.getItemId() == R.id.ic_action_share) {
            preparePhotoForShare();
        }
        if (item.getItemId() == R.id.ic_action_addcal) {
            // Toggles the calendar entry: a saved event is removed and gets the add icon back,
            // otherwise addEvent runs.
            boolean added = SharedPreferencesP.getValueB(this, false, event_id, "event");
            if (added) {
                Utils.removeEvent(this, event_id);
                menu.getItem(1).setIcon(R.drawable.ic_insert_invitation_black_24dp);
            } else {
                addEvent();
            }

        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds the event to the calendar when permission is held; otherwise it asks for READ_CALENDAR
     * and WRITE_CALENDAR under request code 331. onRequestPermissionsResult then calls back into
     * this method on a grant.
     */
    private void addEvent() {
        // MUltiple permission
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.READ_CALENDAR) && ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_CALENDAR)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                new android.support.v7.app.AlertDialog.Builder(this).setTitle("Permission to access your calendar")
                        .setMessage("We need to have access to your calendar to be able to add this event to it").setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Asks directly instead of calling addEvent, which would only show
                                // this explanation again.
                                dialog.dismiss();
                                // Ask again (addEvent would only show this explanation again)
                                ActivityCompat.requestPermissions(EventDetailsActivity.this, new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR}, 331);
                            }
                        }).setIcon(R.drawable.ic_fail).show();


            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR}, 331);
            }
        } else {
            // Add event to calender
            Utils.addEvent(this, Utils.convertTimeToMilliseconds(dateTime), Utils.convertTimeToMilliseconds(end_date), "\"" + title + "\" an event on MUHADU", event_id);
            // Matches the icon that onCreateOptionsMenu shows for an event that has been added.
            // Start and end were turned into milliseconds and the title was wrapped in quotes for
            // the entry.
            menu.getItem(1).setIcon(R.drawable.ic_event_busy_black_24dp);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only request code 331 is handled, and only grantResults[0] is checked. A cancelled
        // request returns an empty array, which falls into the rejection toast.
        switch (requestCode) {
            case 331: {
                // If request is cancelled, the result arrays are empty.
                // Permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Runs addEvent again; with permission now held, it takes the branch that adds
                    // the entry.
                    addEvent();

                } else {
                    new ShowToast(this).show("Permission rejected, you cannot add event to calender");
                }
                return;
            }
        }
    }


    /**
     * Created in onCreate with this activity as its context.
     */
    private GPSTracker gpsTracker;

    // 'preparePhotoForShare' Function
    // called when share photo is clicked
    private void preparePhotoForShare() {
        // Downloads the event image on a worker thread, saves it as a JPEG file and then opens the
        // share chooser.
        new ShowToast(this).show("Please wait");
        final String EventImage = AppConfig.URL_IMAGES + image_link;
        // One-element array so the anonymous Runnable can store the bitmap, since locals it
        // captures cannot be reassigned.
        final Bitmap[] image = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Glide's get() blocks until the bitmap is ready, which is why this runs on a
                    // separate thread and not the main one.
                    image[0] = Glide.with(EventDetailsActivity.this)
                            .load(EventImage)
                            .asBitmap()
                            .into(-1, -1)
                            .get();

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Encodes the bitmap as JPEG at quality 100, then writes the bytes to a fixed
                    // file name that each share overwrites.
                    image[0].compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // This path must match the one sendPhotoForShare builds for EXTRA_STREAM.
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "image_temp.jpg");
                    FileOutputStream fo = new FileOutputStream(file);
                    fo.write(bytes.toByteArray());
                    fo.close();

                    // Called on the worker thread only after the file has been written and closed.
                    sendPhotoForShare();


                } catch (Throwable e) {
                    // Catches any failure along the way, such as a missing image link, a failed
                    // download or a failed write, with one toast.
                    new ShowToast(EventDetailsActivity.this).show(R.drawable.ic_sad, "Sorry, you can't share this event due to missing information like 'IMAGE'", Toast.LENGTH_LONG);
                    e.printStackTrace();
                }
            }
        });

        thread.start();

    }


    // 'sendPhotoForShare' Function
    // shares the saved event image with the event details
    private void sendPhotoForShare() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Muhadu Events");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getMessage());
        // File.toURI ends with a slash for an existing directory, so the file name is appended
        // directly to form the URI of the saved image.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Environment.getExternalStorageDirectory().toURI() + "image_temp.jpg"));
        startActivity(Intent.createChooser(shareIntent, "Share with..."));


    }


    /**
     * POSTs the event id and the current user id, and expects "images", "subscription" and
     * "subscribers". A JSONException anywhere skips the rest, so neither the pager nor the
     * subscription blocks are set up.
     */
    public void getData(final String id) {

        StringRequest strReq = new StringRequest(Request.Method.POST, AppConfig.URL_EVENT_IMAGES, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("images");
                    subscription = jObj.getBoolean("subscription");
                    subscribers = jObj.getString("subscribers");
                    // Sized to the images array; with zero entries the loops do nothing and the
                    // pager gets an empty list.
                    media = new String[jsonArray.length()];
                    imageId = new String[jsonArray.length()];
                    media_type = new String[jsonArray.length()];
                    for (int i = 0, count = jsonArray.length(); i < count; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // optString returns "" for a missing key, so array entries are never null.
                        media[i] = jsonObject.optString("link");
                        imageId[i] = jsonObject.optString("media_id");
                        media_type[i] = jsonObject.optString("media_type");
                    }
                    // Check which is available image or video
                    for (int j = 0, l = media.length; j < l; j++) {
                        // Every entry whose type is not "image" counts as a video, but only when
                        // its link is non-empty.
                        if (media_type[j].equals("image")) {
                            Images.add(AppConfig.URL_IMAGES + media[j]);

                        } else {
                            if (media[j] != null && !media[j].equals("")) {
                                video.add(media[j]);
                                isvideo = true;
                            }
                        }

                    }


                    Log.e("Images found --> ", Images.toString());
                    Log.e("Video found --> ", video.toString());
                    Log.e("subscription  --> ", String.valueOf(subscription));
                    // Showing images or video
                    showImages();
                    // showImages has already set up the pager and subscription blocks; showVideo
                    // acts only when a video was found.
                    showVideo();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error is only printed; the media area and subscription blocks
                // keep their layout defaults.
                System.out.println("JSon Error... " + error.getMessage());
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting params
                Map<String, String> params = new Hashtable<String, String>();
                params.put("event_id", id);
                params.put("user_id", new CurrentUser(EventDetailsActivity.this).getId() + "");
                return params;
            }

        };
        // Sets an initial timeout of 0 ms, one retry and a backoff multiplier of 1.0.
        strReq.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }


    /**
     * Binds the image pager, shows the subscriber count and picks the subscription block based on
     * the server's state.
     */
    private void showImages() {
        init(Images);
        subscribersNum.setText(subscribers);
        // A subscribed user sees the unsubscribe block; anyone else sees the subscribe block.
        if (subscription) {
            subscribehide();
        } else {
            subscribeshow();
        }


    }

    public void subscribeshow() {
        ViewUtils.showView(LVevent_subscription);
        ViewUtils.goneView(LVevent_unsubscription);

    }

    public void subscribehide() {

        ViewUtils.showView(LVevent_unsubscription);
        ViewUtils.goneView(LVevent_subscription);

    }

    private void showVideo() {
        // isvideo is true only after an add to the list, so get(0) is reached only when the list
        // is non-empty.
        if (isvideo == true && video.get(0) != null && !video.get(0).equals("")) {
            try {
                // Loads a preview of the first video link into the video picture.
                Glide
                        .with(this)
                        .load(AppConfig.URL_IMAGES + video.get(0))
                        .into(event_video_picture);

            } catch (IllegalArgumentException IE) {
                IE.printStackTrace();
            }
            ViewUtils.showView(LVvideo);
        }

    }

    private void playVideo() {
        Intent playVideo = new Intent(this, MyPlayerActivity.class);
        playVideo.putExtra("video", AppConfig.URL_IMAGES + video.get(0));
        startActivity(playVideo);
    }

    private void init(ArrayList<String> IMAGES) {


        // Each null check lets the pager and indicator be missing from the layout without a crash.
        ViewPager mPager = findViewById(R.id.pager);
        if (mPager != null) {
            mPager.setAdapter(new SlidingImage_Adapter(this, IMAGES));
        }
        CirclePageIndicator indicator = findViewById(R.id.indicator);

        if (indicator != null) {
            indicator.setViewPager(mPager);
        }

        // Turns a 5 dp dot radius into pixels; for example, a density of 2.0 gives 10 px.
        final float density = getResources().getDisplayMetrics().density;


        if (indicator != null) {
            indicator.setRadius(5 * density);
        }


        // Pager listener over indicator
        if (indicator != null) {
            // Registered on the indicator, which forwards page events from the pager it is bound
            // to.
            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    currentPage = position;

                }

                @Override
                public void onPageScrolled(int pos, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int pos) {

                }
            });
        }

    }

    // Show thumb
    private void showMapThumb(String latitude, String longitude) {
        // Requests a 600x400 road map at zoom 15, centred on the event, with one red marker
        // labelled M at the same point.
        String url = "http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=15&size=600x400&markers=color:red|label:M|" + latitude + "," + longitude + "&maptype=roadmap&sensor=false";


        try {
            Glide
                    .with(this)
                    .load(url).crossFade()
                    .thumbnail(0.5f)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(event_map_picture);

        } catch (IllegalArgumentException IE) {
            IE.printStackTrace();
        }

    }


    /**
     * Builds the share text: title, formatted start and end, description, address with location,
     * and the store link. The text is also kept in the message field.
     */
    public String getMessage() {
        String dateStart = Utils.getFormatDate(dateTime) + " " + Utils.getFormatTime(dateTime);
        String dateEnd = Utils.getFormatDate(end_date) + " " + Utils.getFormatTime(end_date);
        message = "Event title: " + title +
                "\nEvent Start: " + dateStart +
                "\nEvent End: " + dateEnd +
                "\nEvent description: " + description +
                "\nEvent Location: " + address + ", @ " + location +
                "\nShared using Muhadu android application" +
                "\n" + Utils.getPlaystoreLink(this);
        return message;
    }

}
