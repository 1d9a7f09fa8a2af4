/*
 * Walks the start-up path and the main screen: splash routing, the intro, sign-in and
 * registration, the navigation drawer, the home and own-events lists, and feedback. Before each
 * test a fine-location permission is granted and a GPS fix at LAT, LNG is simulated. Shared static
 * helpers read the next started activity, run the main looper, lay the event list out so every row
 * is bound, and detach and reattach the shown fragment. Users and events come from Backend, with
 * names carrying the per-test tag.
 */
package com.minolix.dsaved.muhadu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.minolix.dsaved.muhadu.Activities.Add_Private_Event;
import com.minolix.dsaved.muhadu.Activities.EventDetailsActivity;
import com.minolix.dsaved.muhadu.Activities.IntroActivity;
import com.minolix.dsaved.muhadu.Activities.MainActivity;
import com.minolix.dsaved.muhadu.Activities.SearchActivity;
import com.minolix.dsaved.muhadu.Activities.SettingsActivity;
import com.minolix.dsaved.muhadu.Activities.Splash;
import com.minolix.dsaved.muhadu.Activities.UserProfileActivity;
import com.minolix.dsaved.muhadu.Activities.loginOrRegister.LoginActivity;
import com.minolix.dsaved.muhadu.fragments.FeedbackFragment;
import com.minolix.dsaved.muhadu.fragments.HomeFragment;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.sqlhandler.SessionManager;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.minolix.dsaved.muhadu.Backend.birthDate;
import static com.minolix.dsaved.muhadu.Backend.postEvent;
import static com.minolix.dsaved.muhadu.Backend.text;
import static com.minolix.dsaved.muhadu.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainTest {

    /**
     * The simulated position, which the home test also uses to place an event a known distance
     * away.
     */
    static final double LAT = 0.3476, LNG = 32.5825;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so each test gets its own tag for its
     * emails and titles.
     */
    private final String tag = "" + System.nanoTime();

    @Before
    public void hereAndNow() {
        Backend.SERVER.port();
        // With the permission granted, GPS enabled and a location simulated, the app's location
        // lookups get this fix. The splash test turns the providers off to see the other path.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(LAT);
        here.setLongitude(LNG);
        shadowOf(lm).simulateLocation(here);
    }

    static String started(Activity a) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call moves
        // on to the next start, or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String awaitStarted(Activity a) {
        // A one-element array holds the result because the lambda can only capture effectively
        // final locals. The predicate both stores the class name and tests it.
        String[] next = new String[1];
        Backend.await(() -> (next[0] = started(a)) != null);
        return next[0];
    }

    static void idle() {
        // Runs the tasks already posted to the main looper, such as toasts and fragment
        // transactions, before the test looks at their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Lays the list out tall enough to bind every row and returns the rows. */
    static List<View> rows(Activity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rvEvents);
        // Exact specs of 1080 by 100000 pixels leave room for every row, so the RecyclerView binds
        // all items, not just the few that fit a phone screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    static View row(Activity a, String title) {
        // Null means that no row with that title is listed.
        for (View r : rows(a)) if (text(r, R.id.event_title).equals(title)) return r;
        return null;
    }

    /** Takes the shown fragment off the screen and puts it back, as a return from the back stack does. */
    static void detachAndAttach(MainActivity main) {
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment shown = fm.findFragmentById(R.id.frame);
        // commitNow runs each transaction at once, so the fragment's view is torn down and rebuilt
        // before the method returns, and the list has to load again.
        fm.beginTransaction().detach(shown).commitNow();
        fm.beginTransaction().attach(shown).commitNow();
    }

    static void nav(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void firstStartShowsTheIntroAndSkipStoresItAndOpensSignIn() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // With no introShown flag stored, the splash goes to the intro first.
        assertEquals(IntroActivity.class.getName(), awaitStarted(splash));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(4, intro.getSlides().size());
        click(intro, R.id.skip);
        assertTrue(SharedPreferencesP.getValueB(app, false, "introShown", "introShown"));
        assertEquals(LoginActivity.class.getName(), started(intro));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void splashRoutesBySessionAndIntroAndAsksForLocationWhenOff() throws Exception {
        // The intro is already seen and no user is signed in, so the splash goes to sign-in. After
        // newUser with true, the splash goes to the main screen instead.
        SharedPreferencesP.putValueB(app, true, "introShown", "introShown");
        assertEquals(LoginActivity.class.getName(), awaitStarted(Robolectric.buildActivity(Splash.class).setup().get()));

        Backend.newUser(app, "Sam", "sam" + tag + "@x.org", birthDate(30, -3), "Male", true);
        assertEquals(MainActivity.class.getName(), awaitStarted(Robolectric.buildActivity(Splash.class).setup().get()));

        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both the GPS and the network provider off, the splash shows an alert dialog instead
        // of moving on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        ActivityController<Splash> off = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = off.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Even 2.5 seconds later, with the looper idled, nothing has been started while location
        // is off.
        Thread.sleep(2500);
        idle();
        assertEquals(null, started(splash));

        // the user turns location on in the settings and comes back: the start goes on
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        off.pause().stop();
        assertFalse(splash.isFinishing());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Once GPS is back on, restarting the splash starts an intent, and a splash built from
        // that intent reaches the main screen.
        off.restart();
        Intent again = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), awaitStarted(Robolectric.buildActivity(Splash.class, again).setup().get()));
    }

    @Test
    public void registeringAndSigningInReachTheMainScreenWithTheUserStored() throws Exception {
        String email = "ann" + tag + "@x.org";
        LoginActivity register = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btnSwitch turns the form into registration, which also takes a first and last name.
        click(register, R.id.btnSwitch);
        type(register, R.id.fname, "Ann");
        type(register, R.id.lname, "Lee");
        type(register, R.id.email, email);
        type(register, R.id.password, "pw1");
        click(register, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), awaitStarted(register));
        Map<String, String> user = new SQLiteHandler(app).getUserDetails();
        assertEquals("Lee", user.get("lname"));
        assertEquals("pw1", user.get("password"));
        // A new registration stores "0000-00-00" as the birth date.
        assertEquals("0000-00-00", user.get("age"));
        assertTrue(new SessionManager(app).isLoggedIn());

        String bob = Backend.newUser(app, "Bob", "bob" + tag + "@x.org", birthDate(30, -3), "Male", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "bob" + tag + "@x.org");
        // Accounts made by newUser sign in with the password "secret".
        type(login, R.id.password, "secret");
        click(login, R.id.btnLogin);
        assertEquals(MainActivity.class.getName(), awaitStarted(login));
        user = new SQLiteHandler(app).getUserDetails();
        assertEquals(bob + " Bob", user.get("uid") + " " + user.get("fname"));
    }

    @Test
    public void emptyFieldsAndRefusedSignInShowAMessageAndStoreNothing() throws Exception {
        Backend.newUser(app, "Bo", "bo" + tag + "@x.org", birthDate(30, -3), "Male", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.email, "bo" + tag + "@x.org");
        // With the password empty, the message appears after only idling the looper, with no
        // server answer awaited.
        click(login, R.id.btnLogin);
        idle();
        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());

        type(login, R.id.password, "wrong");
        click(login, R.id.btnLogin);
        // The server refuses a wrong password. After that no screen is started, no user is stored
        // locally and no session exists.
        Backend.await(() -> "Incorrect email or password".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(null, started(login));
        assertTrue(new SQLiteHandler(app).getUserDetails().isEmpty());
        assertFalse(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void mainScreenShowsTheUserAndOffersEventsOnlyToCompleteProfiles() throws Exception {
        Backend.newUser(app, "Cat", "cat" + tag + "@x.org", birthDate(30, -3), "Female", true);
        // isComplete is static and outlives a test, so it is reset before the activity is built.
        // It is then awaited to turn true for this complete profile.
        MainActivity.isComplete = false;
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        assertEquals("Cat Test", text(main, R.id.name));
        assertEquals("cat" + tag + "@x.org", text(main, R.id.email));
        Object home = main.getSupportFragmentManager().findFragmentById(R.id.frame);
        assertTrue(home instanceof HomeFragment);
        nav(main, R.id.nav_home);
        // Picking Home while home is shown keeps the same fragment instance.
        assertSame(home, main.getSupportFragmentManager().findFragmentById(R.id.frame));

        Backend.await(() -> MainActivity.isComplete);
        click(main, R.id.fab);
        AlertDialog kinds = (AlertDialog) ShadowDialog.getLatestDialog();
        // The fab lists event kinds, and position 1 opens the private-event form.
        kinds.getListView().performItemClick(null, 1, 1);
        assertEquals(Add_Private_Event.class.getName(), started(main));

        // "New" has the unset birth date and an empty gender and becomes the current user. Pausing
        // and resuming the main screen makes it find the profile incomplete, and the fab then only
        // shows a toast.
        String other = Backend.newUser(app, "New", "new" + tag + "@x.org", "0000-00-00", "", true);
        c.pause().resume();
        Backend.await(() -> !MainActivity.isComplete);
        click(main, R.id.fab);
        idle();
        assertEquals(main.getString(R.string.profile_incomplete), ShadowToast.getTextOfLatestToast());

        nav(main, R.id.nav_search);
        assertEquals(SearchActivity.class.getName(), started(main));
        nav(main, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), started(main));
        nav(main, R.id.nav_profile);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile item passes the current user's id, which here is the id of "New".
        assertEquals(Integer.parseInt(other), profile.getIntExtra(UserProfileActivity.ARG_USER_ID, 0));
        nav(main, R.id.nav_feedback);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame) instanceof FeedbackFragment);
    }

    @Test
    public void homeListsOthersEventsWithDistanceHidesPrivateOnesOutsideTheAgeAndOpensDetails() throws Exception {
        String dan = Backend.newUser(app, "Dan", "dan" + tag + "@x.org", birthDate(40, -3), "Male", false);
        // The picnic lies 0.01 degrees of latitude north of the simulated fix. At about 111 km per
        // degree that is about 1.11 km, shown as "1.1 km away".
        String picnic = postEvent(dan, "Picnic " + tag, null, "latitude", "" + (LAT + 0.01));
        // Eve, the current user, is 30. The ranges show both bounds are inclusive: "30 - 35" and
        // "18 - 30" are listed, while "18 - 29" and "31 - 40" are not.
        postEvent(dan, "From thirty " + tag, "30 - 35");
        postEvent(dan, "Up to thirty " + tag, "18 - 30");
        postEvent(dan, "Under thirty " + tag, "18 - 29");
        postEvent(dan, "Over thirty " + tag, "31 - 40");
        Backend.newUser(app, "Eve", "eve" + tag + "@x.org", birthDate(30, -3), "Female", true);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.await(() -> row(main, "Picnic " + tag) != null);
        // After the fragment is detached and reattached, the test waits for the rows again,
        // because the rebuilt view reloads them.
        detachAndAttach(main);
        Backend.await(() -> row(main, "Picnic " + tag) != null);
        View row = row(main, "Picnic " + tag);
        assertEquals("1.1 km away", text(row, R.id.event_distance));
        assertEquals("Dan Test", text(row, R.id.event_creator_name));
        assertNotNull(row(main, "From thirty " + tag));
        assertNotNull(row(main, "Up to thirty " + tag));
        assertEquals(null, row(main, "Under thirty " + tag));
        assertEquals(null, row(main, "Over thirty " + tag));

        row.findViewById(R.id.itemElayout).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen receives the event id and the creator's id as string extras.
        assertEquals(picnic, details.getStringExtra("event_id"));
        assertEquals(dan, details.getStringExtra("userid"));
    }

    @Test
    public void myEventsListsTheUsersOwnEventsAndDeletesOne() throws Exception {
        String me = Backend.newUser(app, "Flo", "flo" + tag + "@x.org", birthDate(30, -3), "Female", true);
        postEvent(me, "Gig " + tag, null);
        postEvent(me, "Party " + tag, "18 - 40");
        // Gus is created with false, so Flo stays the current user whose events the list shows.
        String other = Backend.newUser(app, "Gus", "gus" + tag + "@x.org", birthDate(30, -3), "Male", false);
        postEvent(other, "Not mine " + tag, null);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav(main, R.id.nav_myevents);
        Backend.await(() -> rows(main).size() == 2);
        assertEquals("Gig " + tag, text(rows(main).get(0), R.id.event_title));
        // An event without an age range shows as public, and one with a range shows as private.
        assertEquals("Public event", text(rows(main).get(0), R.id.event_type));
        assertEquals("Party " + tag, text(rows(main).get(1), R.id.event_title));
        assertEquals("Private event", text(rows(main).get(1), R.id.event_type));

        View delete = rows(main).get(0).findViewById(R.id.delete_event);
        // After the delete, the adapter drops to one item and the server no longer returns the
        // event. A reattached fragment also shows one row.
        Backend.act(delete::performClick);
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rvEvents)).getAdapter().getItemCount());
        assertFalse(Backend.post("getownevents", "userID", me).contains("Gig "));

        detachAndAttach(main);
        Backend.await(() -> rows(main).size() == 1);
    }

    @Test
    public void feedbackNeedsRatingAndMessageAndTheServerAnswersSuccess() throws Exception {
        Backend.newUser(app, "Hal", "hal" + tag + "@x.org", birthDate(30, -3), "Male", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        nav(main, R.id.nav_feedback);
        assertEquals("Hal Test", text(main, R.id.fullname));
        ((RatingBar) main.findViewById(R.id.ratingBar)).setRating(4);
        click(main, R.id.SubmitMessage);
        idle();
        assertEquals("Message and Rating should not be empty", ShadowToast.getTextOfLatestToast());

        type(main, R.id.message, "Great app");
        click(main, R.id.SubmitMessage);
        // With both a rating and a message, the server's answer brings the "Message sent." toast
        // and the message field is cleared.
        Backend.await(() -> "Message sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(main, R.id.message));
    }
}
