/*
 * Serializable holder of one user's profile fields together with lists of families, games, devices
 * and members; every field is public and set directly, with no accessors or logic.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AllUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String userId;
    public String familyId;
    public String userName;
    public String userGender;
    public String userBirth;
    public String userIcon;
    public String userThumbIcon;
    public String userBigIcon;
    public String userRoleType;
    public String userRoleName;
    public String photo;
    public int isBind;
    /**
     * The four lists start empty rather than null, so they can be iterated before anything is
     * assigned.
     */
    public ArrayList<UserInfo.Family> familys = new ArrayList<UserInfo.Family>();
    public ArrayList<GameBean> gameBeans = new ArrayList<GameBean>();
    public ArrayList<DeviceBean> deviceBeans = new ArrayList<DeviceBean>();
    public ArrayList<UserInfo.Member> members = new ArrayList<UserInfo.Member>();
    public String phone;
    public String roleName;
    public boolean isEnabled;
    public int isprofile;
    public String permission;
    public boolean need_bind;
}
