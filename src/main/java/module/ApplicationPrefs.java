/*
 * Keeps a don't-show-again flag, a next-launch time and a first-launch day in one private
 * SharedPreferences file. Each setter opens its own editor and commits synchronously. The getters
 * return false or 0 for keys never written.
 */
package module;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class ApplicationPrefs {

    private static final String DONT_SHOW_AGAIN = "dontshowagain";
    private static final String NEXT_LAUNCH_TIME = "next_lauch_time";
    private static final String DAY_FIRST_LAUNCH = "date_firstlaunch";

    private static ApplicationPrefs prefsT;
    protected Context context;

    public static final String PREF_NAME = "Bhuchal_Update_pref";

    public ApplicationPrefs(Context context) {
        this.context = context;
    }



    /**
     * The first call creates and caches the instance, and later calls return that same object and
     * ignore the Context they pass.
     */
    public static ApplicationPrefs getInstance(Context context) {

        if (prefsT == null) {
            prefsT = new ApplicationPrefs(context);
        }
        return prefsT;

    }



    public void setDontshowagain(Boolean dontshowagain) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(DONT_SHOW_AGAIN, dontshowagain);
        editor.commit();

    }

    public boolean getDontShowAgain() {
        return getPrefs().getBoolean(DONT_SHOW_AGAIN, false);
    }

    public void setNexrLaunchTime() {
        Calendar calendar = Calendar.getInstance();
        // Adding two hours to the current time means a call at 10:00 stores the epoch milliseconds
        // for 12:00.
        calendar.add(Calendar.HOUR, 2);
        long launchTime = calendar.getTimeInMillis();
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putLong(NEXT_LAUNCH_TIME, launchTime);
        editor.commit();
    }

    public long getNextLaunchTime() {
        // Returns 0 until setNexrLaunchTime has run once.
        return getPrefs().getLong(NEXT_LAUNCH_TIME, 0);
    }

    /**
     * Stores the value unchanged, so the caller picks its unit.
     */
    public void setDayFirstLaunch(long date_firstlaunch) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putLong(DAY_FIRST_LAUNCH, date_firstlaunch);
        editor.commit();
    }

    public long getDayFirstLaunch() {
        return getPrefs().getLong(DAY_FIRST_LAUNCH, 0);
    }

    protected SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }
}
