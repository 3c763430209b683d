/*
 * Models a user account: profile, phone, bind and completion flags, permission, families and a
 * member record. Profile and Family keep a final back-reference to the UserInfo that owns them.
 * Member stands alone and carries the device codes and extra phone numbers.
 */
package com.evrovan.tmoversea.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Family does not implement Serializable, so serializing a UserInfo whose families are set will
 * fail with NotSerializableException.
 */
public class UserInfo implements Serializable {

  private static final long serialVersionUID = 1L;
  /**
   * Created eagerly with this as its owner, so a new UserInfo never has a null profile.
   * Serializing writes the owner link as a back-reference to the same object.
   */
  public Profile profile = new Profile(this);

  public String phone;
  public int timo_binded;
  public int profile_completed;
  public boolean need_bind;
  public String permission;
  /**
   * Null until assigned; nothing here creates the list.
   */
  public ArrayList<Family> families;
  public Member member;

  public static class Profile implements Serializable {
    public String user_id;
    public String name;
    public String gender;
    public String photo;
    public String portrait_id;
    public String portrait_url;
    public String icon;
    final UserInfo owner;

    public Profile(UserInfo owner) {
      this.owner = owner;
    }
    
    
  }

  public static class Family {
    public String id;
    public String group_id;
    public ArrayList<Member> members;
    final UserInfo owner;

    public Family(UserInfo owner) {
      this.owner = owner;
    }
  }

  public static class Member implements Serializable {
    private static final long serialVersionUID = 1L;
    public String user_id;
    public String phone;
    public String name;
    public String gender;
    public String binded;
    public String photo;
    public String bigicon;

    public String portrait_id;
    public String portrait_url;
    public String icon;

    public String birthday;
    public String permission;
    public int role_type;
    public int product_version;
    public String role_name;
    public boolean ifGroupMember;       // 是否是组成员
    public boolean isCheck;
    public String timo_code;
    public String timo_udid;
    public ArrayList<String> phone_ext = new ArrayList<>();
    public ArrayList<PositionBean> pb = new ArrayList<>();

    public Member() {

    }

    /**
     * Returns the first extra phone number, or an empty string when phone_ext is null or empty, so
     * callers never receive null.
     */
    public String getShortNum() {
      if(phone_ext != null && phone_ext.size() > 0){
        return phone_ext.get(0);
      }

      return "";
    }
  }

}
