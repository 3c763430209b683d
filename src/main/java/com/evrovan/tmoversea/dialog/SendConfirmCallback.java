/*
 * Confirmation callback for a send: confirming shares the track with the stored member id.
 */
package com.evrovan.tmoversea.dialog;

import android.content.Context;

import com.evrovan.tmoversea.bean.TrackBean;

final class SendConfirmCallback implements DialogCallback {
	final Context context;
	final TrackBean bean;
	final String userId;
	
	SendConfirmCallback(Context context, TrackBean bean, String userId) {
		this.context = context;
		this.bean = bean;
		this.userId = userId;
	}

	@Override
	public void onConfirm() {
		SendToTimoHelper.sendToMember(context, bean, userId);
	}

	/**
	 * Cancelling leaves the track unsent.
	 */
	@Override
	public void onCancel() {
		
	}

}
