/*
 * Robolectric tests of CurrentUser's age and the Utils formatting helpers. The age test stores
 * users through SQLiteHandler.addUser and checks the age a new CurrentUser reports for the stored
 * birth date. The second test pins the server date format, the distance wording and the conversion
 * to milliseconds.
 */
package com.minolix.dsaved.muhadu;

import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.minolix.dsaved.muhadu.Backend.birthDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void ageCountsWholeYearsFromYearMonthDayAndIsZeroUnder18() {
        SQLiteHandler db = new SQLiteHandler(app);
        // 3 days either side of the birthday tells day and month apart from each other
        db.addUser("1", "A", "B", "e", "p", "i", birthDate(30, -3));
        // The birthday was 3 days ago, so 30 full years have passed.
        assertEquals(30, new CurrentUser(app).getAge());
        // addUser replaces the previous row, so each new CurrentUser sees only this birth date.
        db.addUser("1", "A", "B", "e", "p", "i", birthDate(30, 3));
        // The birthday is 3 days ahead, so the 30th year is not complete and the age is 29.
        assertEquals(29, new CurrentUser(app).getAge());
        db.addUser("1", "A", "B", "e", "p", "i", birthDate(17, -3));
        // 17 years is under 18, so getAge is expected to give 0.
        assertEquals(0, new CurrentUser(app).getAge());
    }

    @Test
    public void serverDatesAndDistancesAreFormatted() {
        assertEquals("Thu, 04 May 2017", Utils.getFormatDate("2017-05-04 18:30:00"));
        assertEquals("06:30 PM", Utils.getFormatTime("2017-05-04 18:30:00"));
        assertEquals("soon", Utils.getFormatDate("soon"));
        // 0.35 is below 1, so it becomes round(350) metres, while 2.44 km is shown to one decimal
        // as 2.4.
        assertEquals("350 m away", Utils.getDistance("0.35"));
        assertEquals("2.4 km away", Utils.getDistance("2.44"));
        // Both strings parse in the same default time zone, so one hour apart gives 3,600,000 ms.
        assertEquals(60 * 60 * 1000L, Utils.convertTimeToMilliseconds("2017-05-04 19:30:00")
                - Utils.convertTimeToMilliseconds("2017-05-04 18:30:00"));
        assertTrue(Utils.getTimeDate().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }
}
