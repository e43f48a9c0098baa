/*
 * Drives the app from the splash screen into Home under Robolectric and prints what a user would
 * see, without asserting anything. It grants the phone-state permission, builds Splash_screen, and
 * runs the main looper until the splash starts its next activity. It then builds Home from that
 * same intent. It prints the push registrations the server received, the tab titles and the first
 * tab's row titles. Home must be built from the splash's intent, and the list must be measured and
 * laid out before its rows can be read.
 */
package com.dratezo.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import comman.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app as Android would, on Robolectric, against the news server's replacement,
 * and prints what Home shows. Run it with the README's start command.
 */
public class AppStart extends AppTestSupport {

    @Test
    public void start() {
        // Granted before the splash is built, so its start finds the permission already held;
        // LaunchTest shows that a denial stops at a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        // A one-element array lets the lambda store the intent, because a local captured by a
        // lambda must be effectively final.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept as it is read; idleUntil fails
        // the run after 10 seconds.
        idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        System.out.println("Push registrations reaching the server: " + requestsTo("/api/pushregister.php").size());

        Home home = Robolectric.buildActivity(Home.class, next[0]).setup().get();
        SlidingTabLayout tabs = (SlidingTabLayout) home.findViewById(R.id.my_tab_layout);
        // The layout's first child is taken as the strip that holds one TextView per tab.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        System.out.println("Tabs:");
        for (int i = 0; i < strip.getChildCount(); i++) {
            System.out.println("  " + ((TextView) strip.getChildAt(i)).getText());
        }
        Sample_fragment first = firstTab(home);
        idleUntil(() -> first.array_get_message.size() > 0 && first.array_get_message.get(0) != null);
        RecyclerView list = (RecyclerView) first.getView().findViewById(R.id.lv_sliding_tab);
        // The RecyclerView has no child rows until it is measured and laid out; the 4000-pixel
        // height lets many rows be bound at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // getItemCount counts adapter rows, which can be more than the laid-out children printed
        // below.
        System.out.println("First tab, " + list.getAdapter().getItemCount() + " rows:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Row 0 uses txt_title and later rows use txt_title_small, the same split
            // CategoryListTest checks.
            int id = i == 0 ? R.id.txt_title : R.id.txt_title_small;
            System.out.println("  " + ((TextView) row.findViewById(id)).getText());
        }
    }

    /**
     * Returns the fragment whose "POS" argument is "0". A fragment without arguments throws
     * NullPointerException, and no match throws AssertionError.
     */
    private static Sample_fragment firstTab(Home home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if ("0".equals(fragment.getArguments().getString("POS"))) {
                return (Sample_fragment) fragment;
            }
        }
        throw new AssertionError("no first tab");
    }
}
