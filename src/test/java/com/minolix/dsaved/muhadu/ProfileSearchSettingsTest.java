/*
 * Drives the profile, profile-editing, settings and search screens under Robolectric against
 * Backend, and checks both what the screens show and what the server and the local store hold
 * afterwards. Tests seed their own users and events through Backend with nanoTime-suffixed names.
 * They build the activities with Robolectric and feed started-for-result intents back by hand to
 * walk a round trip such as profile, edit, save and refresh. The search and findEditText helpers
 * reach the text field inside the material search bar and fire the keyboard's search action.
 */
package com.minolix.dsaved.muhadu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Switch;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.minolix.dsaved.muhadu.Activities.SearchActivity;
import com.minolix.dsaved.muhadu.Activities.SettingsActivity;
import com.minolix.dsaved.muhadu.Activities.UpdateProfile;
import com.minolix.dsaved.muhadu.Activities.UserProfileActivity;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static com.minolix.dsaved.muhadu.Backend.birthDate;
import static com.minolix.dsaved.muhadu.Backend.postEvent;
import static com.minolix.dsaved.muhadu.Backend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileSearchSettingsTest {

    static {
        // Touching Backend.SERVER in the static initializer forces Backend's class initialization
        // before any test here runs, so whatever it sets up is ready before the first activity
        // sends a request.
        Backend.SERVER.port();
    }

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    /**
     * Appends the current nanoTime, so emails and event titles made by one test do not match those
     * of another. For example, "ann" becomes "ann" followed by a long run of digits.
     */
    private static String unique(String word) {
        return word + System.nanoTime();
    }

    /**
     * Opens the profile screen for a numeric user id and returns once lvProfile is visible, which
     * the tests take as the profile having loaded. The uid must parse as an int, or parseInt
     * throws.
     */
    private Activity profile(String uid, String img) {
        Intent i = new Intent(app, UserProfileActivity.class).putExtra(UserProfileActivity.ARG_USER_ID, Integer.parseInt(uid))
                .putExtra(UserProfileActivity.ARG_USER_FN, "Someone").putExtra(UserProfileActivity.ARG_USER_IMG, img);
        Activity a = Robolectric.buildActivity(UserProfileActivity.class, i).setup().get();
        Backend.await(() -> a.findViewById(R.id.lvProfile).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void ownProfileIsUpdatedAndFetchedAgain() throws Exception {
        String email = unique("ann") + "@x.org";
        JSONObject user = new JSONObject(Backend.post("registerviaemail", "fname", "Ann", "lname", "Lee",
                "email", email, "password", "pw")).getJSONObject("user");
        String uid = user.getString("uid");
        // The local copy of the user gets "0000-00-00" as its birth date. That is why the profile
        // shows "Not set" for age and the edit screen's date field comes up empty.
        new SQLiteHandler(app).addUser(uid, "Ann", "Lee", email, "pw", user.getString("image"), "0000-00-00");

        Activity profile = profile(uid, "default.png");
        assertEquals(email, text(profile, R.id.tvEmail));
        for (int id : new int[]{R.id.tvAbout, R.id.tvAge, R.id.tvNumber, R.id.tvAddress, R.id.tvLocation}) {
            assertEquals("Not set", text(profile, id));
        }
        // On the user's own profile the age row is shown even while it is unset; on another user's
        // profile it is gone.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ageView).getVisibility());
        View fab = profile.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        // The edit screen is started for a result, and this same intent is replayed with RESULT_OK
        // later so the profile reloads.
        ShadowActivity.IntentForResult edit = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(UpdateProfile.class.getName(), edit.intent.getComponent().getClassName());
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class, edit.intent).setup().get();
        assertEquals("Ann", text(update, R.id.tvFname));
        assertEquals(email, text(update, R.id.tvEmail));
        assertEquals("", text(update, R.id.tvDOB));

        ((EditText) update.findViewById(R.id.tvFname)).setText("Anna");
        ((EditText) update.findViewById(R.id.tvDOB)).setText(birthDate(30, -3));
        ((EditText) update.findViewById(R.id.tvGender)).setText("Female");
        ((EditText) update.findViewById(R.id.tvNumber)).setText("0712345678");
        ((EditText) update.findViewById(R.id.tvAddress)).setText("Main St");
        ((EditText) update.findViewById(R.id.tvLocation)).setText("Kampala");
        ((EditText) update.findViewById(R.id.tvCountry)).setText("Uganda");

        // A real PNG is read relative to the working directory and copied to a temp file that the
        // chooser result will point at. The same bytes are later compared with what the server
        // serves, which shows the upload arrived byte for byte.
        byte[] png = Files.readAllBytes(new File("stubs/server/background.png").toPath());
        File picked = File.createTempFile("avatar", ".png");
        Files.write(picked.toPath(), png);
        update.findViewById(R.id.ivUserAvatar).performClick();
        Intent chooser = shadowOf(update).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Robolectric starts no chooser, so the result is delivered by hand with the temp file's
        // URI, as if the user had picked it.
        shadowOf(update).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        update.findViewById(R.id.fab).performClick();
        // The save completes asynchronously, so the test waits for the screen to finish before
        // reading its result code.
        Backend.await(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());

        // The user is read back from the server to check each edited field. The age field holds
        // the typed birth date unchanged.
        JSONObject saved = new JSONObject(Backend.post("getuserdetails", "user_id", uid)).getJSONObject("user");
        assertEquals("Anna", saved.getString("firstname"));
        assertEquals(birthDate(30, -3), saved.getString("age"));
        assertEquals("Female", saved.getString("gender"));
        assertEquals("0712345678", saved.getString("number"));
        assertEquals("Main St", saved.getString("address"));
        try (InputStream in = new URL(Backend.SERVER.baseUrl() + "profile-photos/" + saved.getString("image")).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        CurrentUser stored = new CurrentUser(app);
        assertEquals("Anna", stored.getFirstName());
        assertEquals(saved.getString("image"), stored.getImg());
        // The stored user reports age 30 for the date built by birthDate(30, -3).
        assertEquals(30, stored.getAge());

        shadowOf(profile).receiveResult(edit.intent, Activity.RESULT_OK, null);
        // Replaying the result makes the profile fetch again. Waiting on the number text keeps the
        // next checks from reading values from before the refresh.
        Backend.await(() -> text(profile, R.id.tvNumber).equals("0712345678"));
        assertEquals("Female", text(profile, R.id.tvSex));
        assertEquals("30 Years", text(profile, R.id.tvAge));
        // The shown address joins address, location and country with ", ". For example, "Main St",
        // "Kampala" and "Uganda" give "Main St, Kampala, Uganda".
        assertEquals("Main St, Kampala, Uganda", text(profile, R.id.tvAddress));

        // the shown address comes back as typed, not with city and country again
        fab.performClick();
        UpdateProfile again = Robolectric.buildActivity(UpdateProfile.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Main St", text(again, R.id.tvAddress));
        assertEquals("Female", text(again, R.id.tvGender));
    }

    @Test
    public void refusedUpdateKeepsTheScreenAndTheStoredUser() throws Exception {
        // The final true makes this the user whose id CurrentUser reports below, and the birth
        // date makes the stored age 25.
        String uid = Backend.newUser(app, "Cy", unique("cy") + "@x.org", birthDate(25, -3), "Male", true);
        // Gender "robot" is neither Male nor Female, so the save is refused with a toast.
        Intent i = new Intent(app, UpdateProfile.class).putExtra("fname", "Cy").putExtra("lname", "Test")
                .putExtra("email", new CurrentUser(app).getEmail()).putExtra("gender", "robot").putExtra("image", "default.png");
        UpdateProfile update = Robolectric.buildActivity(UpdateProfile.class, i).setup().get();
        update.findViewById(R.id.fab).performClick();
        Backend.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Gender must be Male or Female", ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open, and the stored user keeps the same id and age
        // 25, so nothing was written locally.
        assertFalse(update.isFinishing());
        assertEquals(uid, "" + new CurrentUser(app).getId());
        assertEquals(25, new CurrentUser(app).getAge());
    }

    @Test
    public void anotherUsersProfileHidesThePrivateRows() throws Exception {
        // "Me" is created with true and becomes the current user, while "Bo" is created with
        // false, so the profile opened below belongs to someone else.
        Backend.newUser(app, "Me", unique("me") + "@x.org", birthDate(30, -3), "Male", true);
        String other = Backend.newUser(app, "Bo", unique("bo") + "@x.org", birthDate(22, -3), "Female", false);

        Activity profile = profile(other, "default.png");
        assertTrue(text(profile, R.id.tvEmail).startsWith("bo"));
        // On another user's profile, every private row and the edit button are GONE.
        for (int id : new int[]{R.id.ageView, R.id.sexView, R.id.numberView, R.id.addressView, R.id.locationView, R.id.fab}) {
            assertEquals(View.GONE, profile.findViewById(id).getVisibility());
        }
    }

    @Test
    public void switchesStayAcrossARestartAndTheVersionShows() {
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity s = first.get();
        Switch all = s.findViewById(R.id.mySwitch), sub = s.findViewById(R.id.subscrib);
        assertTrue(all.isChecked());
        assertFalse(sub.isChecked());
        assertEquals("1.0", text(s, R.id.versionNumber));

        sub.setChecked(true);
        // Destroying and rebuilding the activity shows that the switch state is read back from
        // storage, not kept by the old instance.
        first.pause().stop().destroy();
        s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((Switch) s.findViewById(R.id.subscrib)).isChecked());

        // turning all notifications off (the row) turns the subscriber ones off and locks them
        s.findViewById(R.id.LVnotification).performClick();
        assertFalse(((Switch) s.findViewById(R.id.subscrib)).isChecked());
        assertEquals(View.VISIBLE, s.findViewById(R.id.deactivate).getVisibility());
        // A new instance reads the off state back: both switches are off, the deactivate view is
        // shown, and the subscriber switch can't be clicked.
        s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((Switch) s.findViewById(R.id.mySwitch)).isChecked());
        assertFalse(((Switch) s.findViewById(R.id.subscrib)).isChecked());
        assertEquals(View.VISIBLE, s.findViewById(R.id.deactivate).getVisibility());
        assertFalse(s.findViewById(R.id.subscrib).isClickable());
    }

    /**
     * Types into the bar's inner field and fires IME_ACTION_SEARCH, the action the keyboard's
     * search key sends. A bar without an EditText would make this throw NullPointerException.
     */
    private static void search(SearchActivity a, String text) {
        EditText field = findEditText(a.findViewById(R.id.searchBar));
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Walks the views depth-first in child order and returns the first EditText in v or its
     * descendants, or null when there is none.
     */
    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEditText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    @Test
    public void searchFindsMatchingEventsWithinTheAgeLimitAndRemembersSearches() throws Exception {
        String uid = Backend.newUser(app, "Di", unique("di") + "@x.org", birthDate(30, -3), "Female", true);
        String word = unique("Quokka");
        // Di is 30. "night" has no age limit and "brunch" allows 25 to 40, so both match. "for
        // teens" is limited to 13 to 19, and "Rock fest" lacks the word, which leaves exactly two
        // hits.
        postEvent(uid, word + " night", null);
        postEvent(uid, "Big " + word + " brunch", "25 - 40");
        postEvent(uid, word + " for teens", "13 - 19");
        postEvent(uid, "Rock fest", null);

        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity a = first.get();
        RecyclerView list = a.findViewById(R.id.rvEvents);
        View empty = a.findViewById(R.id.LVwelcome);
        // The query is lower-cased while the titles keep their case, so the hits show that
        // matching ignores case.
        search(a, word.toLowerCase(Locale.ROOT));
        Backend.await(() -> empty.getVisibility() == View.GONE);
        assertEquals(2, list.getAdapter().getItemCount());
        // measure(0, 0) passes an UNSPECIFIED spec, and layout gives the list a 1000 by 2000 area.
        // Without a layout the RecyclerView has no child views to read titles from.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.event_title));
        }
        assertTrue(titles.toString(), titles.contains(word + " night") && titles.contains("Big " + word + " brunch"));

        search(a, "zzxqv");
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        first.pause().stop().destroy();
        SearchActivity next = Robolectric.buildActivity(SearchActivity.class).setup().get();
        MaterialSearchBar bar = next.findViewById(R.id.searchBar);
        // The rebuilt screen's suggestions hold both past queries, the most recent first.
        assertEquals(Arrays.asList("zzxqv", word.toLowerCase(Locale.ROOT)), bar.getLastSuggestions());

        // navigation: first leaves the search field, then the screen
        findEditText(bar).requestFocus();
        assertTrue(bar.isSearchEnabled());
        // The test takes the first child of the bar's first child to be the navigation button, so
        // it depends on how the library's view is laid out.
        View nav = ((ViewGroup) bar.getChildAt(0)).getChildAt(0);
        nav.performClick();
        assertFalse(bar.isSearchEnabled());
        assertFalse(next.isFinishing());
        nav.performClick();
        assertTrue(next.isFinishing());
    }
}
