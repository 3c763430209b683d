/*
 * Serializable chat contact with its member list. member2String joins the members' user ids into
 * one comma-separated string, and sessionHasDeviceOverE1 uses MemberDeviceUtils lookups to check
 * whether any member with role_type 1 has a device whose product_version matches none of five
 * DeviceModel codes.
 */
package com.evrovan.tmoversea.bean;

import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import java.io.Serializable;
import java.util.List;

public class ChatContactBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String chat_id;
    public String name;
    public int role_type;
    public String photo;
    public String role_name;
    public int chattype;

    public List<Member> member;
    /**
     * New instances start with 1 here until set otherwise.
     */
    public int authorized = 1;

    /**
     * Returns an empty string when member is null or empty; members with userids "a" and "b" give
     * "a,b".
     */
    public String member2String() {
        StringBuffer userid = new StringBuffer();
        if (member != null) {
            for (int i = 0; i < member.size(); i++) {
                // The comma goes before every element but the first, so there is no trailing
                // separator.
                if (i > 0)
                    userid.append(",");
                userid.append(member.get(i).userid);
            }
        }
        return userid.toString();
    }

    public boolean sessionHasDeviceOverE1() {
        boolean sessionHasDeviceOverSpecificProduction = false;
        if (member != null) {
            for (Member memberInfo : this.member) {
                // Only members with role_type 1 are looked up; others never change the result.
                if (memberInfo.role_type == 1) {
                    DeviceBean deviceInfo = MemberDeviceUtils.findDevice(memberInfo.userid);
                    // A member with no device found leaves the flag as it was; the loop does not
                    // stop at the first match, but once any member sets the flag it stays true.
                    if (deviceInfo != null
                            && deviceInfo.product_version != DeviceModel.T1.getCode()
                            && deviceInfo.product_version != DeviceModel.T2.getCode()
                            && deviceInfo.product_version != DeviceModel.T2B.getCode()
                            && deviceInfo.product_version != DeviceModel.B2.getCode()
                            && deviceInfo.product_version != DeviceModel.E1.getCode()) {
                        sessionHasDeviceOverSpecificProduction = true;
                    }
                }
            }
        }
        return sessionHasDeviceOverSpecificProduction;
    }

    public static class Member implements Serializable {
        private static final long serialVersionUID = 1L;

        public String userid;
        public String name;
        public String photo;
        public int role_type;
        public String role_name;

        public boolean isCheck;
        public boolean ifGroupMember;
    }
}
