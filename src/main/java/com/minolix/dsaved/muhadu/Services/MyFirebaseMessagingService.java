/*
 * Turns incoming FCM data messages into local notifications. onMessageReceived reads the payload
 * fields, sets the launcher badge when no activity is visible, and for a logged-in user getting a
 * message from someone else with notifications on, sends a "NOTIFICATION" broadcast. A
 * "subscribed" type, when subscription notifications are also on, goes to alertFriendA, and a
 * "comment" type goes to alertComment. Before each alert, isNotificationVisible checks for an
 * earlier alert's PendingIntent to decide whether the stored count grows by one or restarts at 1.
 * Each alert posts only while no activity is visible, loads the sender's image as a circle and
 * replaces the previous notification of its kind.
 */
package com.minolix.dsaved.muhadu.Services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.minolix.dsaved.muhadu.Activities.CommentsActivity;
import com.minolix.dsaved.muhadu.Activities.UserProfileActivity;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.actions.notification;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.sqlhandler.SessionManager;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;
import com.minolix.dsaved.muhadu.views.CircleTransform;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import me.leolin.shortcutbadger.ShortcutBadger;

@SuppressWarnings("ALL")
public class MyFirebaseMessagingService extends FirebaseMessagingService{
    private static final String TAG = "MyFirebaseMsgService";
 private static final String like = "like";
    private static final String friend = "friend";
    private static final String subscribed = "subscribed";
    private static final String aceptfriend = "aceptfriendView";
    private static final String comment = "comment";
    private static final int notiFRND = 13;
    private static final int notiLIK = 14;
    /**
     * Used both as the PendingIntent request code and the notification id for subscription alerts.
     */
    private static final int notiFRNDA = 15;

    /**
     * Request code and notification id for comment alerts, kept distinct from the subscription one
     * so the two never replace each other.
     */
    private static final int notiIDCo = 12;

    /**
     * Both fields are rebuilt on every incoming message.
     */
    Context context;
    SessionManager session;

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        context = getApplicationContext();
        session = new SessionManager(context);
        Log.d(TAG, "From: " + remoteMessage.getFrom());


        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            Map<String, String> data= remoteMessage.getData();

            // The user id is turned into text so it can be compared with the from_user string
            // below.
            String myuserid=""+new CurrentUser(context).getId(); //my userid
            // Each of these keys must be present: a missing key makes get return null and toString
            // throws, ending the handler.
            String title=data.get("title").toString();
            String text=data.get("text").toString();
            String type=data.get("type").toString(); //type of notification
            String image=data.get("image_user").toString(); //image of the notification's user
            // A profile URL ending in "no" marks a user without a picture, so a default image on
            // the server is used instead.
            if (image.equals(AppConfig.URL_PROFILE+"no")){

                image=AppConfig.SERVER+"muhadu.png";
            }

            String from_user=data.get("from_user").toString(); //user of the notification (userid)
            String view=data.get("view").toString(); //the view of the notification
            String data_id=data.get("data_id").toString();


            boolean notificationsOn=SharedPreferencesP.getValueB(context,true,"notifications","com.example.dsaved");
            boolean subscriptionNotificationsOn=SharedPreferencesP.getValueB(context,false,"notificationsSub","com.example.dsaved");

            // The badge is set to a fixed 1, not accumulated, and this happens before the login,
            // sender and preference checks.
            if(!MyApplication.isActivityVisible()){

                ShortcutBadger.applyCount(context, 1); //for badge count

            }

