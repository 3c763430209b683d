package com.evrovan.tmoversea.bean;

import java.io.Serializable;

/**
 * A family notice from the server; notice_type tells which (userRemove, applyBind, applyDealed,
 * generalNotice, bill, sms, removeFromGroup, ...). For a bind request applybind_id names it,
 * from_user_* describe who asks and agree is 2 once it was agreed to.
 */
public class RemoveOrApplyRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String notice_type;
    public String user_id;
    public String family_id;
    public long group_id;
    public String applybind_id;
    public String from_user_id;
    public String from_user_name;
    public String from_user_photo;
    public String role_name;
    public String phone;
    public String title;
    public String content;
    public long stamp;
    public int agree;

    public String getNotice_type() {
        return notice_type;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFamily_id() {
        return family_id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public String getApplybind_id() {
        return applybind_id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public String getFrom_user_photo() {
        return from_user_photo;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getStamp() {
        return stamp;
    }

    public int getAgree() {
        return agree;
    }
}
