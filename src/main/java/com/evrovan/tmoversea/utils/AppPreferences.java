/*
 * Keeps the app's, user's, family's and devices' settings and cached server data in one private
 * SharedPreferences file named "com.evrovan.tmoversea", reached through a single shared instance.
 * Most accessors build a key by joining a fixed prefix or suffix with a mac, timo id, uuid, column
 * id, user id or family id, then delegate to the four put helpers and their getters (getString2,
 * getBoolean2, getBooleanOrDefault, getInt2, getLong2). Structured values are stored as JSON text,
 * written through Gson, toJson methods or raw server responses, and read back with Gson TypeTokens
 * or hand-written org.json parsing. Keys scoped by getUserId() or getFamilyId() first read the
 * stored "userid" or "familyid", so they depend on those being saved beforehand. Every put helper
 * commits synchronously, so a write is on disk before the call returns.
 */
package com.evrovan.tmoversea.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AutoSwitchBean;
import com.evrovan.tmoversea.bean.CloudAlbumBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.HealthParentBean;
import com.evrovan.tmoversea.bean.HomePosition;
import com.evrovan.tmoversea.bean.NewsColumnBean;
import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.bean.NewsColumnItemBean.NewsType;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.bean.PortraitPackageBean.Portraits;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.bean.RoleBean;
import com.evrovan.tmoversea.bean.SceneBean;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.bean.TimoFeatureSupportBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SharedPreferences操作实体类
 *
 */
public final class AppPreferences {

    /**
     * Created eagerly when the class loads, so the constructor captures whatever
     * AppContextLike.getContext() returns at that moment; that context then serves every helper
     * except getString2.
     */
    private static AppPreferences instance = new AppPreferences();

    public static AppPreferences getInstance() {
        return instance;
    }

    /**
     * Context used to open the preferences file in the put helpers and in the boolean, int and
     * long getters; getString2 ignores it and fetches a context again on each call.
     */
    private Context context;

    /**
     * The constructor is public, so further instances can be made; each opens the same named file,
     * so all instances read and write the same data.
     */
    public AppPreferences() {
        context = AppContextLike.getContext();
    }

    public void setShowGuide1(boolean isshow) {
        putBoolean("ShowGuide1", isshow);
    }

    public void setShowGuide2(boolean isshow) {
        putBoolean("ShowGuide2", isshow);
    }

    /**
     * Returns false until setShowGuide2 has stored a value.
     */
    public boolean isShowGuide2() {
        return getBooleanOrDefault("ShowGuide2", false);
    }

    public void setShowGuide3(boolean isshow) {
        putBoolean("ShowGuide3", isshow);
    }

    public void setShowGuide31(boolean isshow) {
        putBoolean("ShowGuide31", isshow);
    }

    public boolean isShowGuide11() {
        return getBooleanOrDefault("ShowGuide11", false);
    }

    public boolean isShowGuide31() {
        return getBooleanOrDefault("ShowGuide31", false);
    }

    /**
     * 存储本机最后位置
     */
    public void saveLocation(String mac, HomePosition location) {
        // One location per device mac, for example "location_AA:BB" for mac "AA:BB". The value
        // comes from HomePosition's own toJson, but getLocation parses it with Gson, so that
        // output must stay readable by Gson as a HomePosition.
        String key = "location_" + mac;
        String json = location.toJson();
        putString(key, json);
    }

