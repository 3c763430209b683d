/*
 * Applies the TCP layer's local broadcasts to an open chat screen. It marks sent messages as
 * acknowledged and changes the title suffix to show the connection state. It moves newly arrived
 * messages from the shared AppGlobals.chatMessages queue into the visible list, and it closes or
 * leaves the screen when this session is removed. It reads and writes the activity's
 * package-visible fields directly (messages, messageAdapter, session, messageList), so those must
 * already be set by onCreate and the first onResume.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.bean.AckInfoBean;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.Iterator;
import java.util.List;

public class ChatViewActivity$MyReceiver extends BroadcastReceiver {
  /**
   * The chat screen this receiver updates; every handler below works on its fields rather than on
   * copies.
   */
  final ChatViewActivity activity;

  public ChatViewActivity$MyReceiver(ChatViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals("com.evrovan.x1.tcp.action.ACK")) {
      AckInfoBean ackInfoBean = (AckInfoBean) intent.getSerializableExtra("ackinfo");
      // Only acks of type 122 are handled, the same packet type every send method in
      // ChatViewActivity passes to buildPacketWithData, so an ack is matched to an outgoing bubble
      // by its id.
      if (ackInfoBean.getType() == 122) {
        for (ChatMsgBean chatMsgBean : activity.messages) {
          // Both ids must be non-empty before they are compared, so an ack without an id changes
          // no bubble, but the adapter is still refreshed below.
          if (!TextUtils.isEmpty(chatMsgBean.getId()) && !TextUtils.isEmpty(ackInfoBean.id) && chatMsgBean.getId().equals(ackInfoBean.id)) {
            // A sendflag of 1 marks the bubble as sent; the builders in ChatViewActivity create it
            // with 0. For chattype 1, which onTouchEvent gives to voice messages, the url from the
            // ack is stored on the bean.
            chatMsgBean.setChatsendflag(1);
            if (chatMsgBean.getChattype() == 1)
              chatMsgBean.setUrl(ackInfoBean.url);
            // Ids are built from the user id and a millisecond stamp, so the first match is the
            // only one looked for.
            break;
          }
        }
        activity.messageAdapter.notifyDataSetChanged();
      }
    }
    // The title is rebuilt from chatTitle on every state change, so suffixes replace each other
    // instead of piling up, and "connected" restores the bare title.
    if (action.equals("com.evrovan.x1.tcp.action.connected"))
      activity.setChatTitle(activity.chatTitle);
    if (action.equals("com.evrovan.x1.tcp.action.connecting"))
      activity.setChatTitle(activity.chatTitle + activity.getString(2131166646));
    if (action.equals("com.evrovan.x1.tcp.action.disconnect"))
      activity.setChatTitle(activity.chatTitle + activity.getString(2131166647));
    if (action.equals("com.evrovan.x1.tcp.action.chatnums")) {
      ChatMsgBean noticeBean = (ChatMsgBean) intent.getSerializableExtra("ChatMsgBean");
      // Applies to group sessions (type 2) when the notice says a user was removed or quit and its
      // userid equals this chat id. It shows the notice text and opens SessionActivity, and the
      // return skips draining the incoming queue.
      if (activity.session.type.intValue() == 2 && noticeBean != null && ("userRemove".equals(noticeBean.getNotice_type()) || "userQuit".equals(noticeBean.getNotice_type())) && activity.session.chat_id.equals(noticeBean.getUserid())) {
        Toast.makeText(activity, noticeBean.getContent(), Toast.LENGTH_SHORT).show();
        Intent sessionIntent = new Intent();
        sessionIntent.setClass(activity, SessionActivity.class);
        activity.startActivity(sessionIntent);
        return;
      }
      // 收到其他会话的消息时震动
      if (noticeBean != null && !AppUtils.isBlank(noticeBean.getUserid()) && activity.session != null && !AppUtils.isBlank(activity.session.chat_id) && !noticeBean.getUserid().equals(activity.session.chat_id))
        activity.vibrator.vibrate(activity.vibratePattern, -1);
      // Drains the shared queue from the front until it is empty. Every element is removed whether
      // or not it belongs to this session, so messages for other chats leave the queue here
      // without being shown.
      while (AppGlobals.chatMessages.size() > 0) {
        // Both positions are read before the new item is added, so the scroll decision below uses
        // the list as the user last saw it.
        int lastVisiblePosition = activity.messageList.getLastVisiblePosition();
        int lastPosition = activity.messageList.getCount() - 1;
        ChatMsgBean chatMsgBean = AppGlobals.chatMessages.remove(0);
        // A message belongs here when its chat style equals the session type and either its target
        // or its sender is this chat id, which covers messages in both directions.
        if (chatMsgBean.getChatStyle() == activity.session.type.intValue()
            && (chatMsgBean.getToId().equals(activity.session.chat_id) || chatMsgBean.getUserid().equals(activity.session.chat_id))) {
          // Example for the auto-scroll check: with 20 rows, lastPosition is 19. If row 18 is the
          // last one visible, 19 - 18 = 1 < 2 and the list jumps to the new bottom. If the user
          // scrolled up to row 10, the difference is 9 and the list stays where it is.
          activity.messages.add(chatMsgBean);
          activity.messageAdapter.notifyDataSetChanged();
          activity.emptyView.setVisibility(View.GONE);
          // 仅当列表已接近底部时自动滚动
          if (lastPosition - lastVisiblePosition < 2)
            activity.messageList.setSelection(activity.messageList.getCount() - 1);
        }
      }
    }
    // The unsupported-content tip is shown only in FAMILYCHAT sessions; showNoSupportTip also
    // throttles it per session.
    if (action.equals("com.evrovan.x1.tcp.action.notice.contentNotSupport") && activity.session.type.intValue() == com.evrovan.tmoversea.paths.ChatType.FAMILYCHAT.getCode())
      activity.showNoSupportTip((ChatMsgBean) intent.getSerializableExtra("ChatMsgBean"));
    if (action.equals("com.evrovan.x1.tcp.action.sessionrefresh")) {
      // Reloads the contact list and finishes the screen when this chat id is no longer in it. A
      // null or empty list leaves the screen open.
      List<ChatContactBean> list = ChatDataManager.getInstance().getChatContacts(activity, BaseActivity.prefs.getUserId());
      if (list != null && list.size() > 0) {
        boolean found = false;
        Iterator<ChatContactBean> iterator = list.iterator();
        while (iterator.hasNext()) {
          if (activity.session.chat_id.equals(iterator.next().chat_id)) {
            found = true;
            break;
          }
        }
        if (!found)
          activity.finish();
      }
    }
  }
}
