/*
 * Confirm button for the dialog activity, covering two flagged cases. With removeFlag set it
 * clears the force-remove and bind preferences and opens the scanning screen; otherwise, with
 * forceLogout set, it logs the click, resets the logout counter and token, logs out, stops sync
 * tasks and relaunches MainActivity with a forcelogout extra. Either way the dialog finishes.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.SyncTaskManager;

class DialogActivityLogoutClick implements View.OnClickListener {
    final DialogActivity activity;

    DialogActivityLogoutClick(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // removeFlag is checked first, so when both flags are set only the removal path runs and
        // forceLogout stays true.
        if (activity.removeFlag) {
            activity.removeFlag = false;
            AppPreferences.getInstance().putBoolean("forceremove", false);
            AppPreferences.getInstance().setSetToBind(false);
            Intent intentHardLevelTest = new Intent(activity, StartScanningActivity.class);
            activity.startActivity(intentHardLevelTest);
        } else if (activity.forceLogout) {
            StatsReporter.reportClick("setting", "settinglogout");
            AppPreferences.getInstance().putInt("forcelogoutnum", 0);
            AppPreferences.getInstance().setToken("");
            activity.forceLogout = false;
            AppUtils.logout(activity);
            SyncTaskManager.getInstance().stop();
            // Reuses the shared static currentIntent, so extras already on it travel to
            // MainActivity; setFlags replaces any flags it had.
            DialogActivity.currentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            DialogActivity.currentIntent.setClass(activity, MainActivity.class);
            DialogActivity.currentIntent.putExtra("forcelogout", true);
            activity.startActivity(DialogActivity.currentIntent);

        }
        activity.finish();
    }
}
