package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the first-login profile. ROLE_LIST_URL answers the
 * family roles a user can take (level 1 fill the role list, level 2 are the "other roles" page),
 * the array of {level, role_name, photo} the app keeps as its role preference.
 * UPDATE_MEMBER_PERMISSION saves the posted name, photo and role as the user's member (answered
 * as {"member": ...}, and on the user's row in each family of theirs) and marks the profile
 * completed; with another member's user_id it sets that member's permission in the user's family
 * (an admin's change). UPLOAD_ICON keeps the uploaded picture as the user's photo, served back at
 * its address: the answer is the photo's sizes {"200x200", "100x100"} with the user's member, and
 * the user info gives it as the icon.
 */
class ProfilePaths {
    private static final String[] SYSTEM_ROLES = {"Dad", "Mom", "Grandpa", "Grandma"};
    private static final String[] OTHER_ROLES = {"Uncle", "Aunt", "Brother", "Sister", "Cousin"};

    static void register(BackendServer backend) {
        backend.on(ApiUrls.ROLE_LIST_URL, call -> {
            call.account();
            JSONArray roles = new JSONArray();
            add(roles, 1, SYSTEM_ROLES);
            add(roles, 2, OTHER_ROLES);
            return roles;
        });

        backend.on(ApiUrls.UPLOAD_ICON, call -> uploadIcon(backend, call));

        backend.on(ApiUrls.UPDATE_MEMBER_PERMISSION, call -> {
            Accounts.Account account = call.account();
            String userId = call.params.get("user_id");
            if (userId != null && !userId.equals(account.userId)) {
                return new JSONObject().put("member", setPermission(account, userId, call.param("permission")));
            }
            JSONObject member = account.info.optJSONObject("member");
            if (member == null) {
                member = new JSONObject().put("user_id", account.userId);
                account.info.put("member", member);
            }
            for (String field : new String[]{"name", "photo", "role_name", "permission", "portrait_id"}) {
                if (call.params.containsKey(field)) {
                    member.put(field, call.param(field));
                }
            }
            account.info.getJSONObject("profile").put("name", member.optString("name"));
            account.info.put("profile_completed", 1);
            JSONArray families = account.info.getJSONArray("families");
            for (int i = 0; i < families.length(); i++) {
                JSONObject row = FamilyPaths.member(families.getJSONObject(i), account.userId);
                for (String field : new String[]{"name", "photo", "role_name"}) {
                    if (row != null && member.has(field)) {
                        row.put(field, member.get(field));
                    }
                }
            }
            return new JSONObject().put("member", member);
        });
    }

    /** The user's photo is the multipart body's file (after its part headers, before the end). */
    private static JSONObject uploadIcon(BackendServer backend, BackendServer.Call call)
            throws JSONException, BackendServer.Failure {
        Accounts.Account account = call.account();
        String path = "/files/icon/" + account.userId + "_" + System.nanoTime() + ".jpg";
        backend.files.put(path, call.file());
        String url = backend.baseUrl() + path;
        JSONObject photo = new JSONObject().put("200x200", url).put("100x100", url);
        JSONObject member = account.info.optJSONObject("member");
        if (member == null) {
            member = new JSONObject().put("user_id", account.userId);
            account.info.put("member", member);
        }
        member.put("photo", photo.toString());
        account.info.getJSONObject("profile").put("photo", photo.toString()).put("icon", url);
        return photo.put("member", member);
    }

    /** Another member of the user's families gets the permission (an admin's change). */
    private static JSONObject setPermission(Accounts.Account account, String userId, String permission)
            throws JSONException, BackendServer.Failure {
        JSONArray families = account.info.getJSONArray("families");
        for (int i = 0; i < families.length(); i++) {
            JSONArray members = families.getJSONObject(i).getJSONArray("members");
            for (int j = 0; j < members.length(); j++) {
                if (userId.equals(members.getJSONObject(j).getString("user_id"))) {
                    return members.getJSONObject(j).put("permission", permission);
                }
            }
        }
        throw new BackendServer.Failure(BindPaths.NOT_IN_FAMILY, "not a member of this family");
    }

    private static void add(JSONArray roles, int level, String[] names) throws JSONException {
        for (String name : names) {
            roles.put(new JSONObject().put("level", level).put("role_name", name).put("photo", ""));
        }
    }
}
