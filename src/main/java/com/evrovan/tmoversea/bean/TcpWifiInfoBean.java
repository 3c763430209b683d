/*
 * Carries a list of WifiInfoBean entries and the baby_id they belong to. Gson fills both from the
 * wifis and baby_id keys.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TcpWifiInfoBean extends BasePageDataBean {

  private static final long serialVersionUID = 1L;

  @SerializedName("wifis")
  private List<WifiInfoBean> wifis;

  @SerializedName("baby_id")
  private String babyId;

  /**
   * Stays null when the wifis key was absent from the parsed data.
   */
  public List<WifiInfoBean> getWifis() {
    return wifis;
  }

  public void setWifis(List<WifiInfoBean> wifis) {
    this.wifis = wifis;
  }

  public String getBabyId() {
    return babyId;
  }

  public void setBabyId(String babyId) {
    this.babyId = babyId;
  }
}
