/*
 * Describes one Wi-Fi network as exchanged with the server and shown in lists: BSSID, SSID, auth
 * mode, password need, availability, status and signal, plus local UI flags and operation fields.
 * create() builds an entry from the current connection, rssi() buckets signal strength into four
 * levels, and status() turns the numeric status into display text through StatusEnum.
 */
package com.evrovan.tmoversea.bean;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.utils.ContactFormUtils;
import com.evrovan.tmoversea.utils.WifiAuthType;

public class WifiInfoBean extends BasePageDataBean {

  private static final long serialVersionUID = 1L;

  @SerializedName("bssid")
  private String bssid;

  @SerializedName("passwd_needed")
  private int passwdNeeded;

  @SerializedName("id")
  private String id;

  @SerializedName("ssid")
  private String ssid;

  @SerializedName("auth_mode")
  private String auth_mode;
  
  @SerializedName("is_available")
  private int isAvaliable;

  @SerializedName("status")
  private int status;

  @SerializedName("rssi")
  private int rssi;

  private String passwd;

  @Expose
  private boolean isLoading;
  @Expose
  private boolean isDeling;
  @Expose
  private boolean isRight;
  @Expose
  private int clickPosition;

  private int op_type;
  private long operator_id;

  private boolean isMannualAdd; // 标记是否手动添加

  private int type;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getSsid() {
    return ssid;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  /**
   * Reads auth_mode, which is filled from the JSON auth_mode key or by create() with a
   * WifiAuthType name.
   */
  public String getAnthMode() {
    return auth_mode;
  }

  public void setAnthMode(String anthMode) {
    this.auth_mode = anthMode;
  }



  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  public String getBssid() {
    return bssid;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public int getPasswdNeeded() {
    return passwdNeeded;
  }

  public void setPasswdNeeded(int passwdNeeded) {
    this.passwdNeeded = passwdNeeded;
  }

  /**
   * True only when passwdNeeded is exactly 1.
   */
  public boolean passwdNeeded(){
    return passwdNeeded == 1;
  }

  /**
   * Unknown codes fall back to StatusEnum.none; for example, status 7 yields the unknown text with
   * "..." appended.
   */
  public String status(){
    return StatusEnum.getByStatus(status).getName();
  }

  public int getRssi() {
    return rssi;
  }

  public void setRssi(int rssi) {
    this.rssi = rssi;
  }
  

  public boolean isDeling() {
    return isDeling;
  }

  public void setDeling(boolean isDeling) {
    this.isDeling = isDeling;
  }

  public boolean isLoading() {
    return isLoading;
  }

  public boolean isRight() {
    return isRight;
  }

  public void setRight(boolean isRight) {
    this.isRight = isRight;
  }
  

  public void setLoading(boolean isLoading) {
    this.isLoading = isLoading;
  }

  public void setClickPosition(int clickPosition) {
    this.clickPosition = clickPosition;
  }

  public int getClickPosition() {
    return clickPosition;
  }
  
  
  public int getOp_type() {
    return op_type;
  }

  public void setOp_type(int op_type) {
    this.op_type = op_type;
  }

  public long getOperator_id() {
    return operator_id;
  }

  public void setOperator_id(long operator_id) {
    this.operator_id = operator_id;
  }
  
  public void setPasswd(String passwd) {
    this.passwd = passwd;
  }
  
  public String getPasswd() {
    return passwd;
  }

  public int getIsAvaliable() {
    return isAvaliable;
  }

  public void setIsAvaliable(int isAvaliable) {
    this.isAvaliable = isAvaliable;
  }

  public boolean isMannualAdd() {
    return isMannualAdd;
  }

  public void setMannualAdd(boolean isMannualAdd) {
    this.isMannualAdd = isMannualAdd;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }

  /**
   * Maps dBm into levels 0 to 3: at or below -90 gives 0, -89 to -60 gives 1, -59 to -30 gives 2,
   * and above -30 gives 3. -30 itself meets the third test first and returns 2; -75 gives 1.
   */
  public int rssi(){
    if(rssi <= -90){
      return 0;
    }

    if(rssi > -90 && rssi <= -60){
      return 1;
    }

    if(rssi > -60 && rssi <= -30){
      return 2;
    }

    if(rssi >= -30){
      return 3;
    }

    return 0;
  }
  
  /**
   * Returns null for a null WifiInfo. Otherwise it copies BSSID and RSSI from the connection and
   * takes the SSID from the scan result with the same BSSID.
   */
  public static WifiInfoBean create(WifiInfo wifiInfo){
    if(wifiInfo == null){
      return null;
    }
    
    WifiInfoBean one = new WifiInfoBean();
    one.setBssid(wifiInfo.getBSSID());
    one.setRssi(wifiInfo.getRssi());
    ScanResult sr = ContactFormUtils.findScanResult(wifiInfo.getBSSID());
    one.setSsid(sr.SSID);

    // Open networks get passwdNeeded 0 and keep auth_mode null; any other type stores the enum
    // constant's name as auth_mode and sets passwdNeeded to 1.
    WifiAuthType authType = ContactFormUtils.getAuthType(sr, wifiInfo.getBSSID());
    if (WifiAuthType.none.equals(authType)) {
      one.setPasswdNeeded(0);
    } else {
      one.setAnthMode(authType.name());
      one.setPasswdNeeded(1);
    }
    
    return one;
    
  }
  

  /**
   * Display text is read from string resources when the enum first loads, so the app context must
   * be available then.
   */
  public enum StatusEnum {
    none(-1, AppContextLike.getContext().getString(R.string.unknown) + "..."), 
    waitAdd(0, AppContextLike.getContext().getString(R.string.wait_send)), 
    waitVerify(1, AppContextLike.getContext().getString(R.string.under_test)), 
    verified(2, AppContextLike.getContext().getString(R.string.ok)), 
    verifyFail(3, AppContextLike.getContext().getString(R.string.verify_fail));

    String name;
    private int status;

    StatusEnum(int stauts, String name) {
      this.status = stauts;
      this.name = name;
    }

    public String getName() {
      return name;
    }

    public int getStatus() {
      return status;
    }

    /**
     * Linear search over the five constants; a code that matches none of them returns none, whose
     * own code is -1.
     */
    public static StatusEnum getByStatus(int status) {
      for (StatusEnum se : values()) {
        if (se.status == status) {
          return se;
        }
      }
      return none;
    }

  }
}
