/*
 * Answers questions about the signed-in user's family circle by scanning two shared lists in
 * AppGlobals.currentUserInfo. The members list is filtered by user_id, role_type, the binded
 * string and product_version, and the deviceBeans list by user_id and DeviceModel product codes.
 * Every method is static, reads those lists fresh on each call and writes nothing back, so results
 * follow whatever currentUserInfo holds at that moment. Two scene checks combine a per-user JSON
 * schedule from AppPreferences with the current local time. The closing methods answer chat-screen
 * questions by reusing earlier lookups such as findMember, findDevice, hasOnlyBasicDevices and
 * countBoundMembers.
 */
package com.evrovan.tmoversea.utils;

import android.text.format.Time;

import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲情圈成员与关联设备的查询工具
 */

public class MemberDeviceUtils {
    /**
     * Preferences singleton, fetched once when the class loads. The scene checks read each user's
     * schedule JSON from it, and hasActiveDeviceUser reads the pending friend-request count from
     * it.
     */
    public static AppPreferences settings = AppPreferences.getInstance();

    /**
     * 判断是否有关联的亲人信息
     *
     * @return
     */
    public static boolean hasMembers() {
        // Null-safe guard for the member list: it is false when there is no current user, no list
        // or an empty list. Several methods below call it first so they can iterate without their
        // own null checks.
        return (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null
                && AppGlobals.currentUserInfo.members.size() > 0);
    }

