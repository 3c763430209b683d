/*
 * Click handler for one member row in the send list dialog: it starts the send to that member's
 * user id, which may first ask for confirmation, and then closes the list dialog.
 */
package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;

final class MemberSendClickListener implements View.OnClickListener {
	final Context context;
	final TrackBean bean;
	final Member member;
	final AlertDialog dialog;
	
	MemberSendClickListener(Context context, TrackBean bean,
			Member member, AlertDialog dialog) {
		this.context = context;
		this.bean = bean;
		this.member = member;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SendToTimoHelper.sendWithConfirm(context, bean, member.user_id);
		dialog.dismiss();
	}
	
}
