/*
 * Exercises the push-message service, the token service, the user-action calls and some small
 * utilities against Backend. Before each test a sender and a current user are registered. deliver
 * builds a data message carrying the sender's id and runs the messaging service on its own thread.
 * The tests then read the posted notifications, the broadcast actions and the values kept by
 * notification. Whether a notification appears depends on the two flags written by settings and on
 * whether an activity is resumed, which background and screen.resume control.
 */
package com.minolix.dsaved.muhadu;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.minolix.dsaved.muhadu.Activities.CommentsActivity;
import com.minolix.dsaved.muhadu.Activities.UserProfileActivity;
import com.minolix.dsaved.muhadu.Services.MyFirebaseInstanceIDService;
import com.minolix.dsaved.muhadu.Services.MyFirebaseMessagingService;
import com.minolix.dsaved.muhadu.actions.UserActions;
import com.minolix.dsaved.muhadu.actions.notification;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ConnectionDetector;
import com.minolix.dsaved.muhadu.utils.Fonts;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAndActionsTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * users sets these fresh before each test. me is registered last and with true, so it is the
     * current user.
     */
    private String me, sender, senderEmail;

    @Before
    public void users() throws Exception {
        long n = System.nanoTime();
        senderEmail = "bo" + n + "@push.test";
        sender = Backend.newUser(app, "Bo", senderEmail, "1990-05-06", "Male", false);
        me = Backend.newUser(app, "Ann", "ann" + n + "@push.test", "1992-03-04", "Female", true);
    }

    /** Delivers a data message on a worker thread, as the push service does. */
    private void deliver(String type, String text, String image, String dataId) {
        Bundle b = new Bundle();
        b.putString("from", "muhadu-sender");
        b.putString("title", "Muhadu");
        b.putString("text", text);
        b.putString("type", type);
        b.putString("image_user", image);
        b.putString("from_user", sender);
        b.putString("view", type);
        b.putString("data_id", dataId);
        // A fresh service instance handles each message. The method waits until the worker thread
        // is no longer alive, so every check after deliver sees the finished handling.
        final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        final RemoteMessage message = new RemoteMessage(b);
        Thread worker = new Thread(() -> service.onMessageReceived(message));
        worker.start();
        Backend.await(() -> !worker.isAlive());
    }

    /**
     * The tests show that notifications false suppresses comment messages and notificationsSub
     * false suppresses subscription messages.
     */
    private void settings(boolean notifications, boolean subscriptions) {
        SharedPreferencesP.putValueB(app, notifications, "notifications", "com.example.dsaved");
        SharedPreferencesP.putValueB(app, subscriptions, "notificationsSub", "com.example.dsaved");
    }

    /**
     * Leaves an activity that is created but paused, so no screen is in front. The caller can
     * resume it to put one in front.
     */
    private ActivityController<Activity> background() {
        return Robolectric.buildActivity(Activity.class).setup().pause();
    }

    /**
     * Returns the class that the notification's content PendingIntent would open when tapped.
     */
    private String opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    /**
     * Collects every broadcast action sent through the application so far; the list grows across
     * deliveries within a test.
     */
    private List<String> broadcasts() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) out.add(i.getAction());
        return out;
    }

    @Test
    public void commentAndSubscriptionMessagesInTheBackgroundPostTheirNotifications() throws Exception {
        // The sender's avatar is replaced first. The server answers with the new image name, which
        // is used below to check that the profile screen fetches it.
        String senderImage = new JSONObject(Backend.post("updateuseraccount", "user_id", sender, "fname", "Bo", "lname", "Test",
                "email", senderEmail, "image", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}))).getString("image");
        background();
        settings(true, true);
        String avatar = AppConfig.URL_PROFILE + "default.png";
        // Two identical comment messages land on notification id 12, whose count then reads 2, and
        // notification keeps the data id 31.
        deliver("comment", "Bo Test commented on Party", avatar, "31");
        deliver("comment", "Bo Test commented on Party", avatar, "31");
        // This message's image URL ends in "no". The kept friend image then becomes
        // AppConfig.SERVER plus "muhadu.png", yet the notification still gets a large icon.
        deliver("subscribed", "Bo Test subscribed to Party", AppConfig.URL_PROFILE + "no", "0");

        Notification comment = shadowOf(manager).getNotification(12);
        assertEquals("Muhadu", shadowOf(comment).getContentTitle().toString());
        assertEquals("Bo Test commented on Party", shadowOf(comment).getContentText().toString());
        assertNotNull("sender's image", comment.getLargeIcon());
        assertEquals(2, comment.number);
        assertEquals(CommentsActivity.class.getName(), opens(comment));
        assertEquals(31, new notification(app).getDataIDComment());

        Notification subscribed = shadowOf(manager).getNotification(15);
        assertEquals("Bo Test subscribed to Party", shadowOf(subscribed).getContentText().toString());
        assertNotNull(subscribed.getLargeIcon());
        assertEquals(UserProfileActivity.class.getName(), opens(subscribed));
        assertEquals(Integer.parseInt(sender), new notification(app).getDataIDFriendA());
        assertEquals("Bo Test", new notification(app).getFriendName());
        assertEquals(AppConfig.SERVER + "muhadu.png", new notification(app).getFriendImage());
        // the tapped notification opens the sender's profile, with the sender's avatar
        Robolectric.buildActivity(UserProfileActivity.class, shadowOf(subscribed.contentIntent).getSavedIntent()).setup();
        Backend.await(() -> Backend.SERVER.served("profile-photos/" + senderImage));

        // Comment messages broadcast NOTIFICATION_COMMENT and subscription messages broadcast
        // NOTIFICATION_LIKE. The next test shows the comment broadcast still goes out when a
        // screen is in front.
        assertTrue(broadcasts().contains("NOTIFICATION_COMMENT"));
        assertTrue(broadcasts().contains("NOTIFICATION_LIKE"));
    }

    @Test
    public void settingsSwitchesAndAScreenInFrontKeepNotificationsAway() {
        ActivityController<Activity> screen = background();
        settings(false, true);
        deliver("comment", "Bo Test commented on Party", AppConfig.URL_PROFILE + "default.png", "31");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertFalse(broadcasts().contains("NOTIFICATION"));

        settings(true, false);
        // With notifications on but subscriptions off, a subscription message posts nothing and
        // sends no NOTIFICATION_LIKE.
        deliver("subscribed", "Bo Test subscribed to Party", AppConfig.URL_PROFILE + "default.png", "0");
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        assertFalse(broadcasts().contains("NOTIFICATION_LIKE"));

        // Resuming the activity puts a screen in front. The comment is then broadcast, but
        // notification 12 is not posted.
        screen.resume();
        deliver("comment", "Bo Test commented on Party", AppConfig.URL_PROFILE + "default.png", "31");
        assertTrue(broadcasts().contains("NOTIFICATION_COMMENT"));
        assertNull(shadowOf(manager).getNotification(12));
    }

    @Test
    public void refreshedTokenIsHeldByTheServer() {
        // The refreshed token must show up on the server under the current user's id.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        Backend.await(() -> token.equals(Backend.SERVER.fcmid(me)));
    }

    /**
     * Reads the first comment on the event as me sees it and folds its two flags into one string,
     * for example "friend true, blocked false", so each step needs a single assertion.
     */
    private String flags(String event) throws Exception {
        JSONObject c = new JSONObject(Backend.post("getcomments", "post_id", event, "user_id", me))
                .getJSONArray("comments").getJSONObject(0);
        return "friend " + c.getBoolean("isFriend") + ", blocked " + c.getBoolean("isBlocked");
    }

    @Test
    public void friendsBlocksAndTheProfileImageChangeWhatTheAppReadsBack() throws Exception {
        UserActions actions = new UserActions(app);
        // The event carries one image, and its media id later becomes me's avatar.
        String event = Backend.postEvent(me, "Party", null, "image_count", "1",
                "image0", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        Backend.act(() -> actions.addComment(event, sender, "Great"));
        assertEquals("friend false, blocked false", flags(event));

        // A friendship needs both the request from the sender and the acceptance by me. Blocking
        // and unblocking then change only the blocked flag.
        Backend.act(() -> actions.addFriend(sender, me));
        Backend.act(() -> actions.acceptRequest(me, sender));
        assertEquals("friend true, blocked false", flags(event));
        Backend.act(() -> actions.blockUser(sender, me));
        assertEquals("friend true, blocked true", flags(event));
        Backend.act(() -> actions.unBlockUser(sender, me));
        assertEquals("friend true, blocked false", flags(event));

        String image = new JSONObject(Backend.post("getimages", "event_id", event, "user_id", me))
                .getJSONArray("images").getJSONObject(0).getString("media_id");
        // Making the event image the profile image moves the server avatar away from default.png
        // and updates the locally stored user to the same name.
        Backend.act(() -> actions.makeProfileImage(image, me));
        String avatar = new JSONObject(Backend.post("getuserdetails", "user_id", me)).getJSONObject("user").getString("image");
        assertFalse(avatar.equals("default.png"));
        assertEquals(avatar, new CurrentUser(app).getImg());

        // a call the server refuses with an error is sent again a few times, then given up
        String actionsUrl = AppConfig.USER_ACTIONS_URL;
        // USER_ACTIONS_URL is a static field, so it is restored in finally; otherwise every later
        // test would call missing.php.
        AppConfig.USER_ACTIONS_URL = Backend.SERVER.baseUrl() + "missing.php";
        try {
            Backend.act(() -> new UserActions(app).deleteFriend(sender, me));
        } finally {
            AppConfig.USER_ACTIONS_URL = actionsUrl;
        }
    }

    @Test
    public void fontsLoadRealTypefacesAndTheServerIsReachable() {
        Fonts fonts = new Fonts(app);
        TextView[] views = {new TextView(app), new TextView(app), new TextView(app), new TextView(app)};
        fonts.setFontOtf(views[0]);
        fonts.setFontRobotoLight(views[1]);
        fonts.setFontRobotoBold(views[2]);
        fonts.setFontRobotoThin(views[3]);
        for (TextView v : views) assertNotNull(v.getTypeface());

        // The check is called once and then repeated until it reports a connection.
        ConnectionDetector.isConnectingToInternet();
        Backend.await(ConnectionDetector::isConnectingToInternet);
    }
}
