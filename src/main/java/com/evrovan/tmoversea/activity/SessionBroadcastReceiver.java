/*
 * Broadcast receiver that keeps SessionActivity in step with incoming events. An ACK of type 122
 * reloads session data for the user, updates the list and marks the matching chat record with
 * status 1. The chatnums and FEEDBACK actions refresh sessions, adding a member refresh when a
 * chatnums message reports a member joining, quitting or being removed, and sessionrefresh only
 * refreshes sessions.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.SessionBean;

import java.util.Iterator;

class SessionBroadcastReceiver extends BroadcastReceiver
{
	final SessionActivity activity;

	SessionBroadcastReceiver(SessionActivity sessionactivity)
	{
		activity = sessionactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// getAction must not be null here; the three checks are separate ifs, so one intent is
		// tested against each of them.
		if (action.equals("com.evrovan.x1.tcp.action.ACK"))
		{
			AckInfoBean ackInfo = (AckInfoBean)intent.getSerializableExtra("ackinfo");
			if (ackInfo.getType() == 122)
			{
				activity.sessionData = activity.sessionDao.query(activity, activity.preferences.getUserId());
				activity.updateList();
				Iterator iterator = activity.sessionList.iterator();
				// only the first session holding the acknowledged message is updated
				while (iterator.hasNext())
				{
					SessionBean session = (SessionBean)iterator.next();
					// Sessions with a null chat_data_id are skipped instead of compared.
					if (session.chat_data_id != null && session.chat_data_id.equals(ackInfo.id))
					{
						activity.chatDataDao.updateStatus(ackInfo.id, 1);
						break;
					}
				}
			}
		}
		if ("com.evrovan.x1.tcp.action.chatnums".equals(action) || action.equals("com.evrovan.x1.tcp.action.FEEDBACK"))
		{
			activity.refreshSessions();
			if (action.equals("com.evrovan.x1.tcp.action.chatnums"))
			{
				ChatMsgBean chatMsg = (ChatMsgBean)intent.getSerializableExtra("ChatMsgBean");
				// A missing ChatMsgBean extra only skips the member refresh; the session refresh
				// above has already run.
				if (chatMsg != null && ("userRemove".equals(chatMsg.getNotice_type()) || "userQuit".equals(chatMsg.getNotice_type()) || "userJoin".equals(chatMsg.getNotice_type())))
				{
					activity.refreshMembers();
				}
			}
		}
		if (action.equals("com.evrovan.x1.tcp.action.sessionrefresh"))
		{
			activity.refreshSessions();
		}
	}
}
