/*
 * Keeps notification counts, ids and the last friend's name and image in the private
 * SharedPreferences file MuhaduNotify. The keys are grouped as comment, friend-request,
 * friend-accept, LK and frnd. One editor is created in the constructor and reused; every setter
 * writes one key, commits synchronously and returns this, so calls can be chained. Getters read
 * straight from the preferences and return 0, or an empty string for name and image, when a key
 * was never written.
 */
package com.minolix.dsaved.muhadu.actions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class notification {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private static final String PREF_NAME = "MuhaduNotify";
    private static final String KEY_COUNT = "CMcount",
            KEY_COUNTFR = "FRcount",
            KEY_COUNTA = "Acount",
            KEY_COUNTLK = "LKcount",
            KEY_ID = "CMid",
            KEY_NID = "CMNid",
            KEY_IDFR = "FRid",
            KEY_NIDFR = "Fid",
            KEY_IDA = "FAid",
            KEY_NIDA = "Aid",
            KEY_NFRND = "frnd",
            KEY_NAME = "FAname",
            KEY_IMAGE = "FAimage",
            KEY_IDLK = "LKid",
            KEY_NIDLK = "Lid";
    private static final String TAG = notification.class.getSimpleName();



    /**
     * The lint suppression covers creating the editor here without committing, since the commits
     * happen in each setter. Every instance opens the same file, so values written through one
     * instance are read by any other.
     */
    @SuppressLint("CommitPrefEdits")
    public notification(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }


    /**
     * Method to modify new Notification
     */
    public notification setDataIDComment(int id) {

        editor.putInt(KEY_ID, id);
        // commit() writes synchronously on the calling thread. Its boolean result is not checked.
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }

    public int getCountComment() {
        // Returns 0 when no count has been stored, the same value a reset writes.
        return prefs.getInt(KEY_COUNT, 0);
    }

    public notification setCountComment(int count) {

        editor.putInt(KEY_COUNT, count);
        editor.commit();
        Log.d(TAG, "notification count modify!");
        return this;
    }

    public int getDataIDComment() {
        return prefs.getInt(KEY_ID, 0);
    }

    public int getNotificationIDComment() {
        return prefs.getInt(KEY_NID, 0);
    }

    /**
     * UserActions calls this with 0 after deleting a notification or an event, or after removing a
     * subscriber.
     */
    public notification setNotificationIDComment(int id) {

        editor.putInt(KEY_NID, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }


    /**
     * The friend-request group mirrors the comment group, with data id, count and notification id
     * stored under the FR keys.
     */
    public notification setDataIDFriendR(int id) {

        editor.putInt(KEY_IDFR, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }

    public int getCountFriendR() {
        return prefs.getInt(KEY_COUNTFR, 0);
    }

    public notification setCountFriendR(int count) {

        editor.putInt(KEY_COUNTFR, count);
        editor.commit();
        Log.d(TAG, "notification count modify!");
        return this;
    }

    public int getDataIDFriendR() {
        return prefs.getInt(KEY_IDFR, 0);
    }

    public int getNotificationIDFriendR() {
        return prefs.getInt(KEY_NIDFR, 0);
    }

    public notification setNotificationIDFriendR(int id) {

        editor.putInt(KEY_NIDFR, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }

    /**
     * The friend-accept group adds the name and image strings to its id and count keys.
     */
    public notification setDataIDFriendA(int id) {

        editor.putInt(KEY_IDA, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }

    public int getCountFriendA() {
        return prefs.getInt(KEY_COUNTA, 0);
    }

    public notification setCountFriendA(int count) {

        editor.putInt(KEY_COUNTA, count);
        editor.commit();
        Log.d(TAG, "notification count modify!");
        return this;
    }

    public int getDataIDFriendA() {
        return prefs.getInt(KEY_IDA, 0);
    }

    public int getNotificationIDFriendA() {
        return prefs.getInt(KEY_NIDA, 0);
    }
    /**
     * Returns an empty string when setFriendName has not been called.
     */
    public String getFriendName() {
        return prefs.getString(KEY_NAME, "");
    }
    public String getFriendImage() {
        return prefs.getString(KEY_IMAGE, "");
    }

    public notification setNotificationIDFriendA(int id) {

        editor.putInt(KEY_NIDA, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }
    public notification setFriendImage(String img) {

        editor.putString(KEY_IMAGE, img);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }
    public notification setFriendName(String name) {

        editor.putString(KEY_NAME, name);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }


    public notification setDataIDLK(int id) {

        editor.putInt(KEY_IDLK, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }

    public int getCountLK() {
        return prefs.getInt(KEY_COUNTLK, 0);
    }

    public notification setCountLK(int count) {

        editor.putInt(KEY_COUNTLK, count);
        editor.commit();
        Log.d(TAG, "notification count modify!");
        return this;
    }

    public int getDataIDLK() {
        return prefs.getInt(KEY_IDLK, 0);
    }

    public int getNotificationIDLK() {
        return prefs.getInt(KEY_NIDLK, 0);
    }

    /**
     * Stored under frnd, separate from the friend-request and friend-accept keys.
     */
    public int getNotificationFrnd() {
        return prefs.getInt(KEY_NFRND, 0);
    }

    public notification setNotificationIDLK(int id) {

        editor.putInt(KEY_NIDLK, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }

    public notification setNotificationFrnd(int id) {

        editor.putInt(KEY_NFRND, id);
        editor.commit();
        Log.d(TAG, "notification data id modify!");
        return this;
    }


}
