package com.evrovan.tmoversea.fragment;

/**
 * Where a friend page was opened from, handed to it as the "source" text: a friend request to
 * answer, or a friend added from a chat or a push.
 */
public enum FriendSource {
    apply,
    fromChatorPush
}
