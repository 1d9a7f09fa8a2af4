package com.minolix.dsaved.muhadu;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.sqlhandler.SessionManager;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;
import com.minolix.dsaved.muhadu.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private static String birthDate(int yearsAgo, int daysShift) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -yearsAgo);
        c.add(Calendar.DAY_OF_YEAR, daysShift);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    @Test
    public void storedUserAndSessionAreWhatTheScreensRead() {
        SQLiteHandler db = new SQLiteHandler(app);
        db.addUser("41", "Ann", "Lee", "ann@x.org", "pw", "a.png", birthDate(30, 0));
        db.updateUser("41", "b.png", "image");
        CurrentUser user = new CurrentUser(app);
        assertEquals(41, user.getId());
        assertEquals("Ann Lee", user.getFullName());
        assertEquals("b.png", user.getImg());

        db.addUser("42", "Bo", "Kim", "bo@x.org", "pw", "c.png", birthDate(20, 0));
        assertEquals(42, new CurrentUser(app).getId());
        db.deleteUsers();
        assertTrue(db.getUserDetails().isEmpty());

        SessionManager session = new SessionManager(app);
        assertFalse(session.isLoggedIn());
        session.setLogin(true);
        assertTrue(new SessionManager(app).isLoggedIn());
    }

    @Test
    public void ageCountsWholeYearsFromYearMonthDayAndIsZeroUnder18() {
        SQLiteHandler db = new SQLiteHandler(app);
        // 3 days either side of the birthday tells day and month apart from each other
        db.addUser("1", "A", "B", "e", "p", "i", birthDate(30, -3));
        assertEquals(30, new CurrentUser(app).getAge());
        db.addUser("1", "A", "B", "e", "p", "i", birthDate(30, 3));
        assertEquals(29, new CurrentUser(app).getAge());
        db.addUser("1", "A", "B", "e", "p", "i", birthDate(17, -3));
        assertEquals(0, new CurrentUser(app).getAge());
    }

    @Test
    public void serverDatesAndDistancesAreFormatted() {
        assertEquals("Thu, 04 May 2017", Utils.getFormatDate("2017-05-04 18:30:00"));
        assertEquals("06:30 PM", Utils.getFormatTime("2017-05-04 18:30:00"));
        assertEquals("soon", Utils.getFormatDate("soon"));
        assertEquals("350 m away", Utils.getDistance("0.35"));
        assertEquals("2.4 km away", Utils.getDistance("2.44"));
        assertEquals(60 * 60 * 1000L, Utils.convertTimeToMilliseconds("2017-05-04 19:30:00")
                - Utils.convertTimeToMilliseconds("2017-05-04 18:30:00"));
        assertTrue(Utils.getTimeDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /** Stands in for the device's calendar provider. */
    public static class CalendarProvider extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public int delete(Uri uri, String s, String[] a) {
            rows.set((int) ContentUris.parseId(uri) - 1, null);
            return 1;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void calendarEventIsAddedRememberedAndRemoved() {
        ProviderInfo info = new ProviderInfo();
        info.authority = CalendarContract.AUTHORITY;
        CalendarProvider calendar = Robolectric.buildContentProvider(CalendarProvider.class).create(info).get();

        Utils.addEvent(app, 1000L, 2000L, "Party", "7");
        assertEquals("Party", calendar.rows.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(2000L, (long) calendar.rows.get(0).getAsLong(CalendarContract.Events.DTEND));
        assertTrue(SharedPreferencesP.getValueB(app, false, "7", "event"));

        Utils.removeEvent(app, "7");
        assertEquals(null, calendar.rows.get(0));
        assertFalse(SharedPreferencesP.getValueB(app, false, "7", "event"));
    }

    @Test
    public void applicationNoticesWhenNoScreenIsInFront() {
        org.robolectric.android.controller.ActivityController<Activity> screen =
                Robolectric.buildActivity(Activity.class).setup();
        assertTrue(MyApplication.isActivityVisible());
        screen.pause();
        assertFalse(MyApplication.isActivityVisible());
    }
}
