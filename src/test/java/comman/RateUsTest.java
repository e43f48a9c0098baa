/*
 * Checks the rate prompt under Robolectric. A first launch starts no activity and stores a next
 * launch time about two hours ahead. A launch after that stored time starts ActivityPopUp, and the
 * popup's buttons either open the store listing or set the don't-show-again preference. Each test
 * clears ApplicationPrefs' static prefsT field first, and launchWhenDue forces the stored time
 * into the past before calling RateUs.app_launched.
 */
package comman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.dratezo.android.ActivityPopUp;
import com.dratezo.android.R;

import java.lang.reflect.Field;

import module.ApplicationPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rate prompt: RateUs.app_launched (as Home calls it) and ActivityPopUp. */
@RunWith(RobolectricTestRunner.class)
public class RateUsTest {
    /**
     * 2 * 3600 is int arithmetic (7200), and the long 1000L then widens the product to 7,200,000
     * ms.
     */
    private static final long TWO_HOURS = 2 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetFirstContext() throws Exception {
        // The field is private, so it is reached by reflection; set(null, null) works because it
        // is static, and clearing it keeps state from an earlier test's application out of this
        // one.
        Field prefsT = ApplicationPrefs.class.getDeclaredField("prefsT");
        prefsT.setAccessible(true);
        prefsT.set(null, null);
    }

    private long nextLaunch() {
        return ApplicationPrefs.getInstance(app).getNextLaunchTime();
    }

    /** A launch once the scheduled time has passed; returns the activity it started. */
    private Intent launchWhenDue() {
        // Writes a time one second in the past straight into the preferences file so that
        // app_launched treats the prompt as due; commit writes synchronously, before the call
        // below reads it.
        app.getSharedPreferences(ApplicationPrefs.PREF_NAME, 0).edit()
                .putLong("next_lauch_time", System.currentTimeMillis() - 1000).commit();
        RateUs.app_launched(app);
        // Gives null when nothing was started, which neverStopsLaterPrompts relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstLaunchSchedulesLaterOnePromptsAndRateNowOpensTheStore() {
        long start = System.currentTimeMillis();
        RateUs.app_launched(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Allows a minute of slack, for example a start of 1,000 needs a stored time between about
        // 7,141,000 and 7,261,000.
        assertTrue(Math.abs(nextLaunch() - start - TWO_HOURS) < 60000);

        Intent prompt = launchWhenDue();
        assertEquals(ActivityPopUp.class.getName(), prompt.getComponent().getClassName());
        // An activity started from the application context rather than an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(nextLaunch() >= start + TWO_HOURS);

        // setup() drives the popup through create, start and resume so its buttons are laid out
        // and clickable.
        ActivityPopUp popUp = Robolectric.buildActivity(ActivityPopUp.class, prompt).setup().get();
        popUp.findViewById(R.id.btnRateNow).performClick();
        Intent market = shadowOf(popUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.dratezo.android"), market.getData());
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void neverStopsLaterPrompts() {
        ActivityPopUp popUp = Robolectric.buildActivity(ActivityPopUp.class, launchWhenDue()).setup().get();
        popUp.findViewById(R.id.btnNever).performClick();
        assertTrue(ApplicationPrefs.getInstance(app).getDontShowAgain());
        assertNull(launchWhenDue());
    }
}
