/*
 * Serializable record of int status values, a bound user id, a name and photo, a product version,
 * a family id and a member list. Every field is public and also wrapped by a plain getter and
 * setter, so code may use either; no method checks or changes a value.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.List;

public class BindRequestBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The int fields read 0 until assigned; no range is enforced here.
     */
    public int timo_online;
    public int timo_expired;
    public int timo_halted;
    public int binded;
    public String binded_user_id;
    public int need_apply;
    public String baby_name;
    public String baby_photo;
    public int product_version;
    /**
     * Unlike the lists in AllUserInfo this one is not initialized, so it is null until
     * setMemberBeans runs; the setter keeps the caller's list and the getter returns that same
     * object.
     */
    public List<MemberBean> memberBeans;
    public String family_id;

    public int getTimo_online() {
        return timo_online;
    }

    public void setTimo_online(int timo_online) {
        this.timo_online = timo_online;
    }

    public int getTimo_expired() {
        return timo_expired;
    }

    public void setTimo_expired(int timo_expired) {
        this.timo_expired = timo_expired;
    }

    public int getTimo_halted() {
        return timo_halted;
    }

    public void setTimo_halted(int timo_halted) {
        this.timo_halted = timo_halted;
    }

    public int getBinded() {
        return binded;
    }

    public void setBinded(int binded) {
        this.binded = binded;
    }

    public String getBinded_user_id() {
        return binded_user_id;
    }

    public void setBinded_user_id(String binded_user_id) {
        this.binded_user_id = binded_user_id;
    }

    public int getNeed_apply() {
        return need_apply;
    }

    public void setNeed_apply(int need_apply) {
        this.need_apply = need_apply;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public String getBaby_photo() {
        return baby_photo;
    }

    public void setBaby_photo(String baby_photo) {
        this.baby_photo = baby_photo;
    }

    public int getProduct_version() {
        return product_version;
    }

    public void setProduct_version(int product_version) {
        this.product_version = product_version;
    }

    public List<MemberBean> getMemberBeans() {
        return memberBeans;
    }

    public void setMemberBeans(List<MemberBean> memberBeans) {
        this.memberBeans = memberBeans;
    }

    public String getFamily_id() {
        return family_id;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }
}
