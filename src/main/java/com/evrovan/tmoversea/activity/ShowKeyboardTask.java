/*
 * Toggles the soft keyboard on the feed detail screen: it is shown when hidden and hidden when
 * shown, with hiding limited by the HIDE_NOT_ALWAYS flag.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
	final FeedItemDetailActivity activity;
	
	ShowKeyboardTask(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