    /**
     * 读取离线位置
     */
    public HomePosition getLocation(String mac) {
        Gson gson = new Gson();
        Type type = new TypeToken<HomePosition>() {
        }.getType();
        String key = "location_" + mac;
        String json = getString2(key);
        // getString2 returns "" for a missing key, so an absent location comes back as null rather
        // than being parsed.
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return gson.fromJson(json, type);
        }
    }

    /**
     * 存储定时故事播放信息
     */
    public void addScheduleStory(String mac, ScheduleStoryBean story) {
        // Keeps at most one story per type: the first stored story with the same type is removed
        // and the new one is appended. For example, a stored list [type 1, type 2] plus a new
        // type-1 story becomes [type 2, new type 1].
        List<ScheduleStoryBean> list = getScheduleStories(mac);
        if (list != null) {
            for (ScheduleStoryBean b : list) {
                if (b.type == story.type) {
                    // The break straight after the remove ends the for-each loop before its
                    // iterator advances again, which is what keeps removal inside the loop from
                    // throwing ConcurrentModificationException.
                    list.remove(b);
                    break;
                }
            }
        } else {
            // Gson returns null when parsing the "" that getString2 gives for a missing key, so
            // the first story for a mac starts a new list.
            list = new ArrayList<ScheduleStoryBean>();
        }

        list.add(story);

        Gson gson = new Gson();

        putString("ScheduleStoryEveryday_" + mac, gson.toJson(list).toString());
    }

    public List<ScheduleStoryBean> getScheduleStories(String mac) {
        // Reads the list that addScheduleStory writes under the same per-mac key.
        String res = getString2("ScheduleStoryEveryday_" + mac);

        Gson gson = new Gson();

        // The result is null when nothing is stored for this mac, so callers must check for null
        // before iterating.
        List<ScheduleStoryBean> list = gson.fromJson(res,
                new TypeToken<List<ScheduleStoryBean>>() {
                }.getType());

        return list;
    }

    public void saveScene(String mac, SceneBean scene) {
        Gson gson = new Gson();
        putString("Scene_" + mac, gson.toJson(scene).toString());
    }

    public String getScene(String mac) {
        // Returns the raw Gson JSON that saveScene wrote, or "" when none is stored; parsing is
        // left to the caller.
        return getString2("Scene_" + mac);
    }

    /**
     * 保存快捷按钮
     */
    public void saveShortCut(String mac, JSONArray array) {
        // Stored as JSONArray text and read back by getShortCuts as a List<String> through Gson.
        putString("ShortCut_" + mac, array.toString());
    }

    public List<String> getShortCuts(String mac) {
        String res = getString2("ShortCut_" + mac);
        Gson gson = new Gson();
        // null when no shortcuts are stored for this mac, because Gson returns null for empty
        // input.
        List<String> list = gson.fromJson(res,
                new TypeToken<List<String>>() {
                }.getType());

        return list;
    }

    public void saveAutoSwitch(String mac, AutoSwitchBean autoswitch) {
        Gson gson = new Gson();
        putString("autoswitch_" + mac, gson.toJson(autoswitch));
    }

    public void setEnteredFence(boolean isEntered) {
        putBoolean("EnteredFence", isEntered);
    }

    /**
     * 是否要显示fenceTips
     */
    public void setFenceFirstView(int firstview) {
        putInt("FenceFirstView", firstview);
    }

    public void setPreinstallRing(String ringArray) {
        putString("preinstall_ring", ringArray);
    }

    public List<RingBean> getPreinstallRing() {
        String ringArray = getString2("preinstall_ring");
        // The blank check skips Gson for a missing key, so the method returns null both when
        // nothing was stored and, through Gson, for whitespace-only text.
        if (!AppUtils.isBlank(ringArray)) {
            return (List<RingBean>) new Gson().fromJson(ringArray,
                    new TypeToken<List<RingBean>>() {
                    }.getType());
        }
        return null;
    }

    public void setRole(String Role) {
        putString("role", Role);
    }

    public List<RoleBean> getRole() {
        String role = getString2("role");
        // Same pattern as getPreinstallRing: the value is whatever JSON string setRole was given,
        // parsed as a list, and null when blank.
        if (!AppUtils.isBlank(role)) {
            return (List<RoleBean>) new Gson().fromJson(role,
                    new TypeToken<List<RoleBean>>() {
                    }.getType());
        }
        return null;
    }

    public int getSendStoryToTimo() {
        // Returns 0 both when the value is unset and when 0 was stored.
        return getInt2("SendStoryToTimo");
    }

    public void setSendStoryToTimo(int index) {
        putInt("SendStoryToTimo", index);
    }

    public void setUpdateVersion(String version, String mac) {
        // The mac comes first in this key, unlike the "location_" and "Scene_" keys, so both
        // methods here must build it the same way.
        String key = mac + "_updateversion";
        putString(key, version);
    }

    public String getUpdateVersion(String mac) {
        String key = mac + "_updateversion";
        return getString2(key);
    }

    public void setUserFlag(String mac, String key, boolean value) {
        // Example: mac "AA" with key "guide" stores under "AA_guide". Passing "userFlag" as the
        // key writes the same entry as the two-argument setUserFlag for a user id equal to this
        // mac.
        key = mac + "_" + key;
        putBoolean(key, value);
    }

    public boolean isUserFlag(String mac, String key) {
        key = mac + "_" + key;
        return getBoolean2(key);
    }

    public void saveHealthParent(HealthParentBean parent) {
        // Keyed by the bean's userid, so getHealthParent must be passed that same id to find it;
        // the value is the bean's own JSON string.
        putString("Health_Parent_" + parent.userid, parent.toJSONString());
    }

    public String getHealthParent(String parentId) {
        return getString2("Health_Parent_" + parentId);
    }

    public void saveMedicalStepRank(String uuid, String res) {
        putString("Medical_Step_Rank_" + uuid, res);
    }

    public String getMedicalStepRank(String uuid) {
        return getString2("Medical_Step_Rank_" + uuid);
    }

    public void saveMedicalMedals(String uuid, String res) {
        putString("Medical_Medals_" + uuid, res);
    }

    public String getMedicalMedals(String uuid) {
        return getString2("Medical_Medals_" + uuid);
    }

    public void saveMedicalReport(String uuid, String res) {
        // The prefix has a double underscore; getMedicalReport uses the identical prefix, and any
        // change must keep the two in step.
        putString("Medical_Report__" + uuid, res);
    }

    public String getMedicalReport(String uuid) {
        return getString2("Medical_Report__" + uuid);
    }

    public void setMedicalProfile(String profile) {
        // Scoped to the current family; with no family id stored, the key is just
        // "__medical_profile" and is shared by every family-less session.
        String key = getFamilyId() + "__medical_profile";
        putString(key, profile);
    }

    public String getMedicalProfile() {
        String key = getFamilyId() + "__medical_profile";
        return getString2(key);
    }

    public void setHealthPrompt(String uuid, int prompt) {
        putInt("health_prompt_" + uuid, prompt);
    }

    public int getHealthPrompt(String uuid) {
        return getInt2("health_prompt_" + uuid);
    }

    public void setHealthRp(String uuid, int tRp) {
        putInt("health_rp_" + uuid, tRp);
    }

    public void setCurrentLongitude(double currentLongitude) {
        // Stored as text through string concatenation, for example 116.4 becomes "116.4";
        // getCurrentLongitude returns "0.0" when unset, so the result can always be parsed as a
        // double.
        putString("currentlongitude", "" + currentLongitude);
    }

    public String getCurrentLongitude() {
        String cl = getString2("currentlongitude");
        if ("".equals(cl)) {
            cl = "0.0";
        }
        return cl;
    }

    public void setCurrentLatitude(double currentLatitude) {
        putString("currentlatitude", "" + currentLatitude);
    }

    public String getCurrentLatitude() {
        // Same fallback as the longitude: "" from a missing key is replaced by "0.0".
        String cl = getString2("currentlatitude");
        if ("".equals(cl)) {
            cl = "0.0";
        }
        return cl;
    }

    public void saveCurLocTime() {
        // Stores wall-clock milliseconds; getCurLocTime returns 0 until the first save, which
        // callers can use to tell that no time was ever saved.
        putLong("CurLocTime", System.currentTimeMillis());
    }

    public long getCurLocTime() {
        return getLong2("CurLocTime");
    }

    /**
     * 初始化云端没有推送过来的围栏信息
     */
    public void setInitPushCount(int initPushCount) {
        putInt("initPushCount", initPushCount);
    }

    public int getInitPushCount() {
        return getInt2("initPushCount");
    }

    public void setUploadAdsorbLog(String log) {
        putString("upload_adsorb_log", log);
    }

    public String getUploadAdsorbLog() {
        return getString2("upload_adsorb_log");
    }

    public void setAssociatorClick(String uuid, int click) {
        putInt("associator_click_" + uuid, click);
    }

    public void setAssociator(int isupport) {
        putInt("associator", isupport);
    }

    public void setHasNewFeedBack(boolean has) {
        // User-scoped: the key is the stored user id plus "_hasNewFeedBack", so each logged-in
        // user keeps a separate flag.
        String key = getUserId() + "_hasNewFeedBack";
        putBoolean(key, has);
    }

    public void setViewQQBind(boolean has) {
        putBoolean("viewQQBind", has);
    }

    public boolean isViewQQBind() {
        return getBoolean2("viewQQBind");
    }

    /**
     * 设置QQ绑定失败标志
     */
    public void setQQBindFailed(boolean failed) {
        // "_QQBindFailed" and the "_QQBindFail" key used by setQQBindFail are two separate
        // entries; setting one does not change the other.
        String key = getUserId() + "_QQBindFailed";
        putBoolean(key, failed);
    }

    /**
     * 获取QQ绑定失败标志
     */
    public boolean isQQBindFailed() {
        String key = getUserId() + "_QQBindFailed";
        // Example: with user id "42" this reads "42_QQBindFailed", and it returns false when that
        // key was never written.
        return getBooleanOrDefault(key, false);
    }

    /**
     * 保存QQ绑定失败状态
     */
    public void setQQBindFail(boolean fail) {
        String key = getUserId() + "_QQBindFail";
        putBoolean(key, fail);
    }

    /**
     * 获取QQ绑定失败状态
     */
    public boolean isQQBindFail() {
        String key = getUserId() + "_QQBindFail";
        return getBooleanOrDefault(key, false);
    }

    public void setViewPhoneBind(boolean has) {
        putBoolean("viewPhoneBind", has);
    }

    public boolean isViewPhoneBind() {
        return getBoolean2("viewPhoneBind");
    }

    public void setPhoneBindFailed(boolean has) {
        // As with QQ, "_PhoneBindFailed" and "_PhoneBindFail" are distinct keys, each defaulting
        // to false.
        String key = getUserId() + "_PhoneBindFailed";
        putBoolean(key, has);
    }

    public boolean isPhoneBindFailed() {
        String key = getUserId() + "_PhoneBindFailed";
        return getBooleanOrDefault(key, false);
    }

    public void setPhoneBindFail(boolean fail) {
        String key = getUserId() + "_PhoneBindFail";
        putBoolean(key, fail);
    }

    public boolean isPhoneBindFail() {
        String key = getUserId() + "_PhoneBindFail";
        return getBoolean2(key);
    }

    public void setViewAccompany(boolean has) {
        putBoolean("viewAccompany", has);
    }

    public void setHomeNotify(boolean notified) {
        String key = getUserId() + "_homenotify";
        putBoolean(key, notified);
    }

    public void setMsgNotify(boolean notified) {
        String key = getUserId() + "_msgnotify";
        putBoolean(key, notified);
    }

    public void setSetupNotify(boolean notified) {
        String key = getUserId() + "_setupnotify";
        putBoolean(key, notified);
    }

    public boolean isSetupNotify() {
        String key = getUserId() + "_setupnotify";
        return getBoolean2(key);
    }

    public void setTimoNotify(String timoId, boolean notified) {
        // Scoped by the timo id given, not by the current user, so every user on this install
        // shares the flag.
        String key = timoId + "_timonotify";
        putBoolean(key, notified);
    }

    public void setSystemContact(boolean had) {
        String key = getUserId() + "_systemcontact";
        putBoolean(key, had);
    }

    public boolean isSystemContact() {
        String key = getUserId() + "_systemcontact";
        return getBoolean2(key);
    }

    public String getUserId() {
        // Reads "userid"; "" while none is stored, in which case every user-scoped key is just its
        // suffix, for example "_setupnotify".
        return getString2("userid");
    }

    public String getFamilyId() {
        // Reads "familyid"; "" while none is stored, which likewise collapses the family-scoped
        // keys to their suffixes.
        return getString2("familyid");
    }

    public void setFamilyId(String id) {
        putString("familyid", id);
    }

    public String getPhone() {
        return getString2("phone");
    }

    public String getToken() {
        return getString2("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public void setChatNewNum(int num) {
        putInt("chatnewnum", num);
    }

    public void setViewPhoneCall(boolean do_show) {
        putBoolean("viewPhoneCall", do_show);
    }

    public boolean isViewPhoneCall() {
        return getBoolean2("viewPhoneCall");
    }

    /**
     * 设置到绑定Timo去的状态
     */
    public void setSetToBind(boolean isSet) {
        putBoolean("settobind", isSet);
    }

    public boolean isSetToBind() {
        return getBoolean2("settobind");
    }

    /**
     * 记录TimoId对应APK的自动更新状态
     */
    public void setAutoUpdate(String timoId, int auto) {
        // Per-timo int, 0 when unset, so 0 cannot be told apart from "never recorded".
        String key = "AutoUpdate_" + timoId;
        putInt(key, auto);
    }

    public int getAutoUpdate(String timoId) {
        String key = "AutoUpdate_" + timoId;
        return getInt2(key);
    }

    public void setDownloading(String timoId, boolean isdown) {
        String key = "DownLoad_" + timoId;
        putBoolean(key, isdown);
    }

    public boolean isDownloading(String timoId) {
        String key = "DownLoad_" + timoId;
        return getBoolean2(key);
    }

    /**
     * 记录TimoId对应APK的文件大小
     */
    public void setApkSize(String timoId, int size) {
        // The apk size is stored as an int, so it holds sizes only up to Integer.MAX_VALUE.
        String key = timoId + "_ApkSize";
        putInt(key, size);
    }

    public int getApkSize(String timoId) {
        String key = timoId + "_ApkSize";
        return getInt2(key);
    }

    public void setFamilyValue(String familyValue) {
        // The family id itself is used as the key, so the value is replaced whenever the same
        // family is written again, and a different family id writes a separate entry.
        putString(instance.getFamilyId(), familyValue);
    }

    public void setInviteCode(String familyId) {
        String key = "InviteCode";
        putString(key, familyId);
    }

    public String getInviteCode() {
        String key = "InviteCode";
        return getString2(key);
    }

    public String getPermission() {
        return getString2("Permission");
    }

    public void setPermission(String permission) {
        putString("Permission", permission);
    }

    /**
     * 只要有一项为"1"就返回"1"，否则返回"-1"
     */
    public String parseAnyFlag(String familyValue) {
        // Returns "1" if any comma-separated entry is exactly "1", otherwise "-1". Example:
        // "0,1,0" gives "1", "0,0" gives "-1", and "" splits to [""] and gives "-1". Entries are
        // not trimmed, so " 1" does not count.
        String result = "-1";
        String[] split = familyValue.split(",");
        for (String s : split) {
            if (s.equals("1")) {
                result = s;
            }
        }
        return result;
    }

    public void setLoading(String value) {
        // No separator between the family id and "Loading": family "F7" uses "F7Loading".
        String key = instance.getFamilyId() + "Loading";
        putString(key, value);
    }

    public String getLoading() {
        String key = instance.getFamilyId() + "Loading";
        return getString2(key);
    }

    /**
     * 上次上传照片的时间
     */
    public long getUploadPhotosTime() {
        // Per-user last upload time, 0 until setUploadPhotosTime has been called for this user.
        String key = instance.getUserId() + "Upload_Photos";
        return getLong2(key);
    }

    /**
     * 上次上传照片的时间
     */
    public void setUploadPhotosTime(long time) {
        String key = instance.getUserId() + "Upload_Photos";
        putLong(key, time);
    }

    /**
     * 保存文本数据到SharedPreferences
     */
    public void putString(String columnName, String value) {
        // Every put helper opens the same private file and uses commit(), which writes
        // synchronously and blocks the calling thread until the write finishes; its boolean result
        // is ignored here.
        SharedPreferences settings = context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(columnName, value);
        editor.commit();
    }

    /**
     * The member the first-login profile saved, kept as JSON; its photo becomes the current user's
     * icon, kept with the user info the start reads.
     */
    public void putUserInfo(UserInfo.Member member) {
        // The member is saved first, then AppGlobals.currentUserInfo gets the parsed avatar url
        // and is persisted with the stored token, so currentUserInfo must already be set, because
        // its field is assigned directly.
        putString("member", new Gson().toJson(member));
        AppGlobals.currentUserInfo.userIcon = MemberDeviceUtils.parseAvatarUrl(member.photo);
        AppUtils.saveUserInfo(context, AppGlobals.currentUserInfo, getToken());
    }

    /** The saved member's user id; "" while no member is saved. */
    public String getMemberId() {
        // Gson yields null for the "" of a missing entry, and a member without user_id is treated
        // the same way, so both cases return "" instead of null.
        UserInfo.Member member = new Gson().fromJson(getString2("member"), UserInfo.Member.class);
        return member == null || member.user_id == null ? "" : member.user_id;
    }

    /** How the user logged in: the provider the login screen saved, "" for a phone login. */
    public String getLoginMode() {
        return getString2("providerType");
    }

    /**
     * 从SharedPreferences中读取文本资料
     */
    public String getString2(String columnName) {
        // Unlike the other getters, this one reopens the file through AppContextLike.getContext()
        // on every call and falls back to "" for a missing key.
        return AppContextLike.getContext().getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).getString(columnName, "");
    }

    /**
     * 保存布尔型数据到SharedPreferences
     */
    public void putBoolean(String columnName, Boolean value) {
        SharedPreferences settings = context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(columnName, value);
        editor.commit();
    }

    /**
     * 读取布尔型数据，默认为FALSE
     */
    public Boolean getBoolean2(String columnName) {
        // Missing keys read as false, so an unset flag and a stored false look the same.
        return context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).
                getBoolean(columnName, false);
    }

    /**
     * 读取布尔型数据，自定义默认值
     */
    public Boolean getBooleanOrDefault(String columnName, boolean defaultValue) {
        // Lets a caller choose what an unset key means; every call in this class passes false.
        return context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).
                getBoolean(columnName, defaultValue);
    }

    /** Keeps how often the update of this version code was offered. */
    public void saveVersionCount(String versionCode, int count) {
        // Keyed by version code, for example "120_versionCount", so each offered version keeps its
        // own count.
        putInt(versionCode + "_versionCount", count);
    }

    /** Keeps whether the update of this version code was offered. */
    public void saveVersionFlag(String versionCode, boolean flag) {
        putBoolean(versionCode + "_versionFlag", flag);
    }

    /**
     * 保存整型数据到SharedPreferences
     */
    public void putInt(String columnName, int value) {
        SharedPreferences settings = context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(columnName, value);
        editor.commit();
    }

    /**
     * 从SharedPreferences中读取整型资料，默认为0
     */
    public int getInt2(String columnName) {
        // 0 for a missing key, the same as a stored 0.
        return context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).
                getInt(columnName, 0);
    }

    /**
     * 保存长整型数据到SharedPreferences
     */
    public void putLong(String columnName, long value) {
        SharedPreferences settings = context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(columnName, value);
        editor.commit();
    }

    /**
     * 从SharedPreferences中读取长整型资料，默认为0
     */
    public long getLong2(String columnName) {
        // 0L for a missing key; time readers such as getCameraTime therefore return 0 until the
        // first write.
        return context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).
                getLong(columnName, 0L);
    }

    /**
     * 设置上一次拍照的时间cameratime
     */
    public void setCameraTime(long cameratime) {
        String key = "CameraTime";
        putLong(key, cameratime);
    }

    public long getCameraTime() {
        String key = "CameraTime";
        return getLong2(key);
    }

    /**
     * 设置上一次照片的时间cameratime
     */
    public void setLastPicTime(long cameratime) {
        String key = "last_pic";
        putLong(key, cameratime);
    }

    public long getLastPicTime() {
        String key = "last_pic";
        return getLong2(key);
    }

    public void setFriendApplysPoint(String friendId, int point) {
        String key = friendId + "_friend_applys_point";
        putInt(key, point);
    }

    public int getFriendApplysPoint(String friendId) {
        String key = friendId + "_friend_applys_point";
        return getInt2(key);
    }

    public void setShowApplyNumView(String friendId, boolean show) {
        String key = friendId + "_show_applyNumView";
        putBoolean(key, show);
    }

    public int getMsgBoxNewMsgPoint(String friendId) {
        String key = friendId + "_msgBox_newmsg_point";
        return getInt2(key);
    }

    public void setMsgBoxNewMsgPoint(String friendId, int point) {
        String key = friendId + "_msgBox_newmsg_point";
        putInt(key, point);
    }

    public void setShowHomeApplyNumView(String friendId, boolean show) {
        String key = friendId + "_showHome_applyNumView";
        putBoolean(key, show);
    }

    public boolean isShowHomeApplyNumView(String friendId) {
        String key = friendId + "_showHome_applyNumView";
        return getBoolean2(key);
    }

    /**
     * 存储头像库
     */
    public void setPortraits(String portraits, int define) {
        // Each portrait library is stored separately under its define number, for example
        // "Portraits_2".
        String key = "Portraits_" + define;
        putString(key, portraits);
    }

    /**
     * 获取头像数据
     */
    public List<Portraits> getPortraits(int define) {
        String key = "Portraits_" + define;
        String jdata = getString2(key);
        // A blank value returns null without parsing; otherwise Gson builds a PortraitPackageBean
        // and only its portraits list is returned, which can itself be null if the JSON lacks it.
        if (!AppUtils.isBlank(jdata)) {
            Gson gson = new Gson();
            PortraitPackageBean portraitPackageBean = gson.fromJson(jdata, PortraitPackageBean.class);
            return portraitPackageBean.portraits;
        }
        return null;
    }

    /**
     * 存储当前使用的头像ID
     */
    public void setPortraitId(String portraitid) {
        // The portrait id is scoped to the current user.
        String key = getUserId() + "_portraitId";
        putString(key, portraitid);
    }

    /**
     * 设置上次通话时间
     */
    public void setLocalLastCall(long local) {
        String key = "local_last_call";
        putLong(key, local);
    }

    public long getLocalLastCall() {
        String key = "local_last_call";
        return getLong2(key);
    }

    /**
     * 短号
     */
    public void setShortNum(String shortnum) {
        String key = "shortnum";
        putString(key, shortnum);
    }

    public String getShortNum() {
        String key = "shortnum";
        return getString2(key);
    }

    public void setShortNumBabyId(long babyId) {
        String key = "ShortNum_BabyId";
        // Stored as a long under a fixed key, so only one baby id is kept at a time.
        putLong(key, babyId);
    }

    public void setShortNumShow(boolean displayNumber) {
        putBoolean("shortnumshow", displayNumber);
    }

    public boolean isShortNumShow() {
        return getBoolean2("shortnumshow");
    }

    public void setInputPanelType(String uuid, int type) {
        // Per-uuid keyboard or panel type, 0 when unset.
        putInt(uuid + "_InputPanelType", type);
    }

    public int getInputPanelType(String uuid) {
        return getInt2(uuid + "_InputPanelType");
    }

    public void setInputPanelText(String uuid, String text) {
        putString(uuid + "_InputPanelText", text);
    }

    public String getInputPanelText(String uuid) {
        return getString2(uuid + "_InputPanelText");
    }

    public void addGuideBlackList(long babyId, String block) {
        String key = "guide_black_list";
        String blackList = getGuideBlackList();
        // The list is one comma-joined string of "babyId_block" entries; an exact match returns
        // early, so duplicates are never added.
        String[] blacks = blackList.split(",");
        for (int i = 0; i < blacks.length; i++) {
            if (blacks[i].equals(babyId + "_" + block)) return;
        }

        // The first add produces a leading comma, for example "" becomes ",12_home"; the empty
        // token this leaves on split never equals an entry, which always contains "_".
        putString(key, blackList + "," + babyId + "_" + block);
    }

    public String getGuideBlackList() {
        String key = "guide_black_list";
        return getString2(key);
    }

    public void setLogSwitch(long time) {
        String key = getUserId() + "_LogSwitch";
        putLong(key, time);
    }

    public long getLogSwitch() {
        String key = getUserId() + "_LogSwitch";
        return getLong2(key);
    }

    public void setSosSwitch(int on) {
        // Scoped to the current family, 0 when unset.
        String key = getFamilyId() + "_SOS_Switch";
        putInt(key, on);
    }

    public int getSosSwitch() {
        String key = getFamilyId() + "_SOS_Switch";
        return getInt2(key);
    }

    public void saveTimoFeatureSupport(String familyId, TimoFeatureSupportBean bean) {
        Gson gson = new Gson();
        // Stored per family id passed in, not per the current family; getTimoFeatureSupport
        // returns the raw JSON.
        putString("TimoFeatureSupport_" + familyId, gson.toJson(bean).toString());
    }

    public String getTimoFeatureSupport(String familyId) {
        return getString2("TimoFeatureSupport_" + familyId);
    }

    public String getPathVersion(int index) {
        // Example: index 3 reads "3_pathVersion", "" when unset.
        return getString2(index + "_pathVersion");
    }

    public void setPathVersion(int index, String version) {
        putString(index + "_pathVersion", version);
    }

    /**
     * 显示标识短号tips次数
     *
     * @param count 显示次数
     */
    public void setShowShortNumTipsCount(int count) {
        // User-scoped counter, 0 until first set.
        String key = getUserId() + "_ShowShortNumTipsCount";
        putInt(key, count);
    }

    /**
     * 获取显示标识短号提示次数
     */
    public int getShowShortNumTipsCount() {
        String key = getUserId() + "_ShowShortNumTipsCount";
        return getInt2(key);
    }

    public void setCloudAlbum(String familyId, String responseData) {
        String key = familyId + "_cloudAlbum";
        // The raw server response is kept as text; getCloudAlbum parses it on every read.
        putString(key, responseData);
    }

    public CloudAlbumBean getCloudAlbum(String familyId) {
        // Returns null when nothing is stored or when parsing throws, and otherwise a bean filled
        // only from the keys that are present, leaving the others at the bean's defaults.
        CloudAlbumBean cloudAlbum = null;
        String jdata = getString2(familyId + "_cloudAlbum");
        if (!AppUtils.isBlank(jdata)) {
            cloudAlbum = new CloudAlbumBean();
            try {
                JSONObject response = new JSONObject(jdata);
                if (response.has("switch")) {
                    cloudAlbum.setCloudPhoto_switch(response.getInt("switch"));
                }
                if (response.has("storage_used")) {
                    cloudAlbum.setStorage_used(response.getString("storage_used"));
                }
                if (response.has("storage_remain")) {
                    cloudAlbum.setStorage_remain(response.getString("storage_remain"));
                }
                if (response.has("storage_total")) {
                    cloudAlbum.setStorage_total(response.getString("storage_total"));
                }
                if (response.has("has_more")) {
                    cloudAlbum.setHas_more(response.getInt("has_more"));
                }
                if (response.has("upload_mode")) {
                    cloudAlbum.setUpload_mode(response.getInt("upload_mode"));
                }
                if (response.has("free_space")) {
                    int free_space = response.getInt("free_space");
                    // Only free_space equal to 1 means free space; any other number is false.
                    cloudAlbum.setHas_free_space(free_space == 1 ? true : false);
                }
                List<GalleryImage> list = new ArrayList<>();
                if (response.has("medias")) {
                    JSONArray data = response.getJSONArray("medias");
                    // getJSONArray throws on a missing or non-array value instead of returning
                    // null, and that exception ends in the catch block, which returns null.
                    if (data != null) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject photo = data.getJSONObject(i);
                            GalleryImage image = new GalleryImage();
                            if (photo.has("type")) {
                                String type = photo.getString("type");
                                // Only the string "video" marks a video (type 1); any other type
                                // string gives 0, and a missing type keeps GalleryImage's default.
                                if ("video".equals(type)) {
                                    image.type = 1;
                                } else {
                                    image.type = 0;
                                }
                            }
                            if (photo.has("tiny_url")) {
                                image.tinyUrl = photo.getString("tiny_url");
                            }
                            if (photo.has("large_url")) {
                                image.largeUrl = photo.getString("large_url");
                            }
                            if (photo.has("video_url")) {
                                image.videoUrl = photo.getString("video_url");
                            }
                            if (photo.has("length")) {
                                image.length = photo.getInt("length");
                            }
                            if (photo.has("id")) {
                                image.id = photo.getString("id");
                            }
                            if (photo.has("time")) {
                                image.time = photo.getLong("time");
                            }
                            // A video's large url is replaced by its tiny url, so the path set
                            // next points at the thumbnail rather than any large image.
                            if (image.type == 1) {
                                image.largeUrl = image.tinyUrl;
                            }
                            // the pager and the album read the large image as path, the time as stamp
                            image.path = image.largeUrl;
                            image.stamp = image.time;
                            list.add(image);
                        }
                    }
                }
                // The bean's photo list is replaced only when at least one media was parsed, so an
                // empty or absent "medias" leaves the list the bean started with.
                if (list.size() > 0) {
                    cloudAlbum.getPhotoes().clear();
                    cloudAlbum.getPhotoes().addAll(list);
                }
            } catch (Exception e) {
                // Any JSON error, such as a non-numeric "switch", discards the whole album and
                // returns null, not a partial bean.
                Logger2.debugRelase("getBabyCloudAlum:", e.getLocalizedMessage());
                return null;
            }
        }
        return cloudAlbum;
    }


    public int getCloudAlbumNoSpace(String familyId) {
        String key = familyId + "_cloudAlbumNoSpace";
        return getInt2(key);
    }

    public void setCloudAlbumNoSpace(String familyId, int no_space) {
        String key = familyId + "_cloudAlbumNoSpace";
        putInt(key, no_space);
    }

    public void setCloudAlbumNewFunSaw(String uuid, boolean isView) {
        String key = uuid + "_CloudAlbumNewFunSaw";
        putBoolean(key, isView);
    }

    public boolean shouldShowCloudAlbumNewFun(String uuid) {
        // True only when the device is known, both the version and the device checks for the cloud
        // album pass, and the per-uuid "seen" flag is still false; an unknown uuid gives false.
        DeviceBean device = MemberDeviceUtils.findDevice(uuid);
        if (device != null) {
            boolean support = FunctionItem.cloudAlbum.isVersionSupported(device.product_version)
                    && FunctionItem.cloudAlbum.isDeviceSupported(device);
            String key = uuid + "_CloudAlbumNewFunSaw";
            boolean isView = getBooleanOrDefault(key, false);
            if (support && !isView) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldShowNewFunTip(String uuid) {
        // Short-circuits left to right, so the later checks and their device lookups run only
        // while the earlier ones are false.
        return shouldShowCloudAlbumNewFun(uuid)
                ||
                shouldShowNewThingsNewFun(uuid)
                ||
                shouldShowTeemoNewsFun(uuid);
    }

    public void setNewsColumnsList(String uuid, String responseData) {
        String key = uuid + "_newsColumnsList";
        putString(key, responseData);
    }

    /**
     * 获取新闻栏目
     */
    public List<NewsColumnBean> getNewsColumns(String uuid) {
        String data = getString2(uuid + "_newsColumnsList");
        // Parsing runs on every read; a missing entry yields an empty list, because
        // parseNewsColumns swallows the error from parsing "".
        return parseNewsColumns(data);
    }

    public List<NewsColumnBean> parseNewsColumns(String data) {
        List<NewsColumnBean> newsColumns = new ArrayList<>();
        try {
            // Errors are swallowed, and columns parsed before the failure are kept: if the third
            // element is not an object, the list holds the first two.
            JSONArray datas = new JSONArray(data);
            for (int i = 0; i < datas.length(); i++) {
                NewsColumnBean columnBean = new NewsColumnBean();
                JSONObject column = datas.getJSONObject(i);
                if (column.has("id")) {
                    columnBean.columnId = column.getLong("id");
                }
                if (column.has("title")) {
                    columnBean.columnTitle = column.getString("title");
                }
                if (column.has("intro")) {
                    columnBean.columnDescription = column.getString("intro");
                }
                if (column.has("cover_url_large")) {
                    columnBean.columnCoverUrl = column.getString("cover_url_large");
                }
                if (column.has("is_subscribed")) {
                    int is_subscribed = column.getInt("is_subscribed");
                    // Only is_subscribed equal to 1 counts as subscribed; other values, or a
                    // missing key, leave isSubscribed false or at its default.
                    columnBean.isSubscribed = (is_subscribed == 1) ? true : false;
                }
                if (column.has("sub_count")) {
                    columnBean.subscribeCount = column.getInt("sub_count");
                }
                newsColumns.add(columnBean);
            }
        } catch (Exception e) {
        }
        return newsColumns;
    }

    /**
     * 保存文章总数
     */
    public void setItemTotalCount(long columnId, int total) {
        // Keyed by column id, for example column 55 uses "55_ItemTotalCount"; 0 when unset.
        String key = columnId + "_ItemTotalCount";
        putInt(key, total);
    }

    /**
     * 获取文章总数
     */
    public int getItemTotalCount(long columnId) {
        String key = columnId + "_ItemTotalCount";
        return getInt2(key);
    }

    /**
     * 保存栏目文章
     */
    public void setColumnItemList(long columnId, String responseData) {
        String key = columnId + "_ColumnItemList";
        putString(key, responseData);
    }

    /**
     * 获取文章
     */
    public List<NewsColumnItemBean> getColumnItems(long columnId) {
        String data = getString2(columnId + "_ColumnItemList");
        // A missing or unparsable list gives an empty list, never null.
        return parseColumnItems(data);
    }

    /**
     * 解析返回的Json文章列表
     */
    public List<NewsColumnItemBean> parseColumnItems(String data) {
        List<NewsColumnItemBean> articles = new ArrayList<>();
        try {
            // As in parseNewsColumns, a failure keeps the items already parsed and drops the rest
            // silently.
            JSONArray datas = new JSONArray(data);
            for (int i = 0; i < datas.length(); i++) {
                JSONObject audio = datas.getJSONObject(i);
                NewsColumnItemBean itemBean = new NewsColumnItemBean();
                if (audio.has("albumId")) {
                    itemBean.columnID = audio.getInt("albumId");
                }
                if (audio.has("id")) {
                    itemBean.newsId = audio.getInt("id");
                }
                if (audio.has("title")) {
                    itemBean.newsTitle = audio.getString("title");
                }
                if (audio.has("pat")) {
                    itemBean.stamp = audio.getLong("pat");
                }
                if (audio.has("tags")) {
                    // tags 1 makes an audio item and reads its play url and duration; tags 2 makes
                    // a picture item and reads its cover; any other value leaves the type at its
                    // default and reads neither url.
                    int type = audio.getInt("tags");
                    if (type == 1) {
                        itemBean.type = NewsType.NewTypeAudio;
                        if (audio.has("play_url_64")) {
                            itemBean.newAudioUrl = audio.getString("play_url_64");
                        }
                        if (audio.has("duration")) {
                            itemBean.newsAuidoDuration = audio.getInt("duration");
                        }
                    } else if (type == 2) {
                        itemBean.type = NewsType.NewTypePic;
                        if (audio.has("cover_url_large")) {
                            itemBean.newsImageUrl = audio.getString("cover_url_large");
                        }
                    }
                }
                articles.add(itemBean);
            }
        } catch (Exception e) {
        }
        return articles;
    }

    public boolean shouldShowNewThingsNewFun(String uuid) {
        // Same rule as shouldShowCloudAlbumNewFun, with the new-things feature checks and its own
        // "_NewThingsNewFunSaw" flag.
        DeviceBean device = MemberDeviceUtils.findDevice(uuid);
        if (device != null) {
            boolean support = FunctionItem.newThings.isVersionSupported(device.product_version)
                    && FunctionItem.newThings.isDeviceSupported(device);
            String key = uuid + "_NewThingsNewFunSaw";
            boolean isView = getBooleanOrDefault(key, false);
            if (support && !isView) {
                return true;
            }
        }
        return false;
    }

    public void setNewThingsNewFunSaw(String uuid, boolean isView) {
        // Setting true hides the new-things tip for this uuid for good; false brings it back if
        // the feature is supported.
        String key = uuid + "_NewThingsNewFunSaw";
        putBoolean(key, isView);
    }

    public boolean shouldShowTeemoNewsFun(String uuid) {
        // Same rule again, for the news feature and the "_TeemoNewsNewFunSaw" flag.
        DeviceBean device = MemberDeviceUtils.findDevice(uuid);
        if (device != null) {
            boolean support = FunctionItem.teemoNews.isVersionSupported(device.product_version)
                    && FunctionItem.teemoNews.isDeviceSupported(device);
            String key = uuid + "_TeemoNewsNewFunSaw";
            boolean isView = getBooleanOrDefault(key, false);
            if (support && !isView) {
                return true;
            }
        }
        return false;
    }

    public void setTeemoNewsNewFunSaw(String uuid, boolean isView) {
        String key = uuid + "_TeemoNewsNewFunSaw";
        putBoolean(key, isView);
    }

    /**
     * 记录头条开关状态
     */
    public void setTeemoHeadLineOpen(String uuid, int isReceive) {
        String key = uuid + "_teemoHeadLineOpen";
        // Stored as an int, 0 when unset.
        putInt(key, isReceive);
    }

    public int getTeemoHeadLineOpen(String uuid) {
        String key = uuid + "_teemoHeadLineOpen";
        return getInt2(key);
    }

    /**
     * 记录头条数据下载通道
     */
    public void setTeemoHeadLineDowndataLane(String uuid, int lane) {
        // Per-uuid lane number, 0 until set.
        String key = uuid + "_teemoHeadLineDowndata_lane";
        putInt(key, lane);
    }

    public int getTeemoHeadLineDowndataLane(String uuid) {
        String key = uuid + "_teemoHeadLineDowndata_lane";
        return getInt2(key);
    }

    public void setAppInstallTime(long time) {
        String key = "AppInstallTime";
        // Whatever time the caller passes is stored, and 0 is returned when none was ever set.
        putLong(key, time);
    }

    public long getAppInstallTime() {
        String key = "AppInstallTime";
        return getLong2(key);
    }

    public void setNewInstall(boolean newInstall) {
        putBoolean("newInstall", newInstall);
    }

    public boolean isNewInstall() {
        return getBoolean2("newInstall");
    }

    /**
     * 获取某个设备当前存放的位置
     *
     * @return 位置信息
     */
    public String getSelfPosition(String deviceId) {
        // Reads only; the value is stored under deviceId + "_selfposition".
        String key = deviceId + "_selfposition";
        return getString2(key);
    }

    public String getOfflineVideoCallOverdueToast() {
        return getString2("offlineVideoCallOverdueToast");
    }

    public void setOfflineVideoCallOverdueToast(String toast) {
        // Kept under a fixed key, not scoped to the user or family.
        putString("offlineVideoCallOverdueToast", toast);
    }

    /** Whether the user closed the optional update's dialog; a new version starts it over. */
    public void setUpdateDismissed(boolean dismissed) {
        putBoolean("update_dismissed", dismissed);
    }

    /** Whether the new version's apk is downloaded; a new version starts it over. */
    public void setUpdateDownloaded(boolean downloaded) {
        putBoolean("update_downloaded", downloaded);
    }

    public void setDeviceBound(boolean bound) {
        // A single global flag, not scoped by user, family or device.
        putBoolean("device_bound", bound);
    }

    /**
     * The family data cached for the current family is to be fetched again when not valid.
     */
    public void setFamilyCacheValid(boolean valid) {
        // Scoped to the current family; a false value is meant to make the family data be fetched
        // again.
        putBoolean(getFamilyId() + "_familyCacheValid", valid);
    }

    public void setUserFlag(String userId, boolean value) {
        // The key is userId + "_userFlag", separate from the keys of the three-argument
        // setUserFlag unless its key argument is "userFlag".
        putBoolean(userId + "_userFlag", value);
    }

    public void setUserState(String userId, int state) {
        // Per-user int state, written here and not read anywhere in this class.
        putInt(userId + "_userState", state);
    }

    /**
     * When the user switched the connection on by hand; 0 when not.
     */
    public long getManualOpenTime() {
        return getLong2("manualOpenTime");
    }

    public void setManualOpenTime(long time) {
        // Pass 0 to mean the connection was not switched on by hand, since getManualOpenTime also
        // reads 0 for a missing key.
        putLong("manualOpenTime", time);
    }

    /**
     * 1 when the given version code is newer than the installed app's, 0 when the same, -1 when
     * older or not a number.
     */
    public int compareVersion(String versionCode) {
        try {
            // Parses the trimmed code and compares it with the installed version code. Example:
            // "120" against installed 118 gives 1, "118" gives 0, and "abc" or null throws, is
            // caught, and gives -1.
            return Integer.signum(Integer.compare(Integer.parseInt(versionCode.trim()), AppUtils.getAppVersionCodeValue()));
        } catch (Exception e) {
            return -1;
        }
    }

    // The chat screen: the family chat's id, and per chat the unsent text and the input mode.

    /** The family chat is the default chat; its id is the family's. */
    public String getDefaultChatId() {
        // Returns "" while no family id is stored.
        return getFamilyId();
    }

    public void saveDraft(String chatId, String draft) {
        // Drafts are per user and per chat: user "u1" and chat "f9" use "u1_draft_f9", so
        // switching users never shows another user's draft.
        putString(getUserId() + "_draft_" + chatId, draft);
    }

    public String getDraft(String chatId) {
        return getString2(getUserId() + "_draft_" + chatId);
    }

    /** 1 is the keyboard, 0 (the default) the voice button. */
    public void saveInputMode(String chatId, int mode) {
        putInt(getUserId() + "_inputmode_" + chatId, mode);
    }

    public int getInputMode(String chatId) {
        // An unset mode reads as 0, so a new chat opens with the voice button.
        return getInt2(getUserId() + "_inputmode_" + chatId);
    }

    // family: how often the tips before adding a number were confirmed
    public int getAddTimes() {
        // Stored under a global key, so the count is shared by every user on this install.
        return getInt2("addTimes");
    }

    public void setAddTimes(int times) {
        putInt("addTimes", times);
    }

    public int getPromptCount() {
        // Global counter, 0 until set.
        return getInt2("promptCount");
    }

    public void setPromptCount(int count) {
        putInt("promptCount", count);
    }

    // ---- the feedback chat (FeedBackActivity): read, shown now, opened from a push
    public void setFeedBackChecked(boolean checked) {
        // The three feedback flags use global keys, so they hold one shared state for every user
        // on this install.
        putBoolean("feedbackchecked", checked);
    }

    public void setInFeedBack(boolean inFeedBack) {
        putBoolean("infeedback", inFeedBack);
    }

    public void setOpenedFromPush(boolean fromPush) {
        // Whether the feedback chat was opened from a push, kept alongside the read and shown-now
        // flags above.
        putBoolean("openedfrompush", fromPush);
    }
}
