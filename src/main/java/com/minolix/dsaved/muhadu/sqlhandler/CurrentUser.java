/*
 * Loads the stored user's details once, in the constructor, from the local SQLite handler and
 * keeps them as fields. The getters then return those copies without reading the database again.
 * Age is worked out on each getAge call from the stored birth-date text.
 */
package com.minolix.dsaved.muhadu.sqlhandler;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CurrentUser {

    private String email, fullName, img, firstName, lastName, dateofbirth;
    private int id;
    private String password;

    public CurrentUser(Context context) {
        SQLiteHandler db = new SQLiteHandler(context);
        // Missing keys are not caught: a null uid makes toString throw, and for the other keys the
        // "" + concatenation turns null into the text "null".
        HashMap user = db.getUserDetails();
        id = Integer.parseInt(user.get("uid").toString());
        fullName = user.get("fname") + " " + user.get("lname");
        email = "" + user.get("email");
        password = "" + user.get("password");
        img = "" + user.get("image");
        firstName = "" + user.get("fname");
        lastName = "" + user.get("lname");
        dateofbirth = "" + user.get("age");
    }

    public String getEmail() {
        return email;
    }

    public String getImg() {
        return img;
    }

    public String getFullName() {
        return fullName;
    }

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Recomputed on each call from dateofbirth against the current date, so the result changes as
     * birthdays pass.
     */
    public int getAge() {
        return getAge(dateofbirth);
    }

    /**
     * The text is split on "-" as year, month, then day; for example "1990-06-15" gives day 15 and
     * month index 5.
     */
    private int getAge(String age) {
        // Text with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        String[] out = age.split("-");
        int day = Integer.parseInt(out[2]);
        int month = Integer.parseInt(out[1]) - 1;//month in GregorianCalendar is between 0-11
        int year = Integer.parseInt(out[0]);


        GregorianCalendar cal = new GregorianCalendar();
        GregorianCalendar today = new GregorianCalendar();
        cal.set(year, month, day);
        // Plain year difference first; for example, 18 with the birthday still ahead this year
        // drops to 17 below and is then reported as 0.
        int currentAge = today.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
        // If the birthday has not come yet this year then decrement age one year
        if (today.get(Calendar.MONTH) < cal.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == cal.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.DAY_OF_MONTH))) {
            currentAge--;
        }
        // Users under 18 are reported as age 0
        if (currentAge < 18) {
            return 0;
        }
        return currentAge;
    }
}
