package com.minolix.dsaved.muhadu;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.sqlhandler.SessionManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests: started once, on a free port, before AppConfig is first read,
 * which takes its address from the system property "muhadu.server". Touch Backend.SERVER in a test
 * before the app's code runs.
 */
public final class Backend {

    public static final StubServer SERVER = start();

    private static StubServer start() {
        StubServer server = StubServer.start(0);
        System.setProperty("muhadu.server", server.baseUrl());
        // map thumbnails ask maps.google.com: send every host but 127.* to a closed port on this machine
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        return server;
    }

    /** Runs what worker threads posted to the main looper until done says so (10 s at most). */
    public static void await(BooleanSupplier done) {
        // counted, not timed: Robolectric's clock stands still while the looper is paused
        for (int i = 0; ; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (i == 1000) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request of the app's is open, runs a call that sends one, and waits until every answer was handled. */
    public static void act(Runnable call) {
        await(Backend::noRequestOpen);
        call.run();
        await(Backend::noRequestOpen);
    }

    private static boolean noRequestOpen() {
        final int[] open = {0};
        // cancelAll hands each request still in flight to the filter, which counts it and cancels none
        MyApplication.getInstance().getRequestQueue().cancelAll(request -> {
            open[0]++;
            return false;
        });
        return open[0] == 0;
    }

    /** Posts a form to endpoint (e.g. "login") as the app would, for a test's own setup. */
    public static String post(String endpoint, String... namesAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + endpoint + ".php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            return body.toString("UTF-8");
        }
    }

    /**
     * Registers a user on the server, fills the profile (birth date "yyyy-MM-dd", gender, number)
     * and, when signIn, stores it on the device as LoginActivity does. Returns the user id.
     */
    public static String newUser(Context context, String first, String email, String birthDate, String gender,
                                 boolean signIn) throws Exception {
        JSONObject user = new JSONObject(post("registerviaemail", "fname", first, "lname", "Test",
                "email", email, "password", "secret")).getJSONObject("user");
        String uid = user.getString("uid");
        post("updateuseraccount", "user_id", uid, "fname", first, "lname", "Test", "email", email,
                "gender", gender, "number", "0700000000", "about", "", "age", birthDate, "city", "Kampala",
                "address", "Main St", "country", "Uganda", "image", "");
        if (signIn) {
            new SQLiteHandler(context).addUser(uid, first, "Test", email, "secret", user.getString("image"), birthDate);
            new SessionManager(context).setLogin(true);
        }
        return uid;
    }

    /**
     * Posts an event of uid's (private, for 5 men and 5 women of ageLimit, when that is given); the
     * name/value pairs in more replace the defaults. Returns the event id.
     */
    public static String postEvent(String uid, String title, String ageLimit, String... more) throws Exception {
        List<String> form = new ArrayList<>(Arrays.asList("user_id", uid, "title", title, "description", "Fun",
                "location", "Park", "address", "Main St", "city", "Kampala", "latitude", "0.3476", "longitude", "32.5825",
                "start_date", "2030-05-04 18:30:00", "end_date", "2030-05-04 22:00:00", "image_count", "0", "video", "",
                "numMale", "5", "numFemale", "5", "age_limit", ageLimit == null ? "" : ageLimit));
        form.addAll(Arrays.asList(more));
        return new JSONObject(post(ageLimit == null ? "postevent" : "posteventprivate", form.toArray(new String[0])))
                .getString("event_id");
    }

    /** A birth date "yyyy-MM-dd" yearsAgo years back, moved by daysShift days. */
    public static String birthDate(int yearsAgo, int daysShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        c.add(Calendar.DAY_OF_YEAR, daysShift);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
