/*
 * Robolectric tests for the four event editors, new public, new private, edit public and edit
 * private, run against the stub Backend server. A fresh signed-in user and a simulated GPS
 * position are set up before each test, so that user owns at most the one event a test creates.
 * Helpers fill the form, answer the date and time pickers, feed picked files whose bytes are their
 * own names, and post through the menu, waiting for the editor to finish. Results are then read
 * back from the server, including each uploaded file's content, so the assertions can check which
 * media were kept and in what order.
 */
package com.minolix.dsaved.muhadu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.Spinner;

import com.minolix.dsaved.muhadu.Activities.AddEvent;
import com.minolix.dsaved.muhadu.Activities.Add_Private_Event;
import com.minolix.dsaved.muhadu.Activities.EditEvent;
import com.minolix.dsaved.muhadu.Activities.EditEventPrivate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.minolix.dsaved.muhadu.Backend.postEvent;
import static com.minolix.dsaved.muhadu.Backend.text;
import static com.minolix.dsaved.muhadu.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventEditorsTest {

    /**
     * Base URL of the stub server, used to download uploaded files and compare their content.
     */
    private static final String BASE = Backend.SERVER.baseUrl();
    private final Application app = RuntimeEnvironment.getApplication();
    private String uid;

    @Before
    public void signInSomewhere() throws Exception {
        // A fresh signed-in user per test, so ownEvent sees only the event that test made.
        uid = Backend.newUser(app, "Ann", "ann" + System.nanoTime() + "@x.org", "1990-05-01", "Female", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The editors take their coordinates from the device position; this one makes the posted
        // latitude come out as "0.35".
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(0.35);
        here.setLongitude(32.58);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** A picked file whose bytes are its name. */
    private static Uri media(String name) {
        // Registers a content URI whose stream yields the name's UTF-8 bytes, so an uploaded file
        // can be identified by reading it back as text.
        Uri uri = Uri.parse("content://picker/" + name);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(name.getBytes(StandardCharsets.UTF_8)));
        return uri;
    }

    private static void pick(Activity a, int button, Uri... uris) {
        a.findViewById(button).performClick();
        // The pick button must ask for content with ACTION_GET_CONTENT and for a result.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The first URI is set as the data; with several, a ClipData holding all of them in order
        // is added as well, as a multi-select picker returns them.
        Intent result = new Intent().setData(uris[0]);
        if (uris.length > 1) {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            result.setClipData(clip);
        }
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, result);
    }

    /**
     * Opens the date picker from a field, then the time picker that follows it, and confirms both.
     */
    private static void dateTime(Activity a, int field, int day, int hour) {
        a.findViewById(field).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 5 shows as 06 in the field.
        date.updateDate(2030, 5, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback run and open the time dialog before it is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Minutes are always 30, so the field ends in ":30:00".
        time.updateTime(hour, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Everything a new event needs but media and quotas. */
    private static void fill(Activity a) {
        type(a, R.id.event_title, "Launch party");
        type(a, R.id.event_description, "Music and food");
        type(a, R.id.event_location, "The Hall");
        type(a, R.id.event_address, "1 Main St");
        type(a, R.id.event_city, "Kampala");
        dateTime(a, R.id.event_sDatetime, 5, 18);
        // The end date is typed directly in the same form rather than picked.
        type(a, R.id.event_eDatetime, "2030-06-05 22:30:00");
        // Tapping the map text must reveal the map section; the form is checked to have reached
        // that state.
        a.findViewById(R.id.map_text).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.LVmap).getVisibility());
    }

    private static void post(Activity a) {
        // Posting uploads in the background, and the editor finishes once the server has answered,
        // so waiting on isFinishing covers the whole post.
        shadowOf(a).clickMenuItem(R.id.action_post);
        Backend.await(a::isFinishing);
    }

    private JSONObject ownEvent() throws Exception {
        JSONArray own = new JSONObject(Backend.post("getownevents", "userID", uid)).getJSONArray("event");
        // Exactly one own event is expected, which also fails a test if a refused post was sent
        // anyway.
        assertEquals(1, own.length());
        return own.getJSONObject(0);
    }

    private JSONArray media(JSONObject event) throws Exception {
        return new JSONObject(Backend.post("getimages", "event_id", event.getString("event_id"), "user_id", uid))
                .getJSONArray("images");
    }

    private static String file(JSONArray media, int i) throws Exception {
        // Downloads an uploaded file by its link and returns its content as text, which equals the
        // picked file's name or the text given to b64.
        try (InputStream in = new URL(BASE + "uploads/" + media.getJSONObject(i).getString("link")).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Base64 of a string, used as image and video payloads for Backend.postEvent so the stored
     * file reads back as that string.
     */
    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /** The extras MyEventAdapter gives the editors. */
    private Intent edit(Class<?> editor, JSONObject e) throws Exception {
        Intent intent = new Intent(app, editor);
        // Every key is read with getString, so the event JSON must hold each of them or this
        // throws.
        for (String key : new String[]{"event_id", "title", "location", "description", "address", "type",
                "image_link", "latitude", "longitude", "userid", "start_date", "end_date"}) {
            intent.putExtra(key, e.getString(key));
        }
        return intent;
    }

    @Test
    public void publicEventIsPostedWithTheImagesKeptAndAVideo() throws Exception {
        AddEvent a = Robolectric.buildActivity(AddEvent.class).setup().get();
        fill(a);
        assertEquals("2030-06-05 18:30:00", text(a, R.id.event_sDatetime));
        // Three images picked at once through ClipData.
        pick(a, R.id.image_camera, media("img-a"), media("img-b"), media("img-c"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.LVimages).getVisibility());
        RecyclerView list = a.findViewById(R.id.image_recyclerView);
        // Idling 100 ms lets the image list lay out its rows so the first view holder exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Deleting the first image leaves the last two, so the upload should hold the second and
        // third files only.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.user_image_delete).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        pick(a, R.id.image_video, media("clip"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.LVvideo).getVisibility());

        post(a);
        JSONObject e = ownEvent();
        assertEquals("Launch party", e.getString("title"));
        assertEquals("0", e.getString("type"));
        assertEquals("0.35", e.getString("latitude"));
        assertEquals("2030-06-05 22:30:00", e.getString("end_date"));
        JSONArray m = media(e);
        // Two kept images, then the video, in that order; "0" above is the public type.
        assertEquals(3, m.length());
        assertEquals("img-b", file(m, 0));
        assertEquals("img-c", file(m, 1));
        assertEquals("video", m.getJSONObject(2).getString("media_type"));
        assertEquals("clip", file(m, 2));
    }

    @Test
    public void privateEventIsPostedWithItsQuotasAndAgeRange() throws Exception {
        Add_Private_Event a = Robolectric.buildActivity(Add_Private_Event.class).setup().get();
        fill(a);
        // The private editor picks its image through a different button from the public one.
        pick(a, R.id.image_text, media("poster"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.LVimages).getVisibility());
        type(a, R.id.event_numMale, "3");
        type(a, R.id.event_numFemale, "4");
        ((Spinner) a.findViewById(R.id.event_age_limit)).setSelection(2);

        // The spinner's third entry is expected to post as "21 - 35", and the quotas are stored
        // separately, under privateeventsetting, with type "1".
        post(a);
        JSONObject e = ownEvent();
        assertEquals("1", e.getString("type"));
        assertEquals("21 - 35", e.getString("age_limit"));
        JSONObject quotas = new JSONObject(Backend.post("privateeventsetting", "event_id", e.getString("event_id")));
        assertEquals("3", quotas.getString("numMale"));
        assertEquals("4", quotas.getString("numFemale"));
        assertEquals("poster", file(media(e), 0));
    }

    @Test
    public void missingTitleOrQuotasAreRefusedWithAMessageAndNothingIsSent() throws Exception {
        AddEvent a = Robolectric.buildActivity(AddEvent.class).setup().get();
        fill(a);
        // A title of only a space counts as missing.
        type(a, R.id.event_title, " ");
        // The menu is clicked directly instead of through post, which would wait forever for a
        // finish that a refused post never reaches.
        shadowOf(a).clickMenuItem(R.id.action_post);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please add the event title", ShadowToast.getTextOfLatestToast());

        Add_Private_Event p = Robolectric.buildActivity(Add_Private_Event.class).setup().get();
        fill(p);
        // A private event with no quotas is refused with its own message.
        shadowOf(p).clickMenuItem(R.id.action_post);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please add how many men and women may attend", ShadowToast.getTextOfLatestToast());

        // Neither editor finished and the server holds no event for this user.
        assertFalse(a.isFinishing() || p.isFinishing());
        assertEquals(0, new JSONObject(Backend.post("getownevents", "userID", uid)).getJSONArray("event").length());
    }

    @Test
    public void editingChangesTheTitleAndCityAndReplacesOneImage() throws Exception {
        // Two images and a video, base64 encoded, so their files read back as plain text.
        postEvent(uid, "Old title", null, "image_count", "2", "image0", b64("one"), "image1", b64("two"),
                "video", b64("film"));
        EditEvent a = Robolectric.buildActivity(EditEvent.class, edit(EditEvent.class, ownEvent())).setup().get();
        assertEquals("Old title", text(a, R.id.event_title));
        // The existing video loads asynchronously, so the check waits until its section shows.
        Backend.await(() -> a.findViewById(R.id.LVvideo).getVisibility() == View.VISIBLE);

        type(a, R.id.event_title, "New title");
        // The second image's change button replaces that image in place, so the order becomes one,
        // three, film.
        pick(a, R.id.change_image2, media("three"));
        // the city is not handed to the editor: an empty one is refused, the typed one kept
        shadowOf(a).clickMenuItem(R.id.action_post);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please add the event city", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a, R.id.event_city, "Entebbe");
        post(a);
        JSONObject e = ownEvent();
        assertEquals("New title", e.getString("title"));
        assertEquals("Entebbe", e.getString("city"));
        JSONArray m = media(e);
        assertEquals(3, m.length());
        assertEquals("one", file(m, 0));
        assertEquals("three", file(m, 1));
        assertEquals("film", file(m, 2));
    }

    @Test
    public void privateEditorLoadsAndSavesItsQuotasAndAgeRange() throws Exception {
        // Only numFemale is passed here; the editor must still load a value for men from the
        // server.
        postEvent(uid, "Dinner", "25 - 40", "numFemale", "6");
        EditEventPrivate a = Robolectric.buildActivity(EditEventPrivate.class,
                edit(EditEventPrivate.class, ownEvent())).setup().get();
        // The attenders section appears once the private settings have loaded from the server.
        Backend.await(() -> a.findViewById(R.id.LLattendersbody).getVisibility() == View.VISIBLE);
        assertEquals("5", text(a, R.id.event_numMale));
        assertEquals("6", text(a, R.id.event_numFemale));
        assertEquals("25 - 40", ((Spinner) a.findViewById(R.id.event_age_limit)).getSelectedItem());

        // The city is not among the extras, so it is typed before posting, or the post would be
        // refused.
        type(a, R.id.event_numMale, "7");
        type(a, R.id.event_city, "Kampala");
        post(a);
        // The men's quota is changed, while the women's quota and the age range round-trip
        // unchanged.
        JSONObject quotas = new JSONObject(Backend.post("privateeventsetting", "event_id", ownEvent().getString("event_id")));
        assertEquals("7", quotas.getString("numMale"));
        assertEquals("6", quotas.getString("numFemale"));
        assertEquals("25 - 40", quotas.getString("age_limit"));
    }
}
