/*
 * Gson type token for List<ChatContactBean>, so Gson can parse a JSON array into ChatContactBean
 * elements; it holds its ChatDataManager owner.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ChatContactBean;

import java.util.List;

class ChatContactTypeToken extends TypeToken<List<ChatContactBean>> {
    final ChatDataManager owner;

    ChatContactTypeToken(ChatDataManager owner) {
        this.owner = owner;
    }
}
