package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): a family's members, on the families BindPaths
 * keeps (each member's user info holds the same family). FAMILY_INFO answers the user's family
 * ({"members": [...]}); UPDATE_FAMILY renames it; UPDATE_BABY_INFO changes a member's profile
 * (the watch's child); AGREE_APPLY_BIND takes an applicant (applybind_id is the applicant's user id)
 * in with the role applied as and the permission posted; REMOVE_MEMBER takes a member out; LEAVE_FAMILY takes the user
 * out. A family the user is not in answers NOT_IN_FAMILY.
 */
class FamilyPaths {
    private static final String[] PROFILE_FIELDS = {"name", "gender", "birthday", "photo", "portrait_id"};

    static void register(final BackendServer backend) {
        backend.on(ApiUrls.FAMILY_INFO, call -> {
            Accounts.Account account = call.account();
            synchronized (backend.bind) {
                JSONArray families = account.info.getJSONArray("families");
                if (families.length() == 0) {
                    throw new BackendServer.Failure(BindPaths.NOT_IN_FAMILY, "not in a family");
                }
                return new JSONObject().put("members", families.getJSONObject(0).getJSONArray("members"));
            }
        });

        backend.on(ApiUrls.UPDATE_FAMILY, call -> {
            Accounts.Account account = call.account();
            synchronized (backend.bind) {
                JSONObject family = family(account, call.param("family_id"));
                family.put("name", call.param("name"));
                if (call.params.containsKey("photo")) {
                    family.put("photo", call.params.get("photo"));
                }
                return family;
            }
        });

        backend.on(ApiUrls.UPDATE_BABY_INFO, call -> {
            Accounts.Account account = call.account();
            String userId = call.param("user_id");
            synchronized (backend.bind) {
                JSONArray families = account.info.getJSONArray("families");
                for (int i = 0; i < families.length(); i++) {
                    JSONObject member = member(families.getJSONObject(i), userId);
                    if (member != null) {
                        for (String field : PROFILE_FIELDS) {
                            if (call.params.containsKey(field)) {
                                member.put(field, call.params.get(field));
                            }
                        }
                        if (call.params.containsKey("baby_phone")) {
                            member.put("phone", call.params.get("baby_phone"));
                        }
                        if (call.params.containsKey("phone_ext")) {
                            member.put("phone_ext", new JSONArray(call.params.get("phone_ext")));
                        }
                        return member;
                    }
                }
                throw new BackendServer.Failure(BindPaths.NOT_IN_FAMILY, "not a member of this family");
            }
        });

        backend.on(ApiUrls.AGREE_APPLY_BIND, call -> {
            Accounts.Account account = call.account();
            Accounts.Account applicant = backend.accounts.byUserId(call.param("applybind_id"));
            synchronized (backend.bind) {
                JSONObject family = account.info.getJSONArray("families").optJSONObject(0);
                if (family == null || applicant == null) {
                    throw new BackendServer.Failure(BindPaths.NOT_IN_FAMILY, "no such application");
                }
                if ("1".equals(call.param("agree")) && member(family, applicant.userId) == null) {
                    backend.bind.admit(family, applicant).put("permission", call.param("permission"));
                }
                return null;
            }
        });

        backend.on(ApiUrls.REMOVE_MEMBER, call -> {
            Accounts.Account account = call.account();
            String userId = call.param("user_id");
            synchronized (backend.bind) {
                JSONObject family = family(account, call.param("family_id"));
                if (member(family, userId) == null) {
                    throw new BackendServer.Failure(BindPaths.NOT_IN_FAMILY, "not a member of this family");
                }
                leave(family, userId, backend.accounts.byUserId(userId));
                return null;
            }
        });

        backend.on(ApiUrls.LEAVE_FAMILY, call -> {
            Accounts.Account account = call.account();
            synchronized (backend.bind) {
                leave(family(account, call.param("family_id")), account.userId, account);
                return null;
            }
        });
    }

    /** The user's family with the id. */
    private static JSONObject family(Accounts.Account account, String familyId) throws JSONException, BackendServer.Failure {
        JSONArray families = account.info.getJSONArray("families");
        for (int i = 0; i < families.length(); i++) {
            if (familyId.equals(families.getJSONObject(i).getString("id"))) {
                return families.getJSONObject(i);
            }
        }
        throw new BackendServer.Failure(BindPaths.NOT_IN_FAMILY, "not a member of this family");
    }

    static JSONObject member(JSONObject family, String userId) throws JSONException {
        JSONArray members = family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (userId.equals(members.getJSONObject(i).getString("user_id"))) {
                return members.getJSONObject(i);
            }
        }
        return null;
    }

    /** Takes the user out of the family, and the family out of their user info (if an account). */
    private static void leave(JSONObject family, String userId, Accounts.Account account) throws JSONException {
        JSONArray members = family.getJSONArray("members");
        for (int i = members.length() - 1; i >= 0; i--) {
            if (userId.equals(members.getJSONObject(i).getString("user_id"))) {
                members.remove(i);
            }
        }
        if (account != null) {
            JSONArray families = account.info.getJSONArray("families");
            for (int i = families.length() - 1; i >= 0; i--) {
                if (families.getJSONObject(i).getString("id").equals(family.getString("id"))) {
                    families.remove(i);
                }
            }
            account.info.put("timo_binded", families.length() > 0 ? 1 : 0);
        }
    }
}
