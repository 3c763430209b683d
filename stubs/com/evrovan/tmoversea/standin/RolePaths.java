package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the family roles a user can take. Level 1 roles
 * fill the role list, level 2 roles are the "other roles" page; the answer's data is the array of
 * {level, role_name, photo} the app keeps as its role preference.
 */
class RolePaths {
    private static final String[] SYSTEM_ROLES = {"Dad", "Mom", "Grandpa", "Grandma"};
    private static final String[] OTHER_ROLES = {"Uncle", "Aunt", "Brother", "Sister", "Cousin"};

    static void register(BackendServer backend) {
        backend.on(ApiUrls.ROLE_LIST, call -> {
            call.account();
            JSONArray roles = new JSONArray();
            add(roles, 1, SYSTEM_ROLES);
            add(roles, 2, OTHER_ROLES);
            return roles;
        });
    }

    private static void add(JSONArray roles, int level, String[] names) throws JSONException {
        for (String name : names) {
            roles.put(new JSONObject().put("level", level).put("role_name", name).put("photo", ""));
        }
    }
}
