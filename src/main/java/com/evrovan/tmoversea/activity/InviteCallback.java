package com.evrovan.tmoversea.activity;

import android.content.Intent;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.InviteInfoBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;

/**
 * Answer to setting the invitee's permission: the invitation (the family's invite code and the
 * link that opens the app with it) goes out by SMS (way 1) or through the share sheet to Weixin
 * (way 2).
 */
class InviteCallback implements ResultCallback {
    final InviteOtherMemberActivity activity;
    final int way;

    InviteCallback(InviteOtherMemberActivity activity, int way) {
        this.activity = activity;
        this.way = way;
    }

    @Override
    public void onSuccess(Object... results) {
        activity.inviteInfo = (InviteInfoBean) results[0];
        String content = activity.getString(R.string.invite_message, activity.inviteInfo.invite_code,
                activity.inviteInfo.invite_url);
        if (way == 1) {
            activity.sendSmsInvite(content);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.invite_to_weixin)));
        }
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
