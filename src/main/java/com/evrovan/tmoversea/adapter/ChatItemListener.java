package com.evrovan.tmoversea.adapter;

import com.evrovan.tmoversea.bean.ChatMsgBean;

/**
 * What the chat screen hears from its rows' actions.
 */
public interface ChatItemListener {

    /** A message was deleted from the chat. */
    void onMessageDeleted(ChatMsgBean message);

    /** A message was handed to the connection again. */
    void onMessageResent(ChatMsgBean message);
}
