/*
 * Decides on each app launch whether to open ActivityPopUp, using a time stored in
 * ApplicationPrefs. Nothing happens once the don't-show flag is set, and the first launch only
 * schedules a time. A later launch at or past that time shows the popup and schedules the next
 * time.
 */
package comman;

import android.content.Context;
import android.content.Intent;

import com.dratezo.android.ActivityPopUp;

import java.util.Calendar;

import module.ApplicationPrefs;

public class RateUs {
    private final static int DAYS_UNTIL_PROMPT = 0;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 0;//Min number of launches
    ApplicationPrefs prefs;
    public static void app_launched(Context mContext)
    {
        ApplicationPrefs prefs=ApplicationPrefs.getInstance(mContext);
        if(prefs.getDontShowAgain())return;

        Calendar cal= Calendar.getInstance();
        long nextLaunchTime = prefs.getNextLaunchTime();
        if(nextLaunchTime == 0)
        {
            prefs.setNexrLaunchTime();
        }else if(cal.getTimeInMillis()>=nextLaunchTime)
        {
            showRateDialog(mContext);
            prefs.setNexrLaunchTime();
        }

    }

    public static void showRateDialog(Context mContext)
    {
        Intent i= new Intent(mContext, ActivityPopUp.class);
        // Needed because the Context passed in need not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(i);
    }
}
