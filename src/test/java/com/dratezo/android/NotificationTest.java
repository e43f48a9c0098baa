/*
 * Feeds data messages straight to MyFirebaseMessagingService and reads back what the
 * NotificationManager shadow recorded. It then follows a notification's Share action into
 * ActivityNotificationShare and checks the Settings checkbox that silences pushes. push builds the
 * payload the service reads: a "message" value in query form, with msg and img, and a "link".
 * getAllNotifications returns every notification posted so far in the test, so counts grow from
 * one push to the next. The switch is stored in preferences under Datas.NOTIFICATION_ONOFF and
 * read back with LoginTest.pref.
 */
package com.dratezo.android;

import static com.dratezo.android.LoginTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;

import com.dratezo.android.firebaseGCM.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import comman.Datas;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Settings' notification switch, push messages and the notification's Share action. */
public class NotificationTest extends AppTestSupport {
    private static final String LINK = "http://news.example/valsad-rain-alert/";

    private List<Notification> push() {
        // The text is URL-encoded; the notification shows it decoded, as "Hello world".
        return push("Hello%20world");
    }

    /** Posts a data message with this text and the rain picture; returns every notification shown. */
    private List<Notification> push(String text) {
        Map<String, String> data = new HashMap<>();
        // The picture's URL points at the test server, so the service must download it.
        data.put("message", "msg=" + text + "&img=" + server.baseUrl() + "images/rain.png");
        data.put("link", LINK);
        // A new service for each message, called directly rather than through Firebase delivery.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("sender", data));
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent shareIntent(Notification n) {
        // Share must be the first action; its PendingIntent's saved intent is what a tap would
        // start.
        assertEquals("Share", n.actions[0].title.toString());
        return shadowOf(n.actions[0].actionIntent).getSavedIntent();
    }

    @Test
    public void pushPostsTextPictureShareActionAndOpensSplash() {
        List<Notification> posted = push();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Hello world", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bitmap picture = n.extras.getParcelable(Notification.EXTRA_PICTURE);
        // A decoded bitmap of this width shows the picture itself was fetched and attached, not
        // only its URL.
        assertEquals(32, picture.getWidth());
        Intent share = shareIntent(n);
        assertEquals(ActivityNotificationShare.class.getName(), share.getComponent().getClassName());
        assertEquals("Hello world", share.getStringExtra("name"));
        assertEquals(LINK, share.getStringExtra("link"));
        assertEquals(server.baseUrl() + "images/rain.png", share.getStringExtra("imageUrl"));
        // Tapping the notification body opens Splash_screen.
        assertEquals(Splash_screen.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // a second message: each notification's Share keeps its own message
        posted = push("Second%20story");
        // Two notifications, so the second message did not replace the first.
        assertEquals(2, posted.size());
        for (Notification each : posted)
            assertEquals(each.extras.getCharSequence(Notification.EXTRA_TEXT).toString(),
                    shareIntent(each).getStringExtra("name"));
    }

    @Test
    public void notificationShareHandsMessageAndLinkToAChooser() {
        ActivityNotificationShare screen = Robolectric
                .buildActivity(ActivityNotificationShare.class, shareIntent(push().get(0))).setup().get();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Message and link are joined by one newline.
        assertEquals("Hello world\n" + LINK, send.getStringExtra(Intent.EXTRA_TEXT));
        // The screen ends itself once it has handed the text to the chooser.
        assertTrue(screen.isFinishing());
    }

    private static CheckBox openSettings() {
        return (CheckBox) Robolectric.buildActivity(ActivitySetting.class).setup().get()
                .findViewById(R.id.onOFfNotification);
    }

    @Test
    public void settingsSwitchIsOnUntilSetAndOffSilencesPushes() {
        CheckBox box = openSettings();
        // Checked while the preference has never been written.
        assertTrue(box.isChecked());
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals("0", pref(Datas.NOTIFICATION_ONOFF));
        // A newly opened Settings reads the stored "0" back.
        assertFalse(openSettings().isChecked());
        // While off, a push posts nothing.
        assertTrue(push().isEmpty());

        box.performClick();
        assertTrue(box.isChecked());
        assertEquals("1", pref(Datas.NOTIFICATION_ONOFF));
        // One notification in all: the push sent while off was dropped, not held.
        assertEquals(1, push().size());
    }
}
