/*
 * Robolectric tests that drive the event details screen, and the player, comments and subscribers
 * screens it opens, against the stub Backend server. Each test creates users and an event through
 * Backend, seeds subscriptions or comments with act, then opens the details screen through open,
 * which passes the same extras the list does and waits for the asynchronous loads to finish.
 * Assertions check both the views and, through server or direct posts, what the server stored.
 * MainActivity.isComplete is a static flag that outlives a test, so any test that depends on it
 * sets it first.
 */
package com.minolix.dsaved.muhadu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.minolix.dsaved.muhadu.Activities.CommentsActivity;
import com.minolix.dsaved.muhadu.Activities.EventDetailsActivity;
import com.minolix.dsaved.muhadu.Activities.MainActivity;
import com.minolix.dsaved.muhadu.Activities.MyPlayerActivity;
import com.minolix.dsaved.muhadu.Activities.Subscribers;
import com.minolix.dsaved.muhadu.Activities.UserProfileActivity;
import com.minolix.dsaved.muhadu.utils.AppConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static com.minolix.dsaved.muhadu.Backend.postEvent;
import static com.minolix.dsaved.muhadu.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailsTest {

    static {
        // Reading the port touches Backend.SERVER, so Backend's static setup runs when this class
        // loads, before any test posts to the server.
        Backend.SERVER.port();
    }

    /**
     * Image payload posted for every image field; the same string is reused for each image of an
     * event.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR42mP4z8DwH4QZYAwAR8oH+Rq28akAAAAASUVORK5CYII=";
    /**
     * Event start and end in the server's "yyyy-MM-dd HH:mm:ss" form; START also dates every
     * seeded user action.
     */
    private static final String START = "2030-05-04 18:30:00", END = "2030-05-04 22:00:00";
    /**
     * Both calendar permissions, in the order the activity is expected to request them, since the
     * assertion compares the lists in order.
     */
    private static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The nanoTime suffix makes each email unique, so several users with the same first name never
     * clash; the returned id is a numeric string that later assertions parse with
     * Integer.parseInt.
     */
    private String user(String first, String gender, boolean signIn) throws Exception {
        return Backend.newUser(app, first, first + System.nanoTime() + "@x.org", "1990-01-01", gender, signIn);
    }

    /**
     * Concatenates two arrays, a first then b; for example, the seven-key base of act plus two
     * extra entries gives nine.
     */
    private static String[] join(String[] a, String... b) {
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /**
     * Seeds a useractions row for a user on an event; tag "subscrib" adds a subscription and
     * "addComment" a comment, with further key/value pairs such as the comment text appended
     * through join.
     */
    private static void act(String tag, String user, String eventId, String... more) throws Exception {
        Backend.post("useractions", join(new String[]{"tagtype", tag, "user_id", user, "event_id", eventId,
                "date_create", START}, more));
    }

    /** Opens the event as the list does, waiting for its media and its creator. */
    private EventDetailsActivity open(String eventId, String owner, String count) throws Exception {
        // Fetches the event's media first, so the first link can be passed as image_link exactly
        // as the list would; with no media an empty string is passed.
        JSONArray media = new JSONObject(Backend.post("getimages", "event_id", eventId)).getJSONArray("images");
        // count is the comment count the details screen shows, so passing "2" yields "2 comments";
        // the latitude and longitude reappear in the directions intent.
        Intent intent = new Intent(app, EventDetailsActivity.class)
                .putExtra("event_id", eventId).putExtra("userid", owner).putExtra("title", "Picnic")
                .putExtra("description", "Food").putExtra("location", "Park").putExtra("address", "Main St")
                .putExtra("latitude", "0.3").putExtra("longitude", "32.5").putExtra("distance", "2.44")
                .putExtra("start_date", START).putExtra("end_date", END).putExtra("image_link", media.length() == 0 ? "" : media.getJSONObject(0).getString("link"))
                .putExtra("creatorName", "Olga Test").putExtra("count", count);
        // setup runs the full create/start/resume lifecycle, which starts the screen's server
        // calls.
        EventDetailsActivity a = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        // The pager adapter and the creator row are filled by separate asynchronous loads, so the
        // wait covers both before any test inspects the screen.
        Backend.await(() -> ((ViewPager) a.findViewById(R.id.pager)).getAdapter() != null
                && a.findViewById(R.id.posterUser).getVisibility() == View.VISIBLE);
        return a;
    }

    // the server's answer contains part
    private static BooleanSupplier server(String part, String endpoint, String... params) {
        // Wraps a server query as a BooleanSupplier for Backend.await, which polls it; a failed
        // request becomes an AssertionError because a supplier cannot throw checked exceptions.
        return () -> {
            try {
                return Backend.post(endpoint, params).contains(part);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A RecyclerView creates no child rows until measured and laid out, so this fixes it to 480 by
     * 1600 pixels to make getChildAt return the visible rows.
     */
    private static void layout(RecyclerView list) {
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, exactly), View.MeasureSpec.makeMeasureSpec(1600, exactly));
        list.layout(0, 0, 480, 1600);
    }

    @Test
    public void eventShowsItsImagesVideoCreatorAndStartsItsIntents() throws Exception {
        // The owner is not signed in; the second user is the one viewing the screen.
        String owner = user("Olga", "Female", false);
        user("Vic", "Male", true);
        // Three images and one video, so the pager should hold three pages and the video section
        // should show.
        String id = postEvent(owner, "Picnic", null, "image_count", "3", "image0", PNG, "image1", PNG, "image2", PNG,
                "video", "AAAAGGZ0eXBtcDQy");
        EventDetailsActivity a = open(id, owner, "0");

        assertEquals(3, ((ViewPager) a.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(shown(a, R.id.LVvideo));
        assertEquals("Olga Test", text(a, R.id.event_username));

        ShadowActivity shadow = shadowOf(a);
        // The video thumbnail starts the player with the upload URL, which must sit under
        // AppConfig.URL_IMAGES and end in .mp4.
        a.findViewById(R.id.event_video_picture).performClick();
        Intent play = shadow.getNextStartedActivity();
        assertEquals(MyPlayerActivity.class.getName(), play.getComponent().getClassName());
        String video = play.getStringExtra("video");
        assertTrue(video.startsWith(AppConfig.URL_IMAGES) && video.endsWith(".mp4"));
        // Building the player from the very intent it was started with checks that the VideoView
        // is pointed at the same URL.
        VideoView player = Robolectric.buildActivity(MyPlayerActivity.class, play).setup().get().findViewById(R.id.videoView);
        assertEquals(video, shadowOf(player).getVideoURIString());

        // Directions build a maps URL from the latitude and longitude extras, 0.3 and 32.5.
        a.findViewById(R.id.event_get_direction).performClick();
        assertEquals("http://maps.google.com/maps?daddr=0.3,32.5", shadow.getNextStartedActivity().getDataString());
        // The call button is expected to fire ACTION_CALL only once CALL_PHONE is granted, so the
        // permission is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.event_userCall).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0700000000", call.getDataString());
        // The avatar opens the owner's profile, carrying the id as an int extra rather than a
        // string.
        a.findViewById(R.id.event_userImage).performClick();
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(Integer.parseInt(owner), profile.getIntExtra("user_id", 0));
    }

    @Test
    public void subscribeNeedsACompleteProfileRaisesTheCountAndUnsubscribeGoesBack() throws Exception {
        String owner = user("Olga", "Female", false);
        String id = postEvent(owner, "Picnic", null);
        String me = user("Vic", "Male", true);
        EventDetailsActivity a = open(id, owner, "0");
        TextView count = a.findViewById(R.id.subscribersNum);
        assertTrue(shown(a, R.id.LVevent_subscription));

        // With the profile flagged incomplete, subscribing is refused with a toast and the buttons
        // stay as they were.
        MainActivity.isComplete = false;
        a.findViewById(R.id.LVevent_subscription).performClick();
        Backend.await(() -> "You have an incomplete profile".equals(ShadowToast.getTextOfLatestToast()));

        MainActivity.isComplete = true;
        // A successful subscribe swaps subscribe for unsubscribe and raises the shown count from 0
        // to 1; the server must then report subscription true for this user.
        a.findViewById(R.id.LVevent_subscription).performClick();
        Backend.await(() -> shown(a, R.id.LVevent_unsubscription));
        assertFalse(shown(a, R.id.LVevent_subscription));
        assertEquals("1", count.getText().toString());
        assertTrue(server("\"subscription\":true", "getimages", "event_id", id, "user_id", me).getAsBoolean());

        // Unsubscribing reverses both changes, bringing the count back to 0.
        a.findViewById(R.id.LVevent_unsubscription).performClick();
        Backend.await(() -> shown(a, R.id.LVevent_subscription));
        assertFalse(shown(a, R.id.LVevent_unsubscription));
        assertEquals("0", count.getText().toString());
    }

    @Test
    public void fullPrivateEventRefusesWithTheServersMessage() throws Exception {
        String owner = user("Olga", "Female", false);
        // Private event with an age range and one place each for men and women; the seeded male
        // subscriber below takes the only male place.
        String id = postEvent(owner, "Picnic", "18 - 60", "numMale", "1", "numFemale", "1");
        act("subscrib", user("Sam", "Male", false), id);
        user("Vic", "Male", true);
        MainActivity.isComplete = true;
        EventDetailsActivity a = open(id, owner, "0");

        // The refusal text comes from the server, the subscribe button stays, and the shown count
        // stays at the one seeded subscriber, loaded from the server rather than from the intent.
        a.findViewById(R.id.LVevent_subscription).performClick();
        Backend.await(() -> "No places left for men".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(a, R.id.LVevent_subscription));
        assertEquals("1", text(a, R.id.subscribersNum));
    }

    @Test
    public void commentsAreListedEmptyOneRefusedAndTheSentCountIsAddedBack() throws Exception {
        String owner = user("Olga", "Female", false);
        String id = postEvent(owner, "Picnic", null);
        String ann = user("Ann", "Female", false);
        // Two seeded comments, one from each of two users, so the list below should show them in
        // this order.
        act("addComment", ann, id, "comment", "Hi");
        act("addComment", user("Bob", "Male", false), id, "comment", "Yo");
        user("Vic", "Male", true);
        EventDetailsActivity details = open(id, owner, "2");
        assertEquals("2 comments", text(details, R.id.event_commentCounter));

        details.findViewById(R.id.event_viewComment).performClick();
        // Comments open for a result so the details screen can update its counter when they close.
        ShadowActivity.IntentForResult open = shadowOf(details).getNextStartedActivityForResult();
        CommentsActivity c = Robolectric.buildActivity(CommentsActivity.class, open.intent).setup().get();
        RecyclerView list = c.findViewById(R.id.rvComments);
        // Comments load asynchronously, so the list is awaited before layout creates its rows.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        layout(list);
        assertEquals("Ann Test", text(list.getChildAt(0), R.id.tvUserName));
        assertEquals("Hi", text(list.getChildAt(0), R.id.tvComment));
        assertEquals("Bob Test", text(list.getChildAt(1), R.id.tvUserName));
        // Tapping a commenter's name opens that user's profile with the id as an int extra.
        list.getChildAt(0).findViewById(R.id.tvUserName).performClick();
        assertEquals(Integer.parseInt(ann), shadowOf(c).getNextStartedActivity().getIntExtra("user_id", 0));

        View send = c.findViewById(R.id.btnSendComment);
        // Sending with an empty field adds nothing and only sets an animation on the send button.
        send.performClick();
        assertNotNull(send.getAnimation());
        assertEquals(2, list.getAdapter().getItemCount());

        c.<TextView>findViewById(R.id.etComment).setText("Count me in");
        // A typed comment is added to the list at once and the field cleared, while the post
        // reaches the server later, hence the wait before counting the server's comments.
        send.performClick();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("", text(c, R.id.etComment));
        Backend.await(server("Count me in", "getcomments", "post_id", id, "user_id", owner));
        assertEquals(3, new JSONObject(Backend.post("getcomments", "post_id", id, "user_id", owner))
                .getJSONArray("comments").length());

        // Going back finishes with RESULT_OK, and handing that result to the details screen moves
        // its counter from 2 to 3.
        c.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        shadowOf(details).receiveResult(open.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("3 comments", text(details, R.id.event_commentCounter));

        // an event with no comments yet: the server answers no success, and the first comment is taken
        CommentsActivity first = Robolectric.buildActivity(CommentsActivity.class, new Intent(app, CommentsActivity.class)
                .putExtra("eventId", Integer.parseInt(postEvent(owner, "Quiet", null)))).setup().get();
        // The progress wheel is hidden once the empty comment load has returned, so sending
        // afterwards must not be undone by a late reply.
        Backend.await(() -> first.findViewById(R.id.progressWheel).getVisibility() == View.GONE);
        first.<TextView>findViewById(R.id.etComment).setText("First");
        first.findViewById(R.id.btnSendComment).performClick();
        assertEquals(1, first.<RecyclerView>findViewById(R.id.rvComments).getAdapter().getItemCount());
    }

    @Test
    public void ownerListsOpensAndRemovesASubscriber() throws Exception {
        // Here the owner is the signed-in user, since only the owner manages the subscribers list.
        String owner = user("Olga", "Female", true);
        String id = postEvent(owner, "Picnic", null);
        String sam = user("Sam", "Male", false);
        act("subscrib", sam, id);
        Intent intent = new Intent(app, Subscribers.class).putExtra("event_id", id);
        Subscribers s = Robolectric.buildActivity(Subscribers.class, intent).setup().get();
        RecyclerView list = s.findViewById(R.id.rvSubscribers);
        // The list loads asynchronously; one row is expected for the one seeded subscription.
        Backend.await(() -> list.getAdapter().getItemCount() == 1);
        layout(list);
        View row = list.getChildAt(0);
        assertEquals("Sam Test", text(row, R.id.tvUserName));
        // The location shown is the one the seeded user's profile holds on the server.
        assertEquals("Kampala Uganda", text(row, R.id.tvLocation));
        row.findViewById(R.id.ivUserAvatar).performClick();
        assertEquals(Integer.parseInt(sam), shadowOf(s).getNextStartedActivity().getIntExtra("user_id", 0));

        // Removing a subscriber drops the row at once, and the server's list for the event becomes
        // empty afterwards.
        row.findViewById(R.id.ivRemove).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        Backend.await(server("\"users\":[]", "subscribers", "event_id", id));

        // A fresh subscribers screen for the now empty event shows its welcome view instead of
        // rows.
        Subscribers again = Robolectric.buildActivity(Subscribers.class, intent).setup().get();
        Backend.await(() -> shown(again, R.id.LVwelcome));
    }

    /** Stands in for the device's calendar provider. */
    public static class CalendarProvider extends ContentProvider {
        /**
         * Inserted rows in order; an inserted row's id is its position plus one, and a deleted row
         * is set to null rather than removed, so later ids keep pointing at the same slots.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // For example, the first insert stores at index 0 and returns the given URI with id 1
            // appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) {
            // Maps the id back to its index, so deleting id 1 nulls index 0; always reports one
            // row deleted.
            rows.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void menuSharesTheEventAndAddsThenRemovesItFromTheCalendar() throws Exception {
        // Registering the provider under the calendar authority makes the activity's calendar
        // inserts and deletes land in this object.
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        CalendarProvider calendar = Robolectric.buildContentProvider(CalendarProvider.class).create(info).get();
        String owner = user("Olga", "Female", false);
        String id = postEvent(owner, "Picnic", null, "image_count", "1", "image0", PNG);
        user("Vic", "Male", true);
        EventDetailsActivity a = open(id, owner, "0");
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // The toolbar menu is filled after the screen loads, so the wait expects two items, with
        // share first and add-to-calendar second.
        Backend.await(() -> toolbar.getMenu().size() == 2);
        assertEquals(R.id.ic_action_share, toolbar.getMenu().getItem(0).getItemId());

        // Share starts a chooser; the real share intent is carried inside it as EXTRA_INTENT, and
        // its text begins with the title and the formatted start date.
        toolbar.getMenu().performIdentifierAction(R.id.ic_action_share, 0);
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Event title: Picnic\nEvent Start: Sat, 04 May 2030"));

        // refused once: the explanation asks again, a refusal is told
        for (String p : CALENDAR) shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        // With the rationale flag set, add-to-calendar first shows an explanation dialog whose
        // positive button requests both permissions.
        toolbar.getMenu().performIdentifierAction(R.id.ic_action_addcal, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shadowOf(a).getLastRequestedPermission() != null);
        assertEquals(Arrays.asList(CALENDAR), Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        // The test itself delivers a denial of both permissions, after which the activity shows
        // the refusal toast and inserts nothing.
        a.onRequestPermissionsResult(331, CALENDAR, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Backend.await(() -> "Permission rejected, you cannot add event to calender".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(calendar.rows.isEmpty());

        shadowOf(app).grantPermissions(CALENDAR);
        // With permissions granted, the same menu item inserts the event and switches its icon to
        // the busy drawable.
        toolbar.getMenu().performIdentifierAction(R.id.ic_action_addcal, 0);
        assertEquals("\"Picnic\" an event on MUHADU", calendar.rows.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(R.drawable.ic_event_busy_black_24dp, shadowOf(toolbar.getMenu().getItem(1).getIcon()).getCreatedFromResId());

        // A second press deletes the inserted row, leaving null in its slot, and restores the
        // invitation icon.
        toolbar.getMenu().performIdentifierAction(R.id.ic_action_addcal, 0);
        assertEquals(null, calendar.rows.get(0));
        assertEquals(R.drawable.ic_insert_invitation_black_24dp, shadowOf(toolbar.getMenu().getItem(1).getIcon()).getCreatedFromResId());
    }
}
