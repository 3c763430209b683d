/*
 * Click handler that first runs the item action's reply callback and then dismisses the dialog it
 * was built with.
 */
package com.evrovan.tmoversea.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final ItemAction action;
	final CustomDialog dialog;

	DismissClickListener(ItemAction action, CustomDialog dialog) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		action.onReply();
		dialog.dismiss();
	}

}
