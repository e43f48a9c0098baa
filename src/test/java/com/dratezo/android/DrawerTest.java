/*
 * Tests Home's side drawer: the logged-in profile block and counters, logout through a confirm
 * dialog, the link entries, the category groups and their children, and the manifest-registered
 * share-app receiver. The helpers read views and started intents from the home field, so each test
 * must assign it first. Each started intent is consumed as it is read, so assertions must follow
 * clicks in the same order.
 */
package com.dratezo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import comman.Datas;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home's drawer and the share-app broadcast. */
public class DrawerTest extends AppTestSupport {
    /**
     * Compared verbatim with EXTRA_TEXT of the intent wrapped inside the chooser.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.dratezo.android";
    /**
     * Set at the start of each test; the helpers below throw NullPointerException if it is still
     * null.
     */
    Home home;

    private View view(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * Returns the oldest unread started intent, or null, in which case nextClass throws.
     */
    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    private String nextClass() {
        return next().getComponent().getClassName();
    }

    /** A tap on a drawer group (no group above it expanded). */
    private void group(int position) {
        ExpandableListView list = (ExpandableListView) view(R.id.lv_statelist);
        list.performItemClick(list.getExpandableListAdapter().getGroupView(position, false, null, list), position, position);
    }

    @Test
    public void loggedInDrawerShowsProfileCountersAndLogsOut() {
        // Stored before Home is built, so Home finds a logged-in user when it is created.
        logIn("1");
        home = Robolectric.buildActivity(Home.class).setup().get();
        // user 1 in the seed: posts 103 and 108 (40 + 95 views), comments on 101 and 113
        idleUntil(() -> text(R.id.tvViewCount).equals("135") && text(R.id.txt_ls).length() > 0);
        assertEquals("2", text(R.id.tvPostCount));
        assertEquals("2", text(R.id.tvCommentCount));
        assertEquals("Ramesh Patel", text(R.id.txt_ls));
        assertEquals("ramesh@example.com", text(R.id.textAuthor));
        assertEquals(View.VISIBLE, view(R.id.llUserProfile).getVisibility());
        assertEquals(View.GONE, view(R.id.txtlogin).getVisibility());

        // The menu icon sits in the action bar's custom view, not in the activity content.
        home.getActionBar().getCustomView().findViewById(R.id.img_menu).performClick();
        assertTrue(home.slidingMenu.isMenuShowing());
        view(R.id.tvEditProfile).performClick();
        assertEquals(ActivityEditProfile.class.getName(), nextClass());
        // While logged in, group 5 opens Post and also closes the sliding menu.
        group(5);
        assertEquals(Post.class.getName(), nextClass());
        assertFalse(home.slidingMenu.isMenuShowing());

        view(R.id.txtLogout).performClick();
        // Logout takes effect only after the dialog's positive button; idling runs posted work
        // before the preferences are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).contains(Datas.PREF_user_id));
        assertEquals(View.GONE, view(R.id.llUserProfile).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.txtlogin).getVisibility());
        // After logout, the login text, edit profile and group 5 all lead to Login.
        view(R.id.txtlogin).performClick();
        assertEquals(Login.class.getName(), nextClass());
        view(R.id.tvEditProfile).performClick();
        assertEquals(Login.class.getName(), nextClass());
        group(5);
        assertEquals(Login.class.getName(), nextClass());
    }

    @Test
    public void drawerLinksAndCategories() {
        home = Robolectric.buildActivity(Home.class).setup().get();
        view(R.id.tvDrawerFeedback).performClick();
        assertEquals(ActivityFeedback.class.getName(), nextClass());
        view(R.id.tvDrawerShare).performClick();
        assertEquals(STORE, ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        view(R.id.tvDrawerRate).performClick();
        assertEquals("market://details?id=com.dratezo.android", next().getDataString());

        // Indexed by group position. Entries 1 and 2 are never read, because only groups 0, 3 and
        // 4 are visited. Each entry is SLUG, TITLE and CAT_ID joined by spaces; for example, group
        // 3 gives "entertainment मूवी मस्ती 3".
        String[] categories = {"national राष्ट्रीय 8", "", "", "entertainment मूवी मस्ती 3", "sport खेल क्रिकेट 11"};
        for (int g : new int[]{0, 3, 4}) {
            group(g);
            Intent list = next();
            assertEquals(Listview_state.class.getName(), list.getComponent().getClassName());
            assertEquals(categories[g], list.getStringExtra("SLUG") + " " + list.getStringExtra("TITLE") + " " + list.getStringExtra("CAT_ID"));
        }
        // Group 6 opens settings, and group 7 sends an ACTION_VIEW intent rather than an explicit
        // one.
        group(6);
        assertEquals(ActivitySetting.class.getName(), nextClass());
        group(7);
        assertEquals(Intent.ACTION_VIEW, next().getAction());

        // Group 1 expands instead of starting an activity. It is clicked last because its expanded
        // children would shift later flat positions used by group().
        group(1);
        ExpandableListView states = (ExpandableListView) view(R.id.lv_statelist);
        assertTrue(states.isGroupExpanded(1));
        // Child 2 of group 1 is clicked directly on its view, giving state slug "assam" and CAT_ID
        // "24".
        states.getExpandableListAdapter().getChildView(1, 2, false, null, states).performClick();
        Intent state = next();
        assertEquals(Listview_state.class.getName(), state.getComponent().getClassName());
        assertEquals("assam", state.getStringExtra("SLUG"));
        assertEquals("24", state.getStringExtra("CAT_ID"));
    }

    @Test
    public void shareAppBroadcastOpensChooser() {
        Application app = RuntimeEnvironment.getApplication();
        Intent action = new Intent("com.dratezo.android.SHARE_APP");
        // Resolving the action through the package manager shows that the nested receiver is
        // declared in the manifest, not just registered at run time.
        assertEquals(Home.switchButtonListener.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(action, 0).get(0).activityInfo.name);
        app.sendBroadcast(action);
        // Idling delivers the broadcast. The chooser is started from the application context, so
        // it is read from the application's shadow.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(STORE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
