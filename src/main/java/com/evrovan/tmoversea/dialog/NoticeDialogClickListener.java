/*
 * Click handler for the notice dialog's button that acts on whichever pending flag is set,
 * checking force-remove before force-logout, and dismisses the dialog in every case.
 */
package com.evrovan.tmoversea.dialog;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.activity.MainActivity;
import com.evrovan.tmoversea.activity.StartScanningActivity;
import com.evrovan.tmoversea.app.ActivityStack;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

class NoticeDialogClickListener implements View.OnClickListener {
	final NoticeDialog dialog;
	
	NoticeDialogClickListener(NoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if(dialog.forceRemove) {
			// Both the field and the stored preference are cleared so the force-remove notice does
			// not fire again.
			dialog.forceRemove = false;
			AppPreferences.getInstance().putBoolean("forceremove", false);
			Intent forceIntent = new Intent(dialog.context,
					StartScanningActivity.class);
			dialog.context.startActivity(forceIntent);
			ActivityStack.getInstance().removeActivity(StartScanningActivity.class);
		} else if(dialog.forceLogout) {
			StatsReporter.reportClick("setting", "settinglogout");
			AppPreferences.getInstance().putInt("forcelogoutnum", 0);
			AppPreferences.getInstance().setToken("");
			dialog.forceLogout = false;
			AppUtils.logout(dialog.context);

            // The dialog's own intent is reused and retargeted to MainActivity with the
            // forcelogout extra; NEW_TASK lets the start work from a non-activity context.
            dialog.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialog.intent.setClass(dialog.context,MainActivity.class);
            dialog.intent.putExtra("forcelogout",true);
	        dialog.context.startActivity(dialog.intent);
	        ActivityStack.getInstance().removeActivity(MainActivity.class);
		}
		dialog.dismiss();
	}

}
