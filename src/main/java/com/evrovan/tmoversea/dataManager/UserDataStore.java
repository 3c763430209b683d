/*
 * Reads and writes per-member health data cached as JSON strings in AppPreferences, parsing it
 * with a new Gson on each call. Profiles are stored as one JSON array, and the map form keys them
 * by user_id. Each profile edit loads the map, changes one entry and writes the whole array back
 * through saveProfileMap. Reports, medals and step history are kept per user id or imei as raw
 * JSON and parsed on read, with a blank string read as null. getActiveUserId chooses a member from
 * the selected device, then the cached profiles, then the account's wearable devices.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.Gson;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.DynamicBean;
import com.evrovan.tmoversea.bean.HealthParentBean;
import com.evrovan.tmoversea.bean.MedalBean;
import com.evrovan.tmoversea.bean.MedicalReportBean;
import com.evrovan.tmoversea.bean.ProfileBean;
import com.evrovan.tmoversea.bean.StepAllHistoryBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.DeviceStateUtil;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDataStore {


    /**
     * 账户是否有待填信息
     */
    public static boolean hasPendingProfile() {
        // getProfileMap marks older dynamics read only on the returned objects; nothing is saved
        // here. Any single profile with need_profile equal to 0 makes the result true.
        Map<String, ProfileBean> map = getProfileMap();
        boolean ret = false;
        if (map != null && map.size() > 0) {
            for (Map.Entry<String, ProfileBean> entry : map.entrySet()) {
                ProfileBean profileData = entry.getValue();
                if (profileData.need_profile == 0) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 当前激活的userId
     */
    public static String getActiveUserId() {
        //当前以选中设备为主
        Member cachedMember = MemberDeviceUtils.findMember(DeviceStateUtil.cachedUserId);
        // The selected device wins only when its member is found and uses a wearable model.
        // Otherwise index 0 of the cached profiles is used, and last the first wearable in
        // AppGlobals.currentUserInfo.deviceBeans. That last step reads currentUserInfo and its
        // device list without null checks.
        if (cachedMember != null && isWearableProduct(cachedMember.product_version)) {
            return DeviceStateUtil.cachedUserId;
        } else {
            //否则直接取第一个
            List<ProfileBean> profileList = UserDataStore.getProfileList();
            if (profileList != null && profileList.size() > 0) {
                return profileList.get(0).user_id;
            } else {
                // 无 profile 数据时，取第一个穿戴设备
                for (int i = 0; i < AppGlobals.currentUserInfo.deviceBeans.size(); i++) {
                    DeviceBean deviceBean = AppGlobals.currentUserInfo.deviceBeans.get(i);
                    if (isWearableProduct(deviceBean.product_version)) {
                        return deviceBean.user_id;
                    }
                }
                // 都无
                return null;
            }
        }
    }

    /**
     * True only for the five listed models T2, E1, M1, M2 and M2C; any other code is treated as
     * not wearable.
     */
    public static boolean isWearableProduct(int productVersion) {
        return productVersion == DeviceModel.T2.getCode()
                || productVersion == DeviceModel.E1.getCode()
                || productVersion == DeviceModel.M1.getCode()
                || productVersion == DeviceModel.M2.getCode()
                || productVersion == DeviceModel.M2C.getCode();
    }

    /**
     * 根据 user id 返回对应的 {@link com.evrovan.tmoversea.bean.ProfileBean}
     */
    public static Map<String, ProfileBean> getProfileMap() {
        final String json = AppPreferences.getInstance().getMedicalProfile();
        Map<String, ProfileBean> map = null;
        // A blank preference yields null rather than an empty map, which callers test for; a
        // stored empty array yields an empty, non-null map.
        if (!AppUtils.isBlank(json)) {
            map = new HashMap<>();
            final Gson gson = new Gson();
            List<ProfileBean> profileBeanList = gson.fromJson(json, new ProfileListTypeToken().getType());

            if (profileBeanList != null && profileBeanList.size() > 0) {

                long todayStart = DateUtils.getTodayStartMillis();

                //逐一更新动态状态
                for (ProfileBean profileData : profileBeanList) {
                    // Profiles that share a user_id collapse into one entry, and the later one in
                    // the array wins.
                    map.put(profileData.user_id, profileData);
                    // 今天之前的动态标记为已读
                    if (profileData.dynamic != null) {
                        for (DynamicBean dynamic : profileData.dynamic) {
                            // Example: a dynamic stamped before today's start, such as late
                            // yesterday, is set to read = 1, while one stamped this morning keeps
                            // its value.
                            if (dynamic.stamp < todayStart) {
                                dynamic.read = 1;
                            }
                        }
                    }
                }
            }

        }
        return map;
    }

    /**
     * 缓存的 profile 列表
     *
     * @return 无缓存时为 null
     */
    public static List<ProfileBean> getProfileList() {
        final String json = AppPreferences.getInstance().getMedicalProfile();
        List<ProfileBean> profileBeanList = null;
        if (!AppUtils.isBlank(json)) {

            final Gson gson = new Gson();
            // Unlike getProfileMap, this keeps the stored order and leaves the read flags
            // untouched; getActiveUserId relies on index 0.
            profileBeanList = gson.fromJson(json, new ProfileListCopyTypeToken().getType());
        }
        return profileBeanList;
    }

    /**
     * 纯粹保存这个 json
     *
     * @param json 返回的源始 json 数据，即 data
     */
    public static void saveProfileJson(String json) {
        AppPreferences.getInstance().setMedicalProfile(json);
    }

    /**
     * 保存 profile 数据，map 为空时不保存
     *
     * @param map user id 对应的 profile
     */
    public static void saveProfileMap(Map<String, ProfileBean> map) {
        final Gson gson = new Gson();

        // A null or empty map leaves the stored profiles as they are, so this cannot clear them.
        if (map != null && map.size() > 0) {
            List<ProfileBean> list = new ArrayList<>();
            // Entries are written in the map's iteration order, which for the HashMap built by
            // getProfileMap need not match the order read in. The profile at index 0 can therefore
            // change after any save.
            for (Map.Entry<String, ProfileBean> entry : map.entrySet()) {
                list.add(entry.getValue());
            }
            AppPreferences.getInstance().setMedicalProfile(gson.toJson(list));
        }
    }

    /**
     * Returns, for each user id, the stamp of the first dynamic whose read is 1, as a string.
     * Users with no such dynamic are left out, and a null or empty map gives null. Example:
     * dynamics with read 0, 1, 1 and stamps 30, 20, 10 give "20".
     */
    public static Map<String, String> getUnreadDynamicStamps(Map<String, ProfileBean> mapNew) {
        //获取每个用户第一条 read == 1 的动态的 stamp
        Map<String, String> staStamps = null;
        if (mapNew != null && mapNew.size() > 0) {
            staStamps = new HashMap<>();
            //逐一查询，找到第一条 read == 1 的动态后记录其时间戳并跳出
            for (Map.Entry<String, ProfileBean> entry : mapNew.entrySet()) {
                ProfileBean profileData = entry.getValue();
                List<DynamicBean> dynamicList = profileData.dynamic;
                if (dynamicList != null && dynamicList.size() > 0) {
                    for (DynamicBean dynamicData : dynamicList) {
                        if (dynamicData.read == 1) {
                            staStamps.put(entry.getKey(), dynamicData.stamp + "");
                            break;
                        }
                    }
                }
            }

        }
        return staStamps;
    }

    /**
     * 保存 http 结构中 data 的结果，如病历 data 结果
     *
     * @param userId 成员 imei
     * @param json   结果内容
     */
    public static void saveIfNotEmpty(String userId, String json) {
        // Blank json is ignored, so an earlier cached report stays in place.
        if (!AppUtils.isBlank(json)) {
            AppPreferences.getInstance().saveMedicalReport(userId, json);
        }
    }

    /**
     * 获取病历
     */
    public static MedicalReportBean getMedicalReport(String userId) {
        final String json = AppPreferences.getInstance().getMedicalReport(userId);

        // Returns null when nothing is cached for this user.
        if (!AppUtils.isBlank(json)) {
            final Gson gson = new Gson();
            return gson.fromJson(json, MedicalReportBean.class);
        }
        return null;
    }

    /**
     * 设置用户目标
     */
    public static void setHealthTarget(String userid, int newTarget) {

        final AppPreferences preference = AppPreferences.getInstance();

        String json = preference.getHealthParent(userid);
        // Gson returns null for a null or empty string, and the next check turns that into a fresh
        // bean keyed by userid.
        HealthParentBean hpb = new Gson().fromJson(json, HealthParentBean.class);

        if (hpb == null) {
            hpb = new HealthParentBean();
            hpb.userid = userid;
        }
        hpb.target = newTarget;

        //保存
        preference.saveHealthParent(hpb);
    }

    /**
     * 保存勋章数据
     *
     * @param userId imei
     * @param json   结果内容
     */
    public static void saveHealthValue(String userId, String json) {
        AppPreferences.getInstance().saveMedicalMedals(userId, json);
    }

    public static List<MedalBean> getMedalList(String imei) {
        final String json = AppPreferences.getInstance().getMedicalMedals(imei);

        List<MedalBean> list = null;
        // Returns null, not an empty list, when nothing is cached.
        if (!AppUtils.isBlank(json)) {
            final Gson gson = new Gson();
            Type listType = new MedalListTypeToken().getType();
            list = gson.fromJson(json, listType);
        }
        return list;

    }

    public static void saveStepHistory(String imei, String json) {
        storeStepHistory(imei, json);
    }

    public static void storeStepHistory(String imei, String respJson) {
        AppPreferences.getInstance().saveMedicalStepRank(imei, respJson);
    }

    public static StepAllHistoryBean getStepHistory(String imei) {
        final String json = AppPreferences.getInstance().getMedicalStepRank(imei);

        StepAllHistoryBean bean = null;
        if (!AppUtils.isBlank(json)) {
            final Gson gson = new Gson();

            bean = gson.fromJson(json, StepAllHistoryBean.class);
            //已有 24 条记录且第一条已超过约一小时，视为过期
            if (bean != null && bean.history != null && bean.history.size() == 24) {
                // Example: a first stamp 3,600,000 ms old exceeds the 3,599,000 ms window, so the
                // cache is dropped. With any count other than 24 entries, the bean is kept
                // whatever its age.
                if (Long.valueOf(bean.history.get(0).stamp) + 3599000L
                        < System.currentTimeMillis()) {
                    bean = null;
                }
            }
        }

        return bean;
    }

    /**
     * Sets the step target in the member's cached profile; nothing is cached without a profile.
     */
    public static void saveTarget(String userId, int target) {
        Map<String, ProfileBean> map = getProfileMap();
        if (map != null && map.get(userId) != null) {
            map.get(userId).target_step = target;
            // Saving rewrites the whole profile array, including the read flags that getProfileMap
            // just set on older dynamics.
            saveProfileMap(map);
        }
    }

    public static void saveHeight(String userId, float height) {
        // Same load, edit and save path as saveTarget; a user without a cached profile is skipped.
        Map<String, ProfileBean> map = getProfileMap();
        if (map != null && map.get(userId) != null) {
            map.get(userId).height = height;
            saveProfileMap(map);
        }
    }

    public static void saveWeight(String userId, float weight) {
        Map<String, ProfileBean> map = getProfileMap();
        if (map != null && map.get(userId) != null) {
            map.get(userId).weight = weight;
            saveProfileMap(map);
        }
    }

    /**
     * Puts the member's profile, as the server sent it back, in the cached profiles.
     */
    public static void saveMessage(String userId, ProfileBean profile) {
        // Unlike the setters above, a missing map or entry is created here, so this can add a new
        // member. The map key is userId, but the next getProfileMap keys entries by the profile's
        // own user_id.
        Map<String, ProfileBean> map = getProfileMap();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(userId, profile);
        saveProfileMap(map);
    }
}