            // Messages the user sent themselves, or any message while logged out or with
            // notifications off, get no broadcast or alert.
            if(session.isLoggedIn() && !from_user.equals(myuserid) && notificationsOn){

                //broadcast for notifications
                Intent t = new Intent("NOTIFICATION");
                context.sendBroadcast(t);

                System.out.println("type -> " + type + " title -> " + title + " text -> " + text);

                // If the type is "subscribed" but subscription notifications are off, control
                // falls to the else branch, fails the comment test and posts nothing.
                if(type.equalsIgnoreCase(subscribed) && subscriptionNotificationsOn){

                    //broadcast for likes
                    Intent i = new Intent("NOTIFICATION_LIKE");
                    context.sendBroadcast(i);


                    //notification for subscription
                    try {

                        // A match means a PendingIntent from an earlier subscription alert still
                        // exists, so that alert's count is continued.
                        Boolean isVisible = isNotificationVisible(context, notiFRNDA, UserProfileActivity.class); //check if notification is showing for this activity
                        int count;
                        if (isVisible==true){

                            // For example, a stored count of 2 becomes 3 and is saved before the
                            // alert is built.
                            count = new notification(context).getCountFriendA() + 1;

                            new notification(context).setCountFriendA(count);
                        }else {
                            count = 1;
                            new notification(context).setCountFriendA(count);
                        }

                        // The sender's user id travels as DataID, so alertFriendA parses it as an
                        // integer.
                        alertFriendA(context, title, text, from_user, count,image);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }else {
                    if(type.equalsIgnoreCase(comment)){

                        //broadcast for comments
                        Intent i = new Intent("NOTIFICATION_COMMENT");
                        context.sendBroadcast(i);

                        //notification for comment
                        try {

                            // The same existence check as above, under the comment request code
                            // and CommentsActivity.
                            Boolean isVisible = isNotificationVisible(context, notiIDCo, CommentsActivity.class);//check if notification is showing for the Comment activity
                            int count;
                            if (isVisible==true){

                                count = new notification(context).getCountComment() + 1;

                                new notification(context).setCountComment(count);
                            }else {
                                count = 1;
                                new notification(context).setCountComment(count);
                            }

                            // Comments pass data_id, not the sender's id, as the stored data id.
                            alertComment(context, title, text, data_id, count,image);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // A notification payload is only logged; only the data payload above produces alerts.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    @Override
    public void onDeletedMessages() {
        Log.i(TAG,"MESSAGE_TYPE_DELETED@ ");
    }


    @Override
    public void onSendError(String s, Exception e) {
        Log.i(TAG,"MESSAGE_TYPE_SEND_ERROR @ "+s  +" ERROR"+e.getMessage());
    }

    /**
     * FLAG_NO_CREATE returns null instead of creating anything, so the result only tells whether a
     * PendingIntent with this request code and an equal intent already exists.
     */
    private boolean isNotificationVisible(Context context,int MY_ID, Class cls) {
        Intent notificationIntent = new Intent(context, cls);
        PendingIntent test = PendingIntent.getActivity(context, MY_ID, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        return test != null;
    }

//-----------------------------------------------------FOR LOCAL PUSH FRIEND-------------------------------------------------------------------------------------------


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void alertFriendA(Context context,String title, String message, String DataID,int count,String link) throws ExecutionException, InterruptedException {

        // The display name is the first two words of the message, for example "Ann Lee subscribed"
        // gives "Ann Lee"; a one-word message gives that word.
        String[] separated = message.split(" ");
        String name = separated.length > 1 ? separated[0]+" "+separated[1] : separated[0];


        // While an activity is visible nothing is stored or posted, though the caller has already
        // updated the count.
        boolean isBack = MyApplication.isActivityVisible();



        // Stores the target id, image link and name, presumably for the profile screen to read
        // when opened from this notification.
        if (isBack==false){

            //new sql class and add the data
            new notification(context).setDataIDFriendA(Integer.parseInt(DataID));
            new notification(context).setFriendImage(link);
            new notification(context).setFriendName(name);

            int icon = R.drawable.ic_stat_zone_mingle_logo_sans_text;

            long when = System.currentTimeMillis();


            Intent notificationIntent = new Intent(context, UserProfileActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Uses the same request code and activity that isNotificationVisible looks up, which
            // links the count logic to this intent.
            PendingIntent intent = PendingIntent.getActivity(context, notiFRNDA, notificationIntent, 0);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);


            NotificationCompat.BigTextStyle bgStyle = new NotificationCompat.BigTextStyle();
            bgStyle.setBigContentTitle(title);
            bgStyle.bigText(message);

            //loading image
            FutureTarget<Bitmap> future=Glide.with(context)
                    .load(link)
                    .asBitmap()
                    .transform( new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(350,350);

            Bitmap userImage=null;
            try {
                // Blocks this thread until the image is ready; an interruption is not caught and
                // propagates to the caller.
                userImage=future.get();
            } catch (ExecutionException e) {
                e.printStackTrace(); // shown without the sender's image
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)

                    .setAutoCancel(true)
                    .setTicker(message)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(icon)
                    .setLargeIcon(userImage)
                    .setContentIntent(intent)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setOngoing(false)
                    .setWhen(when)
                    .setNumber(count)
                    .setDefaults(Notification.DEFAULT_SOUND);


            System.out.println("notification id=="+notiFRNDA);

            builder.setStyle(bgStyle);


            // Reusing one fixed id makes each new subscription alert replace the previous one.
            notificationManager.notify(notiFRNDA, builder.build()); //noti id

        }
    }

    @SuppressLint("NewApi")
    public void alertComment(Context context,String title, String message, String DataID,int count,String link) throws ExecutionException, InterruptedException {

        // As in alertFriendA, a visible activity means nothing is stored or posted.
        boolean isBack = MyApplication.isActivityVisible();


        if (isBack==false){

            //new sql class and add the data
            new notification(context).setDataIDComment(Integer.parseInt(DataID));


            int icon = R.drawable.ic_stat_zone_mingle_logo_sans_text;

            long when = System.currentTimeMillis();


            Intent notificationIntent = new Intent(context, CommentsActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code matching the isNotificationVisible lookup for comments.
            PendingIntent intent = PendingIntent.getActivity(context, notiIDCo, notificationIntent, 0);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);


            NotificationCompat.BigTextStyle bgStyle = new NotificationCompat.BigTextStyle();
            bgStyle.setBigContentTitle(title);
            bgStyle.bigText(message);

            //loading image
            FutureTarget<Bitmap> future=Glide.with(context)
                    .load(link)
                    .asBitmap()
                    .transform( new CircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(350,350);

            Bitmap userImage=null;
            try {
                // Same blocking wait as in alertFriendA; an interruption propagates to the caller.
                userImage=future.get();
            } catch (ExecutionException e) {
                e.printStackTrace(); // shown without the sender's image
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)

                    .setAutoCancel(true)
                    .setTicker(message)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(icon)
                    .setLargeIcon(userImage)
                    .setContentIntent(intent)

                    .setOngoing(false)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setWhen(when)
                    .setNumber(count)
                    .setDefaults(Notification.DEFAULT_SOUND);

            System.out.println("notification id=="+notiIDCo);

            builder.setStyle(bgStyle);


            // A fixed id means each new comment alert replaces the previous one, showing the
            // running count.
            notificationManager.notify(notiIDCo, builder.build()); //noti id

        }

    }

}