    /**
     * 获得亲人的备注名称
     *
     * @param userId
     * @return
     */
    public static String getMemberName(String userId) {
        // Stays empty when the id is blank or nothing matches. The loop has no break, so if the
        // list holds the same user_id twice, the later entry's name wins.
        String name = "";
        if (!AppUtils.isBlank(userId) && hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                // The reference test only short-cuts identical strings and equals does the real
                // comparison. userId is known to be non-blank here, so calling equals on it cannot
                // throw.
                if (userId == member.user_id || userId.equals(member.user_id)) {
                    name = member.name;
                }
            }
        }
        return name;
    }

    /**
     * 获得亲人或者本人的头像
     *
     * @param userId
     * @return
     */
    public static String getMemberAvatar(String userId) {
        String avatarUrl = "";
        // The current user's own id is checked first and answered from userIcon, so the member
        // list is never searched for oneself. This method reads currentUserInfo without a null
        // check, so it expects a signed-in user.
        if (AppGlobals.currentUserInfo.userId != null && AppGlobals.currentUserInfo.userId.equals(userId)) {
            avatarUrl = AppGlobals.currentUserInfo.userIcon;
        } else if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            List<Member> members = AppGlobals.currentUserInfo.members;
            for (int i = 0; i < members.size(); i++) {
                Member member = members.get(i);
                // userId is the receiver of equals, so it must be non-null once the member list is
                // searched.
                if (userId.equals(member.user_id)) {
                    if (!AppUtils.isBlank(member.photo)) {
                        try {
                            // The photo field holds a JSON object keyed by size labels, and the
                            // 200x200 entry is preferred over 100x100. For example
                            // {"100x100":"a","200x200":"b"} yields "b" and {"100x100":"a"} yields
                            // "a". An object with neither key leaves the result empty.
                            JSONObject photo = new JSONObject(member.photo);
                            if (photo.has("200x200")) {
                                avatarUrl = photo.getString("200x200");
                            } else if (photo.has("100x100")) {
                                avatarUrl = photo.getString("100x100");
                            }
                        } catch (JSONException e) {
                            // A parse failure is only logged, and the method still returns the
                            // empty string it started with.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return avatarUrl;
    }

    /**
     * 解析头像的URL
     *
     * @param photo
     * @return
     */
    public static String parseAvatarUrl(String photo) {
        // Same size preference as getMemberAvatar, but for a raw photo string. Blank input returns
        // "" without parsing, and malformed JSON is logged and also yields "".
        String avatarUrl = "";
        try {
            if (!AppUtils.isBlank(photo)) {
                JSONObject json = new JSONObject(photo);
                if (json.has("200x200")) {
                    avatarUrl = json.getString("200x200");
                } else if (json.has("100x100")) {
                    avatarUrl = json.getString("100x100");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return avatarUrl;
    }

    /**
     * 获取该用户关联设备的在线状态
     *
     * @param userId
     * @return 设备的在线状态，状态2按1返回，未找到设备时返回1
     */
    public static int getDeviceOnlineState(String userId) {
        // Starting at 2 lets the final mapping cover the not-found case with no extra branch. The
        // break means only the first device with this id is read. userId must be non-null when the
        // device list is non-empty.
        int online = 2;
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            List<DeviceBean> devices = AppGlobals.currentUserInfo.deviceBeans;
            for (int i = 0; i < devices.size(); i++) {
                if (userId.equals(devices.get(i).getUser_id())) {
                    online = devices.get(i).getOnline();
                    break;
                }
            }
        }
        return online == 2 ? 1 : online;
    }

    /**
     * 获取指定亲人的绑定状态
     *
     * @param userId
     * @return 如果返回 1，说明此人绑定状态为已绑定, 否则为未绑定
     */
    public static int getMemberBindedValue(String userId) {
        // Only a role_type 1 member contributes, and a matching member of any other role leaves 0.
        // There is no break, so the last role_type 1 entry with this id decides. binded passes
        // through Integer.parseInt, so "1" gives 1 and "0" gives 0. A non-numeric or null string
        // throws NumberFormatException, which is not caught here.
        int binded = 0;
        if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (userId.equals(member.user_id)) {
                    if (member.role_type == 1) {
                        binded = Integer.parseInt(member.binded);
                    }
                }
            }
        }
        return binded;
    }

    /**
     * 统计管理员数量
     *
     * @return
     */
    public static int countAdminMembers() {
        // Counts members whose role_type is 2 and ignores every other role. A missing or empty
        // list gives 0.
        int numberOfAdmins = 0;
        if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 2) {
                    numberOfAdmins++;
                }
            }
        }
        return numberOfAdmins;
    }

    /**
     * 统计已绑定亲情圈人数
     *
     * @return
     */
    public static int countBoundMembers() {
        // Counts only role_type 1 members whose binded is exactly the string "1". equals is called
        // on the field, so each role_type 1 member must carry a non-null binded. hasBoundDevice
        // below relies on this count.
        int numberOfBinds = 0;
        if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 1 && member.binded.equals("1")) {
                    numberOfBinds++;
                }
            }
        }
        return numberOfBinds;
    }

    /**
     * 返回被绑定的亲情圈人员
     *
     * @return
     */
    public static List<Member> getBoundMembers() {
        // Same filter as countBoundMembers, but it returns the members themselves in list order.
        // The list is new, so callers may change it without touching currentUserInfo.members, but
        // the Member objects in it are the same instances.
        List<Member> boundMembers = new ArrayList<>();
        if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 1 && member.binded.equals("1")) {
                    boundMembers.add(member);
                }
            }
        }
        return boundMembers;
    }

    /**
     * 返回被绑定的亲情圈人员，排除T1/T2B/B2/M1C/OverSea/E2/T3的亲人
     *
     * @return
     */
    public static List<Member> getBoundMembersExcludingProducts() {
        // Applies the bound filter first, then drops any member whose product_version equals the
        // code of one of the seven listed DeviceModel values. Members with any other code are
        // kept, including codes no DeviceModel value uses.
        List<Member> boundMembers = new ArrayList<>();
        if (AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 1 && member.binded.equals("1")) {
                    if (member.product_version != DeviceModel.T1.getCode() &&
                            member.product_version != DeviceModel.T2B.getCode() &&
                            member.product_version != DeviceModel.B2.getCode() &&
                            member.product_version != DeviceModel.M1C.getCode() &&
                            member.product_version != DeviceModel.OverSea.getCode() &&
                            member.product_version != DeviceModel.E2.getCode() &&
                            member.product_version != DeviceModel.T3.getCode()) {
                        boundMembers.add(member);
                    }
                }
            }
        }
        return boundMembers;
    }

    /**
     * 查找用户id对应的亲人对象
     *
     * @param userId
     * @return
     */
    public static Member findMember(String userId) {
        // Returns the first member with this id and stops there. It gives null for a blank id, no
        // current user, an empty list or no match. equals is called on mem.user_id, so every entry
        // scanned before a match needs a non-null user_id.
        Member member = null;
        if (!AppUtils.isBlank(userId)) {
            if (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
                for (Member mem : AppGlobals.currentUserInfo.members) {
                    if (mem.user_id.equals(userId)) {
                        member = mem;
                        break;
                    }
                }
            }
        }
        return member;
    }

    /**
     * 根据用户id找到家庭关系
     *
     * @param userId
     * @return 是否已绑定
     */
    public static boolean isMemberBound(String userId) {
        // Matches on user_id alone, without checking role_type, and stops at the first hit. binded
        // is turned into an int, so "1" reads as bound while "0" or "2" read as unbound. A
        // non-numeric string throws NumberFormatException from Integer.valueOf, and an unknown id
        // returns false.
        boolean boundState = false;
        if (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.user_id.equals(userId)) {
                    int value = Integer.valueOf(member.binded);
                    boundState = value == 1;
                    break;
                }
            }
        }
        return boundState;
    }

    /**
     * 返回未绑定的亲情圈人员
     *
     * @return
     */
    public static ArrayList<Member> getUnbindedMembers() {
        // Selects role_type 1 members whose binded is exactly "0", and the isBlank test keeps a
        // null binded away from equals. A member whose binded is neither "0" nor "1" lands in
        // neither this list nor getBoundRoleOneMembers.
        ArrayList<Member> unbinds = new ArrayList<>();
        if (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 1 && !AppUtils.isBlank(member.binded) && member.binded.equals("0")) {
                    unbinds.add(member);
                }
            }
        }
        return unbinds;
    }

    /**
     * 返回已绑定的亲情圈人员
     *
     * @return
     */
    public static ArrayList<Member> getBoundRoleOneMembers() {
        // Same selection as getBoundMembers, except that a blank binded is skipped instead of
        // compared, and a missing current user yields an empty list.
        ArrayList<Member> binds = new ArrayList<>();
        if (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 1 && !AppUtils.isBlank(member.binded) && member.binded.equals("1")) {
                    binds.add(member);
                }
            }
        }
        return binds;
    }

    /**
     * 根据用户id查找手表
     *
     * @param userId
     * @return
     */
    public static DeviceBean findDevice(String userId) {
        // Unlike findMember, this loop has no break, so when two devices share a user_id the last
        // one in the list is returned. It gives null for a blank id, a missing list or no match.
        DeviceBean device = null;
        if (!AppUtils.isBlank(userId)) {
            if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
                for (DeviceBean mem : AppGlobals.currentUserInfo.deviceBeans) {
                    if (mem.user_id.equals(userId)) {
                        device = mem;
                    }
                }
            }
        }
        return device;
    }

    /**
     * 判断id对应的成员是否为亲情圈成员，且role(member_type) == 1
     *
     * @param userId
     * @return
     */
    public static boolean isRoleOneMember(String userId) {
        // A matching member with another role does not stop the scan, so a later entry with the
        // same id and role_type 1 can still make the result true.
        boolean result = false;
        if (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member mem : AppGlobals.currentUserInfo.members) {
                if (userId.equals(mem.user_id)) {
                    if (mem.role_type == 1) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 返回role_type为1的亲情圈人员
     *
     * @return
     */
    public static ArrayList<Member> getRoleOneMembers() {
        ArrayList<Member> members = new ArrayList<>();
        if (AppGlobals.currentUserInfo != null && AppGlobals.currentUserInfo.members != null && AppGlobals.currentUserInfo.members.size() > 0) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 1) {
                    members.add(member);
                }
            }
        }
        return members;
    }

    /**
     * 返回是否已经绑定了家人手表
     *
     * @return
     */
    public static boolean hasSupportedDevice() {
        // True as soon as any device, for any user, carries one of the eleven listed model codes,
        // and false for an empty or missing list. The same eleven-code set is repeated in
        // getSupportedDevices, findDeviceByUserId and hasSupportedDeviceFor, so a model added in
        // one place must be added in all four to keep them in step.
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T2.getCode() || device.product_version == DeviceModel.T2B.getCode() ||
                        device.product_version == DeviceModel.B2.getCode() || device.product_version == DeviceModel.E1.getCode() ||
                        device.product_version == DeviceModel.M1.getCode() || device.product_version == DeviceModel.M1C.getCode() ||
                        device.product_version == DeviceModel.OverSea.getCode() || device.product_version == DeviceModel.E2.getCode() ||
                        device.product_version == DeviceModel.T3.getCode() || device.product_version == DeviceModel.M2.getCode() ||
                        device.product_version == DeviceModel.M2C.getCode()) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when some device's model is none of T1, M2 and M2C, and false for an empty or missing
     * list. Its idea of basic differs from hasOnlyBasicDevices, which treats T1, T2, T2B and B2 as
     * basic, so the two are not opposites. For example, a family whose only watch is a T2 gets
     * true from both methods.
     */
    public static boolean hasNonBasicDevice() {
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version != DeviceModel.T1.getCode() && device.product_version != DeviceModel.M2.getCode() &&
                        device.product_version != DeviceModel.M2C.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Collects, in list order, every device whose model is in the same eleven-code set as
     * hasSupportedDevice. It returns a new list that may be empty but is never null.
     */
    public static List<DeviceBean> getSupportedDevices() {
        List<DeviceBean> list = new ArrayList<>();
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T2.getCode() || device.product_version == DeviceModel.T2B.getCode() ||
                        device.product_version == DeviceModel.B2.getCode() || device.product_version == DeviceModel.E1.getCode() ||
                        device.product_version == DeviceModel.M1.getCode() || device.product_version == DeviceModel.M1C.getCode() ||
                        device.product_version == DeviceModel.OverSea.getCode() || device.product_version == DeviceModel.E2.getCode() ||
                        device.product_version == DeviceModel.T3.getCode() || device.product_version == DeviceModel.M2.getCode() ||
                        device.product_version == DeviceModel.M2C.getCode())
                    list.add(device);
            }
        }
        return list;
    }

    /**
     * Selects the M2 code only, so unlike isM2Device, devices with the M2C code are left out.
     */
    public static List<DeviceBean> getM2Devices() {
        List<DeviceBean> list = new ArrayList<>();
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.M2.getCode()) {
                    list.add(device);
                }
            }
        }
        return list;
    }


    /**
     * 根据用户id查找手表
     *
     * @param userId
     * @return
     */
    public static DeviceBean findDeviceByUserId(String userId) {
        // Filters by the supported model set before comparing ids, so a device with this id but an
        // unlisted model yields null. The first qualifying device wins. getUser_id() is the
        // receiver of equals, so a null userId simply never matches.
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T2.getCode() || device.product_version == DeviceModel.T2B.getCode() ||
                        device.product_version == DeviceModel.B2.getCode() || device.product_version == DeviceModel.E1.getCode() ||
                        device.product_version == DeviceModel.M1.getCode() || device.product_version == DeviceModel.M1C.getCode() ||
                        device.product_version == DeviceModel.OverSea.getCode() || device.product_version == DeviceModel.E2.getCode() ||
                        device.product_version == DeviceModel.T3.getCode() || device.product_version == DeviceModel.M2.getCode() ||
                        device.product_version == DeviceModel.M2C.getCode()) {
                    if (device.getUser_id().equals(userId))
                        return device;
                }
            }
        }
        return null;
    }

    /**
     * 已经绑定了相应手表
     *
     * @return
     */
    public static boolean hasSupportedDeviceFor(String userId) {
        // Same test as findDeviceByUserId, reduced to a yes or no. Here userId is the receiver of
        // equals, so it must be non-null when the device list is non-empty.
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T2.getCode() || device.product_version == DeviceModel.T2B.getCode() ||
                        device.product_version == DeviceModel.B2.getCode() || device.product_version == DeviceModel.E1.getCode() ||
                        device.product_version == DeviceModel.M1.getCode() || device.product_version == DeviceModel.M1C.getCode() ||
                        device.product_version == DeviceModel.OverSea.getCode() || device.product_version == DeviceModel.E2.getCode() ||
                        device.product_version == DeviceModel.T3.getCode() || device.product_version == DeviceModel.M2.getCode() ||
                        device.product_version == DeviceModel.M2C.getCode()) {
                    if (userId.equals(device.getUser_id())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 仅仅绑定过T1、T2、T2B、B2手表
     *
     * @return
     */
    public static boolean hasOnlyBasicDevices() {
        // Returns false at the first device outside T1, T2, T2B and B2. An empty or missing device
        // list returns true, and isGroupVoiceMode and canSendImage pass that on. So with no
        // watches at all, the chat counts as group voice mode and images cannot be sent.
        if (AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version != DeviceModel.T1.getCode() && device.product_version != DeviceModel.T2.getCode() &&
                        device.product_version != DeviceModel.T2B.getCode() && device.product_version != DeviceModel.B2.getCode())
                    return false;
            }
        }
        return true;
    }


    /**
     * True when this user has a device in the set E1, M1, M1C, OverSea, E2, T3, M2 or M2C, which
     * is the supported set without T2, T2B and B2.
     */
    public static boolean isOtherDeviceBound(String userId) {
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if ((device.product_version == DeviceModel.E1.getCode() || device.product_version == DeviceModel.M1.getCode() ||
                        device.product_version == DeviceModel.M1C.getCode() || device.product_version == DeviceModel.OverSea.getCode() ||
                        device.product_version == DeviceModel.E2.getCode() || device.product_version == DeviceModel.T3.getCode() ||
                        device.product_version == DeviceModel.M2.getCode() || device.product_version == DeviceModel.M2C.getCode()) &&
                        userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否 T2B 设备
     *
     * @param userId 用户代号
     * @return 是否是 T2B 设备
     */
    public static boolean isT2BDevice(String userId) {
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T2B.getCode() && userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否 M2 设备
     *
     * @param userId 用户代号
     * @return 是否是 M2设备
     */
    public static boolean isM2Device(String userId) {
        // Both the M2 and M2C codes count here, unlike getM2Devices, which takes M2 only.
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if ((device.product_version == DeviceModel.M2.getCode() || device.product_version == DeviceModel.M2C.getCode()) && userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 是否 B2 设备
     *
     * @param userId 用户代号
     * @return 是否是 B2 设备
     */
    public static boolean isB2Device(String userId) {
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.B2.getCode() && userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否为T2设备
     *
     * @param userId 用户代号
     * @return 是否是T2设备
     */
    public static boolean isT2Device(String userId) {
        // Checks the T2 code only, so a T2B device for the same user gives false here and true
        // from isT2BDevice.
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T2.getCode() && userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same set as isOtherDeviceBound minus E1. It also returns false for a blank id or a
     * missing current user before any comparison is made.
     */
    public static boolean hasSupportedDeviceM1(String userId) {
        if (!AppUtils.isBlank(userId) && AppGlobals.currentUserInfo != null &&
                AppGlobals.currentUserInfo.deviceBeans != null && AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if ((device.product_version == DeviceModel.M1.getCode() || device.product_version == DeviceModel.M1C.getCode() ||
                        device.product_version == DeviceModel.OverSea.getCode() || device.product_version == DeviceModel.E2.getCode() ||
                        device.product_version == DeviceModel.T3.getCode() || device.product_version == DeviceModel.M2.getCode() ||
                        device.product_version == DeviceModel.M2C.getCode()) &&
                        userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 家人手表的电话号码
     *
     * @param userId
     * @return
     */
    public static String getDevicePhone(String userId) {
        // Returns the phone of the first device with this id as getPhone yields it. The result is
        // "" only when no device matches.
        String phone = "";
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (userId.equals(device.getUser_id())) {
                    return device.getPhone();
                }
            }
        }
        return phone;
    }

    /**
     * 家人手表是否支持情景模式
     *
     * @param userId
     * @return
     */
    public static boolean isSceneSupported(String userId) {
        // Reads scene_support from the first device with this id. The value 1 means supported, and
        // any other value, or no device, gives false.
        boolean supported = false;
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (userId.equals(device.getUser_id())) {
                    supported = device.scene_support == 1;
                    break;
                }
            }
        }
        return supported;
    }

    /**
     * 该情景当前时间是否处于活动状态
     *
     * @param userId
     * @return
     */
    public static boolean isSceneActiveNow(String userId) {
        // The schedule is a JSON object stored per user id. Blank or missing data returns false
        // without reading the clock.
        String scenePrefs = settings.getScene(userId);
        boolean isTime = false;
        if (!AppUtils.isBlank(scenePrefs)) {
            try {
                Time t = new Time();
                t.setToNow();
                // Time.weekDay counts Sunday as 0, so shifting by six modulo seven gives Monday 0
                // and Sunday 6, and the first character of scenedays stands for Monday.
                int dayOfWeek = (t.weekDay + 6) % 7; //星期日具有数值0
                // Minutes since local midnight, so 14:30 gives 14 × 60 + 30 = 870. The scene
                // windows below use the same unit.
                int timeOfDayStamp = t.hour * 60 + t.minute;
                JSONObject object = new JSONObject(scenePrefs);
                int sceneStatus = object.getInt("scenestate");
                int watchMode = object.getInt("watch_mode");
                // The scene counts as inactive when scenestate is 0 or watch_mode is 1, and the
                // windows are not read in that case. Any other scenestate value, such as 2, passes
                // this test.
                if (sceneStatus == 0 || watchMode == 1) {
                    return false;
                }
                int sceneStart1 = object.getInt("scenestart");
                int sceneEnd1 = object.getInt("sceneend");
                // scenedays holds one character per weekday, and '1' marks an enabled day. A
                // missing key among these five throws JSONException, which the catch turns into
                // false.
                String sceneDays = object.getString("scenedays");
                int sceneStart2 = object.getInt("scenestart2");
                int SceneEnd2 = object.getInt("sceneend2");
                // Two windows are tried for the same day, each inclusive at both ends. Example:
                // scenedays "0011100" on a Wednesday gives index 2, which holds '1'. With window 1
                // at 480–720 and now at 870, the first test fails; window 2 at 840–1020 contains
                // 870, so the result is true. A scenedays shorter than the index fails the length
                // test instead of throwing.
                if (dayOfWeek >= 0 && sceneDays.length() > dayOfWeek &&
                        sceneDays.charAt(dayOfWeek) == '1' && sceneStart1 <= timeOfDayStamp &&
                        sceneEnd1 >= timeOfDayStamp) {
                    isTime = true;
                } else if (dayOfWeek >= 0 && sceneDays.length() > dayOfWeek &&
                        sceneDays.charAt(dayOfWeek) == '1' && sceneStart2 <= timeOfDayStamp &&
                        SceneEnd2 >= timeOfDayStamp) {
                    isTime = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isTime;
    }

    /**
     * 情景开启时，当前时间是否处于情景时段内
     *
     * @param userId
     * @return
     */
    public static boolean isSceneTimeAllowed(String userId) {
        // Differs from isSceneActiveNow in two ways: it needs scenestate to be exactly 1, and it
        // ignores watch_mode. All six keys are read before any decision, so a missing one makes
        // the method return false through the catch.
        String scenePrefs = settings.getScene(userId);
        if (!AppUtils.isBlank(scenePrefs)) {
            try {
                Time t = new Time();
                t.setToNow();
                int dayOfWeek = (t.weekDay + 6) % 7; //星期日具有数值0
                int timeOfDayStamp = t.hour * 60 + t.minute;
                JSONObject object = new JSONObject(scenePrefs);
                int sceneStatus = object.getInt("scenestate");
                int sceneStart1 = object.getInt("scenestart");
                int sceneEnd1 = object.getInt("sceneend");
                String sceneDays = object.getString("scenedays");
                int sceneStart2 = object.getInt("scenestart2");
                int SceneEnd2 = object.getInt("sceneend2");
                // dayOfWeek is always 0 to 6, so the lower bound always holds, and the upper bound
                // keeps charAt in range when scenedays is short. Example: on Monday at 09:15
                // (555), with scenedays "1000000", scenestart 540 and sceneend 600, the first
                // window returns true.
                if (sceneStatus == 1 && dayOfWeek >= 0 && dayOfWeek < sceneDays.length()) {
                    if (sceneDays.charAt(dayOfWeek) == '1' && sceneStart1 <= timeOfDayStamp &&
                            sceneEnd1 >= timeOfDayStamp) {
                        return true;
                    } else if (sceneDays.charAt(dayOfWeek) == '1' && sceneStart2 <= timeOfDayStamp &&
                            SceneEnd2 >= timeOfDayStamp) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 获得所有的管理者
     *
     * @return
     */
    public static ArrayList<Member> getAdminMembers() {
        // Same role_type 2 test as countAdminMembers, but it returns the matching members in list
        // order. hasMembers covers a missing current user.
        ArrayList<Member> members = new ArrayList<>();
        if (hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 2) {
                    members.add(member);
                }
            }
        }
        return members;
    }

    /**
     * 获得亲人的角色名称
     *
     * @param userId
     * @return
     */
    public static String getMemberRoleName(String userId) {
        // The first member with this id wins and its role_name is returned as stored. The result
        // is "" when nobody matches.
        String name = "";
        if (hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (userId == member.user_id || userId.equals(member.user_id)) {

                    return member.role_name;
                }
            }
        }
        return name;
    }

    /**
     * 该用户是否绑定了E1/E2/B2/T2B/T2/T1手表
     *
     * @return
     */
    public static boolean hasDeviceOfTypes(String userId) {
        // True when this user has an E1, E2, B2, T2B, T2 or T1 device, and the first match ends
        // the scan.
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if ((device.product_version == DeviceModel.E1.getCode() || device.product_version == DeviceModel.E2.getCode() ||
                        device.product_version == DeviceModel.B2.getCode() || device.product_version == DeviceModel.T2B.getCode() ||
                        device.product_version == DeviceModel.T2.getCode() || device.product_version == DeviceModel.T1.getCode()) &&
                        userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Falls back to 1 when the user has no member entry. There is no break, so the last entry with
     * this id supplies the version.
     */
    public static int getMemberProductVersion(String userId) {
        int product_version = 1;
        if (hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (userId == member.user_id || userId.equals(member.user_id)) {
                    product_version = member.product_version;
                }
            }
        }
        return product_version;
    }

    /**
     * Exact T1 code match for this user; the first matching device returns true and an empty list
     * gives false.
     */
    public static boolean isT1Device(String userId) {
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (device.product_version == DeviceModel.T1.getCode() && userId.equals(device.getUser_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Because && binds tighter than ||, the test reads as (role_type 2, not toId, and permission
     * exactly "1,2") or a product_version in the seven-code set. A member with one of those
     * products is therefore taken whatever its role or permission, even when its id is toId. Each
     * selected member is copied field by field into a new ChatContactBean.Member.
     */
    public static ArrayList<ChatContactBean.Member> getShareableMembers(String toId) {
        ArrayList<ChatContactBean.Member> shareableMembers = new ArrayList<>();
        if (hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.role_type == 2 && !toId.equals(member.user_id) &&
                        !AppUtils.isBlank(member.permission) && member.permission.equals("1,2")
                        || member.product_version == DeviceModel.M1.getCode() || member.product_version == DeviceModel.M1C.getCode() || member.product_version == DeviceModel.OverSea.getCode() ||
                        member.product_version == DeviceModel.E2.getCode() || member.product_version == DeviceModel.T3.getCode() || member.product_version == DeviceModel.M2.getCode()
                        || member.product_version == DeviceModel.M2C.getCode()) {

                    ChatContactBean.Member mem = new ChatContactBean.Member();
                    mem.role_name = member.role_name;
                    mem.userid = member.user_id;
                    mem.photo = member.photo;
                    mem.name = member.name;
                    mem.role_type = member.role_type;
                    shareableMembers.add(mem);
                }
            }
        }
        return shareableMembers;
    }

    /**
     * There is no break, so the last entry with this id supplies the permission. The stored value
     * is passed on as is, and the result is "" only when nobody matches.
     */
    public static String getMemberPermission(String userId) {
        String permission = "";
        if (hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (userId.equals(member.user_id)) {
                    permission = member.permission;
                }
            }
        }
        return permission;
    }

    /**
     * True if any member, whatever its role or binding, has one of the same seven product codes
     * that getShareableMembers accepts.
     */
    public static boolean hasMemberOfSomeProducts() {
        if (hasMembers()) {
            for (Member member : AppGlobals.currentUserInfo.members) {
                if (member.product_version == DeviceModel.M1.getCode() || member.product_version == DeviceModel.M1C.getCode() || member.product_version == DeviceModel.OverSea.getCode() ||
                        member.product_version == DeviceModel.E2.getCode() || member.product_version == DeviceModel.T3.getCode() || member.product_version == DeviceModel.M2.getCode() || member.product_version == DeviceModel.M2C.getCode()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Asks two questions for each device's user id: whether preferences hold pending friend
     * requests, and whether a firmware tip should show. The single | makes both calls run for
     * every device visited, even when the first is already true. The first device that satisfies
     * either question ends the scan with true, and no devices or no hit gives false.
     */
    public static boolean hasActiveDeviceUser() {
        boolean shouldShowFlag = false;
        if (AppGlobals.currentUserInfo.deviceBeans != null &&
                AppGlobals.currentUserInfo.deviceBeans.size() > 0) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                String userId = device.user_id;
                shouldShowFlag |= settings.getFriendApplysPoint(userId) > 0 | AppUtils.shouldShowFirmwareTip(userId);
                if (shouldShowFlag) {
                    return true;
                }
            }
        }
        return shouldShowFlag;
    }


    /** The devices of the signed-in user's watches. */
    public static List<DeviceBean> getDevices() {
        // Returns the list held by currentUserInfo itself, not a copy, so a caller that changes it
        // changes the shared data. It is null when no device list is loaded.
        return AppGlobals.currentUserInfo.deviceBeans;
    }

    // The chat screen's questions about who is on the other side.

    /** Number of watches bound in the family. */
    public static int getDeviceCount() {
        // A missing list counts as zero devices instead of throwing.
        return AppGlobals.currentUserInfo.deviceBeans == null ? 0 : AppGlobals.currentUserInfo.deviceBeans.size();
    }

    /** A family whose watches all take voice only (basic models) talks through the title bar. */
    public static boolean isGroupVoiceMode() {
        return hasOnlyBasicDevices();
    }

    /** Pictures reach the family chat only when one of its watches can show them. */
    public static boolean canSendImage() {
        // Always the opposite of isGroupVoiceMode, so with no devices at all it returns false.
        return !hasOnlyBasicDevices();
    }

    /** Whether the member with this id manages the family (role type 2). */
    public static boolean isManager(String userId) {
        // findMember returns null for a blank or unknown id, which gives false here.
        Member member = findMember(userId);
        return member != null && member.role_type == 2;
    }

    /** An id that is neither a family member nor a watch is the service's account. */
    public static boolean isServiceAccount(String userId) {
        // Also true for a blank id, because findMember and findDevice both return null for it. An
        // id that matches either a member or a device is never taken as the service account.
        return findMember(userId) == null && findDevice(userId) == null;
    }

    /** At least one member has a bound device. */
    public static boolean hasBoundDevice() {
        // Counts bound role_type 1 members, not entries in deviceBeans. So a family whose device
        // list is filled but which has no such member gets false.
        return countBoundMembers() > 0;
    }
}
