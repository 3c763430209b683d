/*
 * Gson type token for a List of TMFriendBean, used by FriendListCallback to parse data.friends.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.TMFriendBean;

import java.util.List;

class TMFriendListTypeToken extends TypeToken<List<TMFriendBean>> {
  final FriendListCallback owner;

  TMFriendListTypeToken(FriendListCallback owner) {
    this.owner = owner;
  }
}
