package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): a watch's friends and the requests to be its
 * friend, by the watch's user_id. FRIEND_LIST answers the friends and the number of pending
 * requests, FRIEND_REQUESTS the requests; CONFIRM_FRIEND_REQUEST with confirm_result 1 makes the
 * requester (posted as baby_id, the watch as friend_id) a friend, and any answer marks the request
 * answered; DELETE_BABY_FRIEND removes a friend, UPDATE_FRIEND_NICKNAME renames one (both by
 * baby_id and friend_id); INVITE_BY_PHONE keeps the number invited to be the watch's friend.
 * Requests come from addRequest, friends also from addFriend.
 */
public class FriendPaths {
    static final int NO_SUCH_REQUEST = 404;

    private final Map<String, JSONArray> friends = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> requests = new HashMap<String, JSONArray>();
    private final Map<String, JSONArray> invitations = new HashMap<String, JSONArray>();

    void register(final BackendServer backend) {
        backend.on(ApiUrls.FRIEND_LIST, call -> {
            call.account();
            String watchId = call.param("user_id");
            synchronized (this) {
                int pending = 0;
                JSONArray asked = list(requests, watchId);
                for (int i = 0; i < asked.length(); i++) {
                    pending += asked.getJSONObject(i).optInt("is_friend") == 0 ? 1 : 0;
                }
                return new JSONObject().put("friends", list(friends, watchId)).put("pending_num", pending);
            }
        });
        backend.on(ApiUrls.FRIEND_REQUESTS, call -> {
            call.account();
            return new JSONObject().put("requests", list(requests, call.param("user_id")));
        });
        backend.on(ApiUrls.CONFIRM_FRIEND_REQUEST, call -> {
            call.account();
            String watchId = call.param("friend_id");
            synchronized (this) {
                JSONArray asked = list(requests, watchId);
                for (int i = 0; i < asked.length(); i++) {
                    JSONObject request = asked.getJSONObject(i);
                    if (String.valueOf(request.getLong("request_id")).equals(call.param("request_id"))) {
                        boolean accepted = "1".equals(call.param("confirm_result"));
                        request.put("is_friend", accepted ? 1 : -1);
                        if (accepted) {
                            list(friends, watchId).put(new JSONObject(request.toString()).put("is_friend", 1)
                                    .put("add_time", System.currentTimeMillis()));
                        }
                        return null;
                    }
                }
            }
            throw new BackendServer.Failure(NO_SUCH_REQUEST, "no such request");
        });
        backend.on(ApiUrls.DELETE_BABY_FRIEND, call -> {
            call.account();
            synchronized (this) {
                JSONArray list = list(friends, call.param("baby_id"));
                list.remove(indexOf(list, call.param("friend_id")));
                return null;
            }
        });
        backend.on(ApiUrls.UPDATE_FRIEND_NICKNAME, call -> {
            call.account();
            synchronized (this) {
                JSONArray list = list(friends, call.param("baby_id"));
                list.getJSONObject(indexOf(list, call.param("friend_id"))).put("name", call.param("nickname"));
                return null;
            }
        });
        backend.on(ApiUrls.INVITE_BY_PHONE, call -> {
            call.account();
            synchronized (this) {
                list(invitations, call.param("baby_id")).put(call.param("phone"));
                return null;
            }
        });
    }

    private static int indexOf(JSONArray friendList, String friendId) throws JSONException, BackendServer.Failure {
        for (int i = 0; i < friendList.length(); i++) {
            if (String.valueOf(friendList.getJSONObject(i).getLong("user_id")).equals(friendId)) {
                return i;
            }
        }
        throw new BackendServer.Failure(NO_SUCH_REQUEST, "no such friend");
    }

    private synchronized JSONArray list(Map<String, JSONArray> lists, String watchId) {
        JSONArray list = lists.get(watchId);
        if (list == null) {
            list = new JSONArray();
            lists.put(watchId, list);
        }
        return list;
    }

    /** A request to be the watch's friend (user_id, name, photo, gender, request_id). */
    public void addRequest(String watchId, JSONObject request) throws JSONException {
        list(requests, watchId).put(request.put("is_friend", 0));
    }

    /** A friend of the watch (user_id, name, phone, gender, add_time, add_type). */
    public void addFriend(String watchId, JSONObject friend) throws JSONException {
        list(friends, watchId).put(friend.put("is_friend", 1));
    }

    /** The numbers invited to be the watch's friends. */
    public JSONArray invitations(String watchId) {
        return list(invitations, watchId);
    }

    /** The watch's friends as the server keeps them. */
    public JSONArray friends(String watchId) {
        return list(friends, watchId);
    }
}
