/*
 * Turns FCM data messages into system notifications unless the user has switched them off.
 * onMessageReceived checks the on/off preference, stores the payload's "link" in a field and
 * passes its "message" string to sendNotification. sendNotification splits that string into text
 * and an optional image address, downloads the image with getBitmapFromURL, and posts a
 * notification whose tap opens Splash_screen and whose Share action opens
 * ActivityNotificationShare. The link field carries state between the two calls, so it must be set
 * before sendNotification runs.
 */
package com.dratezo.android.firebaseGCM;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dratezo.android.ActivityNotificationShare;
import com.dratezo.android.R;
import com.dratezo.android.Splash_screen;

import comman.Datas;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{

    private static final String TAG = "MyFirebaseMsgService";
    Intent intent;
    Bitmap bitmap;
    PendingIntent pendingIntent;
    NotificationManager manager;
    Notification notification;
    NotificationCompat.Builder builder;
    static SharedPreferences sharedPrefs;
    /**
     * Set from each data message just before sendNotification reads it into the Share intent, so
     * it holds only the latest message's value.
     */
    String link;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from FCM.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // The static field is refreshed on each message, but the on/off check below does its own
        // preference lookup.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Only the stored string "0" disables notifications; any other value lets them through,
        // including the default "1" returned when the key is unset.
        if (!getNotificationOnOffPreferences().equalsIgnoreCase("0"))
        {


            // A notification payload is only logged; a notification is posted only when the data
            // map is non-empty.
            if (remoteMessage.getNotification() != null)
            {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            if (remoteMessage.getData().size() > 0)
            {
                Log.e(TAG, "Data remoteMessage: " + remoteMessage.toString());
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
                // Any exception from parsing or posting is caught here, so that message shows
                // nothing. An example is the NullPointerException thrown when the "message" key is
                // absent.
                try
                {
                    String msg = remoteMessage.getData().get("message");
                    link = remoteMessage.getData().get("link");
                    sendNotification(msg);
                }
                catch (Exception e)
                {

                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }



        }

    }

    private String getNotificationOnOffPreferences()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getString(Datas.NOTIFICATION_ONOFF, "1");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody)
    {

        Log.d("Notification ", "MSG " + messageBody);
        String stringMessage = "";
        String imageUrl = "";

        Intent intent = new Intent(this, Splash_screen.class);
        intent.putExtra("message", messageBody);

        // Parsing expects query-style text. For "msg=Hi%20there&img=P&x=1", the split at the first
        // '&' gives "msg=Hi%20there" and "img=P&x=1". Cutting each after its first '=' gives
        // "Hi%20there" and "P&x=1", and the trailing "&x=1" is then dropped, leaving image "P".
        if (messageBody.contains("&"))
        {
            stringMessage = messageBody.substring(0, messageBody.indexOf("&"));
            imageUrl = messageBody.substring(messageBody.indexOf("&") + 1);
            stringMessage = stringMessage.substring(stringMessage.indexOf("=") + 1);
            imageUrl = imageUrl.substring(imageUrl.indexOf("=") + 1);

            if (imageUrl.contains("&"))
            {
                imageUrl = imageUrl.substring(0, imageUrl.indexOf("&"));
            }
        }
        else if (messageBody.contains("msg"))
        {
            // Without '&', a body containing "msg" is treated as text only: everything after the
            // first '='.
            stringMessage = messageBody.substring(messageBody.indexOf("=") + 1);
        }
        else
        {
            // Otherwise the body is treated as an image address only; with no '=' at all, indexOf
            // gives -1 and the whole body is kept.
            imageUrl = messageBody.substring(messageBody.indexOf("=") + 1);
        }


        Log.d("Notification Img", "IMG " + imageUrl);


        try
        {
            // Only the text is percent-decoded, so "Hi%20there" becomes "Hi there"; the image
            // address is used as received. A malformed escape throws IllegalArgumentException,
            // which is caught by onMessageReceived rather than here.
            stringMessage = URLDecoder.decode(stringMessage, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        Intent share = new Intent(getApplicationContext(), ActivityNotificationShare.class);
        share.putExtra("name", stringMessage);

        share.putExtra("imageUrl", imageUrl);
        share.putExtra("link", link);


        // A number in 0..9999 serves as the notification id and as the request code of both its
        // PendingIntents, so Share on an older notification keeps that message's extras. Messages
        // usually stay separate, but two drawing the same number replace each other.
        int number = new Random().nextInt(10000);
        PendingIntent pendingIntentShare = PendingIntent.getActivity(this, number, share, PendingIntent.FLAG_UPDATE_CURRENT);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(getApplicationContext().getResources().getString(R.string.app_name))
                .setSmallIcon(R.drawable.notification_icon)
                .setTicker(stringMessage)
                .setColor(getApplicationContext().getResources().getColor(R.color.mojo))
                .setContentText(stringMessage)
                .setPriority(Notification.PRIORITY_MAX)
                .addAction(R.drawable.share, "Share", pendingIntentShare);


        // Big-picture style is applied only when an image address was parsed, and the download
        // blocks until it finishes or fails.
        if (!imageUrl.equals(""))
        {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(getBitmapFromURL(imageUrl));
            bigPictureStyle.setSummaryText(stringMessage);
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(stringMessage));
            builder.setStyle(bigPictureStyle);
        }
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(alarmSound);
        // A tap goes through a back stack built from Splash_screen's declared parent activities,
        // with the unparsed message body as an extra.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(Splash_screen.class);
        stackBuilder.addNextIntent(intent);
        pendingIntent = stackBuilder.getPendingIntent(number, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        // Posting under the random number replaces any shown notification that drew the same id.
        manager.notify(number, builder.build());

    }

    /**
     * Opens the address as an HttpURLConnection, decodes the whole response body as an image and
     * returns it. It returns null when the connection fails with an IOException or when the data
     * cannot be decoded.
     */
    public Bitmap getBitmapFromURL(String src)
    {
        Bitmap myBitmap = null;
        try
        {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            Log.e("Notification IMg call", "SENT");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Log.e("Notification IMg call", "" + e.getLocalizedMessage() + "ERROR");
        }
        return myBitmap;
    }

}
