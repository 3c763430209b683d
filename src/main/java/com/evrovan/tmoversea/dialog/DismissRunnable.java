/*
 * Task that dismisses the dialog of the given toggle listener when run, and does nothing if that
 * dialog is null.
 */
package com.evrovan.tmoversea.dialog;

class DismissRunnable implements Runnable {
	final ToggleImageClickListener toggleListener;
	
	DismissRunnable(ToggleImageClickListener toggleListener) {
		this.toggleListener = toggleListener;
	}
	
	@Override
	public void run() {
		if(toggleListener.dialog != null) {
			toggleListener.dialog.dismiss();
		}
	}

}
