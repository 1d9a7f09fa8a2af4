/*
 * Drives the app as a first-time user from splash through intro and registration to the main list,
 * printing each screen reached and the listed events. Before starting, it reuses
 * StartAndMainTest's setup and seeds a second user with two nearby events so the list has rows to
 * show. open checks that each screen started the expected next one before building that one with a
 * plain intent, so extras of the started intent are not carried over.
 */
package com.minolix.dsaved.muhadu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.minolix.dsaved.muhadu.Activities.IntroActivity;
import com.minolix.dsaved.muhadu.Activities.MainActivity;
import com.minolix.dsaved.muhadu.Activities.Splash;
import com.minolix.dsaved.muhadu.Activities.loginOrRegister.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.minolix.dsaved.muhadu.Backend.text;

/**
 * The app launcher: starts the stub server and the app as a new user would, and prints each screen
 * it reaches. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // StartAndMainTest.awaitStarted waits for the activity the given screen starts and returns
        // its class name, which must match the expected screen.
        String started = StartAndMainTest.awaitStarted(from);
        if (!started.equals(screen.getName())) throw new AssertionError(started + " opened, not " + screen);
        T next = Robolectric.buildActivity(screen, new Intent(from, screen)).setup().get();
        System.out.println(from.getClass().getSimpleName() + " -> " + screen.getSimpleName());
        return next;
    }

    @Test
    public void run() throws Exception {
        System.out.println("Stub server: " + Backend.SERVER.baseUrl());
        // Runs StartAndMainTest's hereAndNow step on a fresh instance before anything is created.
        new StartAndMainTest().hereAndNow();
        String dan = Backend.newUser(RuntimeEnvironment.getApplication(), "Dan", "dan@example.org",
                Backend.birthDate(35, -3), "Male", false);
        // The two events lie 0.01 and 0.03 degrees of latitude from StartAndMainTest.LAT, so both
        // are near and at different distances.
        Backend.postEvent(dan, "Street food festival", null, "latitude", "" + (StartAndMainTest.LAT + 0.01));
        Backend.postEvent(dan, "Jazz night", null, "latitude", "" + (StartAndMainTest.LAT + 0.03));

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Splash (launcher): waits 2 s");
        IntroActivity intro = open(splash, IntroActivity.class);
        System.out.println("IntroActivity: " + intro.getSlides().size() + " slides; pressing SKIP");
        StartAndMainTest.click(intro, R.id.skip);

        LoginActivity login = open(intro, LoginActivity.class);
        // The switch button turns the login form into the registration form before the name fields
        // are filled.
        StartAndMainTest.click(login, R.id.btnSwitch);
        Backend.type(login, R.id.fname, "Ann");
        Backend.type(login, R.id.lname, "Lee");
        Backend.type(login, R.id.email, "ann@example.org");
        Backend.type(login, R.id.password, "secret");
        System.out.println("LoginActivity: registering Ann Lee <ann@example.org>");
        StartAndMainTest.click(login, R.id.btnLogin);

        MainActivity main = open(login, MainActivity.class);
        System.out.println("MainActivity: " + main.getTitle() + "; drawer: " + text(main, R.id.name)
                + " <" + text(main, R.id.email) + ">");
        // The list loads asynchronously; at least the two seeded events must show before the rows
        // are printed.
        Backend.await(() -> StartAndMainTest.rows(main).size() >= 2);
        for (View row : StartAndMainTest.rows(main)) {
            System.out.println("  " + text(row, R.id.event_title) + " | by " + text(row, R.id.event_creator_name)
                    + " | " + text(row, R.id.event_distance) + " | " + text(row, R.id.event_date)
                    + " " + text(row, R.id.event_time));
        }
    }
}
