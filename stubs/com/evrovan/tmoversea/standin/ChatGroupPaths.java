package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): custom chat groups and a watch's quick-reply
 * phrases. MODIFY_GROUP_URL takes operate_type 1 (make a group of member_ids, named name; answers
 * its id), 2 (rename group id), 3 (add member_ids) or 4 (remove member_ids); an unknown group id
 * is a 404 answer. SHORTCUT_PHRASE_URL answers {"shortcut_phrase": [...]} for the watch "mac"
 * (none yet: empty); SET_SHORTCUT_PHRASE_URL replaces them with the posted array.
 */
public class ChatGroupPaths {
    public static final int NO_SUCH_GROUP = 404;

    /** One custom group: its name and member ids. */
    public static class Group {
        public volatile String name;
        public final Set<String> members = new LinkedHashSet<String>();
    }

    private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
    private final Map<String, JSONArray> phrases = new LinkedHashMap<String, JSONArray>();
    /** Group ids are numbers, as the app reads a chat's id (a chat packet's to_id). */
    private int nextGroupId = 90001;

    /** A group as the server has it, e.g. to set one up for a test; null when there is none. */
    public synchronized Group group(String id) {
        return groups.get(id);
    }

    public synchronized String addGroup(String name, String... members) {
        String id = String.valueOf(nextGroupId++);
        Group group = new Group();
        group.name = name;
        for (String member : members) {
            group.members.add(member);
        }
        groups.put(id, group);
        return id;
    }

    /** The watch's phrases as last saved; an empty array when none were. */
    public synchronized JSONArray phrases(String mac) {
        JSONArray list = phrases.get(mac);
        return list == null ? new JSONArray() : list;
    }

    public synchronized void setPhrases(String mac, JSONArray list) {
        phrases.put(mac, list);
    }

    void register(BackendServer backend) {
        backend.on(ApiUrls.MODIFY_GROUP_URL, call -> {
            call.account();
            int operateType = Integer.parseInt(call.param("operate_type"));
            if (operateType == 1) {
                String id = addGroup(call.params.get("name"));
                addMembers(id, call.params.get("member_ids"));
                return new JSONObject().put("id", id);
            }
            String id = call.param("id");
            Group group = group(id);
            if (group == null) {
                throw new BackendServer.Failure(NO_SUCH_GROUP, "no such group " + id);
            }
            if (operateType == 2) {
                group.name = call.param("name");
            } else if (operateType == 3) {
                addMembers(id, call.param("member_ids"));
            } else if (operateType == 4) {
                JSONArray ids = new JSONArray(call.param("member_ids"));
                synchronized (this) {
                    for (int i = 0; i < ids.length(); i++) {
                        group.members.remove(ids.getString(i));
                    }
                }
            }
            return new JSONObject().put("id", id);
        });

        backend.on(ApiUrls.SHORTCUT_PHRASE_URL, call -> {
            call.account();
            return new JSONObject().put("shortcut_phrase", phrases(call.param("mac")));
        });

        backend.on(ApiUrls.SET_SHORTCUT_PHRASE_URL, call -> {
            call.account();
            setPhrases(call.param("mac"), new JSONArray(call.param("shortcut_phrase")));
            return null;
        });
    }

    private synchronized void addMembers(String id, String memberIds) throws JSONException {
        if (memberIds == null) {
            return;
        }
        JSONArray ids = new JSONArray(memberIds);
        for (int i = 0; i < ids.length(); i++) {
            groups.get(id).members.add(ids.getString(i));
        }
    }
}
