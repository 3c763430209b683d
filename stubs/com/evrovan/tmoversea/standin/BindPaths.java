package com.evrovan.tmoversea.standin;

import com.evrovan.tmoversea.paths.ApiUrls;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the backend stand-in (BackendServer): the watches and the families they bind. A watch
 * made with addWatch is free; the first user who joins it by its QR code (JOIN_FAMILY_QRCODE_URL)
 * binds it and founds its family (the watch's child and the user, with the role posted); a later
 * user's join by the code is an application the family's admin must approve (kept with its role,
 * not a member; each admin is sent the TCP 34 applyBind notice), and approved joins with that role;
 * an unbound watch (free, the watch page's unbind) leaves its family, whose members are sent TCP 28.
 * A family's invitation code (SUBMIT_INVITE_CODE tells whose child it is) joins with a role
 * (RELATIONSHIP_URL, JOIN_FAMILY_URL, VERIFY_INVITE_URL). DEVICE_BIND_STATE answers a scanned
 * code's watch as the app's BindRequestBean reads it. A family shows in each member's user info
 * ("families", "timo_binded"). Members are as the app reads them: the watch's child role_type 1
 * (binded "1", its watch's code and udid), a user role_type 2 with permission "1,2" (the admin who founded it) or "2".
 * BIND_BABY_PHONE registers the watch's child (found by its user_id) with the watch's number and
 * profile, for a member of its family (a free watch is bound to the user, as by its QR code); FAMILY_PERMISSION_URL keeps the permission posted
 * with the invitation of a family of theirs (whoever joins by its code gets it) and answers its code and link (timo://invite?InvitationCode=...).
 * Each watch keeps its device record (`device`: model, firmware version, QR code, validity,
 * online state, ...), which the user info of each member of its family carries ("devices").
 */
public class BindPaths {
    public static final int UNKNOWN_WATCH = 404;
    public static final int INVALID_INVITE_CODE = 406;
    public static final int NOT_IN_FAMILY = 403;

    /** A watch and, once bound, its family. */
    public static class Watch {
        public final String timoCode;
        public final String userId;
        public final JSONObject child;
        public final int productVersion;
        public JSONObject family;
        public String inviteCode;
        /** The permission whoever joins by the invitation code gets (FAMILY_PERMISSION_URL sets it). */
        String invitePermission = "2";
        /** The applicants' user ids, each with the role applied as. */
        public final Map<String, String> applicants = new LinkedHashMap<String, String>();
        /** The device record the user info answers (DeviceBean's fields); a test may change it. */
        public final JSONObject device = new JSONObject();

        Watch(String timoCode, String userId, JSONObject child, int productVersion) {
            this.timoCode = timoCode;
            this.userId = userId;
            this.child = child;
            this.productVersion = productVersion;
        }
    }

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final Map<String, Watch> byCode = new HashMap<String, Watch>();
    private final Map<String, Watch> byInviteCode = new HashMap<String, Watch>();
    private int nextWatchId = 50001;
    private int nextFamilyId = 801;
    private BackendServer backend;

    /** A free watch with its QR code, its child's name and its model (DeviceModel's code). */
    public synchronized Watch addWatch(String timoCode, String childName, int productVersion) throws JSONException {
        String userId = String.valueOf(nextWatchId++);
        String udid = String.format("8600000%05d", Integer.parseInt(userId));
        JSONObject child = new JSONObject().put("user_id", userId).put("name", childName).put("role_type", 1).put("binded", "1")
                .put("role_name", "").put("timo_code", timoCode).put("timo_udid", udid).put("product_version", productVersion).put("phone", "");
        Watch watch = new Watch(timoCode, userId, child, productVersion);
        Calendar valid = Calendar.getInstance();
        valid.add(Calendar.DAY_OF_YEAR, 365);
        watch.device.put("user_id", userId).put("name", childName).put("qrcode", timoCode)
                .put("deviceId", udid)
                .put("product_version", productVersion).put("version", "1.2.0").put("online", 1)
                .put("expired", 0).put("validDays", 365).put("validDate", DAY.format(valid.getTime()))
                .put("geo_mode", 1).put("volume", 3).put("bright", 2).put("hands", 1).put("power_percent", 80)
                .put("alarm_support", 1).put("stoyscheme", 1).put("gps_switcher", 1)
                .put("mac", "a4:50:06:00:" + userId.substring(1, 3) + ":" + userId.substring(3));
        byCode.put(timoCode, watch);
        return watch;
    }

    void register(final BackendServer backend) {
        this.backend = backend;
        backend.on(ApiUrls.DEVICE_BIND_STATE, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                Watch watch = watch(call);
                boolean member = watch.family != null && isMember(watch, account.userId);
                return new JSONObject().put("timo_online", 1).put("timo_expired", 0).put("timo_halted", 0)
                        .put("binded", watch.family == null ? 0 : 1).put("binded_user_id", watch.userId)
                        .put("need_apply", watch.family != null && !member ? 1 : 0)
                        .put("baby_name", watch.child.getString("name")).put("baby_photo", "")
                        .put("product_version", watch.productVersion)
                        .put("family_id", watch.family == null ? "" : watch.family.getString("id"));
            }
        });

        backend.on(ApiUrls.JOIN_FAMILY_QRCODE_URL, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                Watch watch = byCode.get(call.param("invite_qrcode"));
                if (watch == null) {
                    throw new BackendServer.Failure(UNKNOWN_WATCH, "no such watch");
                }
                if (watch.family == null) {
                    found(watch, account, call.params.get("role_name"));
                } else if (!isMember(watch, account.userId) && !watch.applicants.containsKey(account.userId)) {
                    apply(watch, account, call.params.get("role_name"));
                }
                return account.info;
            }
        });

        backend.on(ApiUrls.SUBMIT_INVITE_CODE, call -> {
            call.account();
            synchronized (this) {
                Watch watch = invited(call.param("invite_code"));
                return new JSONObject().put("baby_name", watch.child.getString("name")).put("baby_photo", "")
                        .put("family_id", watch.family.getString("id"));
            }
        });

        backend.on(ApiUrls.FAMILY_PERMISSION_URL, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                String familyId = call.param("family_id");
                JSONArray families = account.info.getJSONArray("families");
                for (int i = 0; i < families.length(); i++) {
                    if (familyId.equals(families.getJSONObject(i).getString("id"))) {
                        byFamilyId(familyId).invitePermission = call.param("permission");
                        String code = byFamilyId(familyId).inviteCode;
                        return new JSONObject(account.info.toString()).put("invite_code", code)
                                .put("invite_url", "timo://invite?InvitationCode=" + code);
                    }
                }
                throw new BackendServer.Failure(NOT_IN_FAMILY, "not a member of this family");
            }
        });

        backend.on(ApiUrls.BIND_BABY_PHONE, call -> {
            Accounts.Account account = call.account();
            synchronized (this) {
                Watch watch = watch(call);
                if (watch.family == null) {
                    found(watch, account, "");
                } else if (!isMember(watch, account.userId)) {
                    throw new BackendServer.Failure(NOT_IN_FAMILY, "not a member of this family");
                }
                watch.child.put("phone", call.param("baby_phone"));
                for (String field : new String[]{"name", "birthday", "gender", "photo"}) {
                    String value = call.params.get(field);
                    if (value != null && value.length() > 0) {
                        watch.child.put(field, value);
                    }
                }
                return watch.child;
            }
        });

        backend.on(ApiUrls.RELATIONSHIP_URL, call -> joinByInvite(call, call.param("code")));
        backend.on(ApiUrls.JOIN_FAMILY_URL, call -> joinByInvite(call, call.param("invite_code")));
        backend.on(ApiUrls.VERIFY_INVITE_URL, call -> joinByInvite(call,
                call.params.containsKey("invite_code") ? call.param("invite_code") : call.param("code")));
    }

    private JSONObject joinByInvite(BackendServer.Call call, String code) throws BackendServer.Failure, JSONException {
        Accounts.Account account = call.account();
        String role = call.param("role_name");
        synchronized (this) {
            Watch watch = invited(code);
            if (!isMember(watch, account.userId)) {
                addMember(watch, account, role).put("permission", watch.invitePermission);
                account.info.put("permission", watch.invitePermission);
            }
            return account.info;
        }
    }

    private Watch byFamilyId(String familyId) throws JSONException {
        for (Watch watch : byCode.values()) {
            if (watch.family != null && familyId.equals(watch.family.getString("id"))) {
                return watch;
            }
        }
        return null;
    }

    private Watch invited(String code) throws BackendServer.Failure {
        Watch watch = byInviteCode.get(code);
        if (watch == null) {
            throw new BackendServer.Failure(INVALID_INVITE_CODE, "invalid invitation code");
        }
        return watch;
    }

    Watch watch(BackendServer.Call call) throws BackendServer.Failure {
        String code = call.params.get("timo_code");
        Watch watch = null;
        if (code != null) {
            watch = byCode.get(code);
        } else {
            String userId = call.param("user_id");
            for (Watch each : byCode.values()) {
                if (each.userId.equals(userId)) {
                    watch = each;
                }
            }
        }
        if (watch == null) {
            throw new BackendServer.Failure(UNKNOWN_WATCH, "no such watch");
        }
        return watch;
    }

    /** Binds the free watch: its family is the child and the user, who is its admin. */
    public synchronized JSONObject found(Watch watch, Accounts.Account account, String role) throws JSONException {
        String familyId = String.valueOf(nextFamilyId++);
        watch.device.put("bindDate", DAY.format(new Date())).put("familyid", familyId);
        watch.family = new JSONObject().put("id", familyId).put("group_id", "g" + familyId)
                .put("members", new JSONArray().put(watch.child));
        watch.inviteCode = String.format("%06d", Integer.parseInt(familyId) * 7919 % 1000000);
        byInviteCode.put(watch.inviteCode, watch);
        addMember(watch, account, role);
        watch.family.getJSONArray("members").getJSONObject(1).put("permission", "1,2");
        account.info.put("permission", "1,2");
        return watch.family;
    }

    private JSONObject addMember(Watch watch, Accounts.Account account, String role) throws JSONException {
        JSONObject profile = account.info.getJSONObject("profile");
        JSONObject member = new JSONObject().put("user_id", account.userId)
                .put("name", profile.optString("name")).put("role_name", role == null ? "" : role)
                .put("role_type", 2).put("phone", account.mobile).put("permission", "2");
        watch.family.getJSONArray("members").put(member);
        account.info.getJSONArray("families").put(watch.family);
        account.info.put("timo_binded", 1);
        watch.applicants.remove(account.userId);
        return member;
    }

    /** The user applies to join the watch's family as the role: kept, and each admin is sent the notice. */
    public synchronized void apply(Watch watch, Accounts.Account account, String role) throws JSONException {
        watch.applicants.put(account.userId, role);
        String name = account.info.getJSONObject("profile").optString("name");
        JSONArray members = watch.family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            String adminId = members.getJSONObject(i).getString("user_id");
            if (members.getJSONObject(i).optString("permission").startsWith("1")) {
                backend.push(adminId, 34, new JSONObject().put("notice_type", "applyBind")
                        .put("applybind_id", account.userId).put("user_id", adminId)
                        .put("family_id", watch.family.getString("id")).put("from_user_id", account.userId)
                        .put("from_user_name", name).put("role_name", role).put("phone", account.mobile)
                        .put("content", name + " asks to join " + watch.child.getString("name") + "'s family as " + role)
                        .put("stamp", System.currentTimeMillis()));
            }
        }
    }

    /** The applicant joins the family as the role they applied as (AGREE_APPLY_BIND). */
    synchronized JSONObject admit(JSONObject family, Accounts.Account applicant) throws JSONException {
        Watch watch = byFamilyId(family.getString("id"));
        return addMember(watch, applicant, watch.applicants.get(applicant.userId));
    }

    /** Unbinds the watch: it leaves its family (and its members' devices), free again; each member hears TCP 28. */
    synchronized void free(Watch watch) throws JSONException {
        JSONArray members = watch.family.getJSONArray("members");
        for (int i = members.length() - 1; i >= 0; i--) {
            String userId = members.getJSONObject(i).getString("user_id");
            if (userId.equals(watch.userId)) {
                members.remove(i);
            } else {
                backend.push(userId, 28, new JSONObject().put("user_id", watch.userId));
            }
        }
        byInviteCode.remove(watch.inviteCode);
        watch.family = null;
    }

    /** The device record of the watch (by its user_id) if the user is in its family, else null. */
    synchronized JSONObject deviceOf(String userId, String watchId) throws JSONException {
        for (Watch watch : byCode.values()) {
            if (watch.userId.equals(watchId) && watch.family != null && isMember(watch, userId)) {
                return watch.device;
            }
        }
        return null;
    }

    /** The device records of the watches whose families the user is in. */
    synchronized JSONArray devicesOf(String userId) throws JSONException {
        JSONArray devices = new JSONArray();
        for (Watch watch : byCode.values()) {
            if (watch.family != null && isMember(watch, userId)) {
                devices.put(watch.device);
            }
        }
        return devices;
    }

    private static boolean isMember(Watch watch, String userId) throws JSONException {
        JSONArray members = watch.family.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (userId.equals(members.getJSONObject(i).getString("user_id"))) {
                return true;
            }
        }
        return false;
    }
}
