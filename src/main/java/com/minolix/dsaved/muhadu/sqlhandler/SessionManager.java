/*
 * Stores and reads a single boolean sign-in flag under the key isLoggedIn in the preference file
 * session, through SharedPreferencesP.
 */
package com.minolix.dsaved.muhadu.sqlhandler;

import android.content.Context;

import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;

/**
 * Remembers whether a user is signed in.
 */
public class SessionManager {

    private static final String PREF_NAME = "session", KEY_IS_LOGGED_IN = "isLoggedIn";
    private Context _context;

    public SessionManager(Context context) {
        this._context = context;
    }

    public void setLogin(boolean isLoggedIn) {
        SharedPreferencesP.putValueB(_context, isLoggedIn, KEY_IS_LOGGED_IN, PREF_NAME);
    }

    public boolean isLoggedIn() {
        // Reports false until setLogin has stored a value.
        return SharedPreferencesP.getValueB(_context, false, KEY_IS_LOGGED_IN, PREF_NAME);
    }
}
