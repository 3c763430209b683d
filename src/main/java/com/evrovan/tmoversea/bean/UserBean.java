/*
 * Plain holder of one user's identity, role, family, icons and bind state, linked to that user's
 * DeviceBean and GameBean. Every field is public and set directly.
 */
package com.evrovan.tmoversea.bean;

public class UserBean {
	
  public boolean isBind;
  public String userId;
  public String userName;
  public String userRole;
  public String familyId;
  public String loginUserId;
  public String userBirth;
  public String userGender;
  public String userIcon;
  public DeviceBean deviceBean;
  public String userBigIcon;
  public String userThumbIcon;
  public GameBean gameBean;
  public boolean isEnabled;
}
