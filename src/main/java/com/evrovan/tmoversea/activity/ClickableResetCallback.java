/*
 * Result callback that re-enables SetActivity's update button when the result is true; a false
 * result leaves the button's clickable state unchanged.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.utils.ResultCallback;

class ClickableResetCallback
    implements ResultCallback {
		final SetActivity activity;

    ClickableResetCallback(SetActivity activity) {
			this.activity = activity;
    }

    @Override
    public void onResult(boolean flag) {
        if (flag) {
            activity.updateButton.setClickable(true);
        }
    }
}
