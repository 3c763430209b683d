/*
 * Click handler for a dialog checkbox that runs the refresh action, sets the image for the
 * selected value given at construction, then schedules closing.
 */
package com.evrovan.tmoversea.dialog;

import android.view.View;

import com.evrovan.tmoversea.R;

final class ToggleImageClickListener implements View.OnClickListener {
	final OnRefreshListener action;
	final boolean selected;
	final CustomDialog dialog;
	
	ToggleImageClickListener(OnRefreshListener action, boolean selected, CustomDialog dialog) {
		this.action = action;
		this.selected = selected;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		action.onRefresh();
		if(selected) {
			dialog.imageView.setImageResource(R.drawable.checkbox_selected);
		} else {
			dialog.imageView.setImageResource(R.drawable.checkbox_unselected);
		}
		// Posting through the image view's handler delays dismissal by 300 ms so the updated
		// checkbox is seen.
		dialog.imageView.getHandler().postDelayed(new DismissRunnable(this), 300);
	}

}
