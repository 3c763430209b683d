/*
 * Opens the screen for a tapped session in SessionActivity's list and reports the click to
 * StatsReporter. A session whose type equals AppGlobals.maxUnreadCount opens FeedBackActivity with
 * FromWhere 1. Every other session opens ChatViewActivity with the bean as a Serializable extra.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.SessionBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.Serializable;

class SessionItemClickListener implements AdapterView.OnItemClickListener {

    final SessionActivity activity;

    SessionItemClickListener(SessionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // type is unboxed with intValue, so a null type throws here.
        if (((SessionBean) activity.sessionList.get(position)).type.intValue() != AppGlobals.maxUnreadCount) {
            StatsReporter.reportClick("session", "sessionchat");
            Intent intent = new Intent();
            intent.setClass(activity, ChatViewActivity.class);
            intent.putExtra("Session", (Serializable) activity.sessionList.get(position));
            activity.startActivity(intent);
        } else {
            StatsReporter.reportClick("session", "sessionfeedback");
            Intent intent = new Intent();
            intent.putExtra("FromWhere", 1);
            intent.setClass(activity, FeedBackActivity.class);
            activity.startActivity(intent);
        }
    }
}
