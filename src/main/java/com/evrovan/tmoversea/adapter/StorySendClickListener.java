package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dialog.SendToTimoHelper;

/**
 * A story row's send icon: offers the story to the bound watches.
 */
class StorySendClickListener implements View.OnClickListener {
    final Context context;
    final TrackBean track;
    final LinearLayout footerLayout;

    StorySendClickListener(Context context, TrackBean track, LinearLayout footerLayout) {
        this.context = context;
        this.track = track;
        this.footerLayout = footerLayout;
    }

    @Override
    public void onClick(View v) {
        SendToTimoHelper.showSendDialog(context, track, footerLayout);
    }
}
