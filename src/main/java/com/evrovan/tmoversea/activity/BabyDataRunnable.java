/*
 * Runnable that sets SetBabyDataActivity's loading state: action 0 shows loading with
 * loadingMessage, any other value hides loadingView as INVISIBLE.
 */
package com.evrovan.tmoversea.activity;

class BabyDataRunnable implements Runnable {

	final SetBabyDataActivity activity;
	final int action;

	BabyDataRunnable(SetBabyDataActivity setbabydataactivity, int i) {
		activity = setbabydataactivity;
		action = i;
	}

	@Override
	public void run() {
		if (action == 0)
			activity.showLoading(activity.loadingMessage);
		else
			activity.loadingView.setVisibility(4);
	}
}
