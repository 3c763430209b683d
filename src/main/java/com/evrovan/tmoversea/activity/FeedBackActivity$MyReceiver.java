/*
 * Keeps the feedback screen in step with local broadcasts from the TCP layer. On a FEEDBACK action
 * it empties the shared AppGlobals.feedBackList queue into the activity's own list, marks the
 * user's feedback read and scrolls to the newest row. On an ACK whose type matches the packet type
 * FeedBackActivity.sendToServer sends, it finds that message in AppGlobals.feedBackCache. It marks
 * the message sent with the server stamp, records it in sendStatusMap and saves the new status.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;

public class FeedBackActivity$MyReceiver extends BroadcastReceiver {
    final FeedBackActivity activity;

    public FeedBackActivity$MyReceiver(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.evrovan.x1.tcp.action.FEEDBACK")) {
            // Takes entries from index 0 so they are appended in arrival order; the loop runs
            // until the shared queue is empty, refreshing and scrolling once per message.
            while (AppGlobals.feedBackList.size() > 0) {
                FeedBackBean feedBackBean = AppGlobals.feedBackList.remove(0);
                activity.feedBackList.add(feedBackBean);
                activity.feedBackDao.markRead(activity.userPrefs.getUserId());
                activity.adapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.listView.getCount() - 1);
            }
        }
        if (action.equals("com.evrovan.x1.tcp.action.ACK")) {
            AckInfoBean ackInfoBean = (AckInfoBean) intent.getSerializableExtra("ackinfo");
            // 35 is the same type that sendToServer puts in arg1 and the packet, so only acks for
            // feedback messages are handled here.
            if (ackInfoBean.getType() == 35) {
                Logger2.d(activity.logTag, "ack id ====" + ackInfoBean.getId());
                // Searches from the end, newest message first, and the break stops at the first
                // match, so at most one cached message is updated per ack.
                for (int i = AppGlobals.feedBackCache.size() - 1; i >= 0; i--) {
                    FeedBackBean feedBackBean = AppGlobals.feedBackCache.get(i);
                    if (feedBackBean.getId() == ackInfoBean.getId() || ackInfoBean.getId().equals(feedBackBean.getId())) {
                        AppGlobals.feedBackCache.get(i).setSendflag(1);
                        AppGlobals.feedBackCache.get(i).setServicestamp(ackInfoBean.getStamp());
                        // sendStatusMap was set to false for this id when an image upload started;
                        // true marks it acknowledged.
                        activity.sendStatusMap.put(ackInfoBean.getId(), true);
                        activity.feedBackDao.updateSendStatus(ackInfoBean.getId(), ackInfoBean.getUrl(), 1, ackInfoBean
                                .getStamp());
                        activity.adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }
}
