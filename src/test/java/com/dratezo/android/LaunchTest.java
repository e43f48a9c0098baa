/*
 * Tests Splash_screen's two permission outcomes. With READ_PHONE_STATE granted and a fixed device
 * id, categories are filled during setup, Home starts no earlier than 2 seconds later, the splash
 * finishes, and one push registration carries the Firebase token and the device id. With the
 * permission denied, a rationale dialog appears, only permission requests follow, and no
 * registration reaches the server.
 */
package com.dratezo.android;

import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import comman.Datas;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Splash_screen: phone-state permission, push registration, categories, Home after 2 s. */
public class LaunchTest extends AppTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void grantedRegistersForPushAndOpensHome() {
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Cleared so that the size check counts only what this launch adds.
        Datas.Array_cat.clear();
        long start = System.currentTimeMillis();
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // Checked before any idling, so the six categories must be filled during setup itself.
        assertEquals(6, Datas.Array_cat.size());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // Measured from before setup, so the 2 seconds include setup time.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(Home.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The registration can arrive after Home starts, so the test waits for it separately and
        // expects exactly one.
        idleUntil(() -> requestsTo("/api/pushregister.php").size() == 1);
        Map<String, String> sent = requestsTo("/api/pushregister.php").get(0).params;
        // The same token must be sent under both regId and gcm_regid.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, sent.get("regId"));
        assertEquals(token, sent.get("gcm_regid"));
        assertEquals("356938035643809", sent.get("imei"));
    }

    @Test
    public void deniedShowsTheRationaleAndGoesNowhere() {
        shadowOf(app).denyPermissions(READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_PHONE_STATE, true);
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // The request the splash made at start; its code is reused below.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_PHONE_STATE}, asked.requestedPermissions);

        // Robolectric does not answer permission requests on its own, so the test calls the
        // callback with a denial under the splash's own request code.
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please allow Permission", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Compares by identity; a new request object appears only when the splash asks again after
        // the dialog button is clicked.
        idleUntil(() -> shadowOf(splash).getLastRequestedPermission() != asked);
        // Drains every started intent; each must be the platform's permission-request action, so
        // Home never starts.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; )
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        assertTrue(requestsTo("/api/pushregister.php").isEmpty());
    }
}
