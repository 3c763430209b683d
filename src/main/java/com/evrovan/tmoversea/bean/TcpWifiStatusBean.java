/*
 * Carries only a baby_id, mapped by Gson onto babyId, in addition to whatever BasePageDataBean
 * holds.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.annotations.SerializedName;

public class TcpWifiStatusBean extends BasePageDataBean {

  @SerializedName("baby_id")
  private String babyId;

  public String getBabyId() {
    return babyId;
  }

  public void setBabyId(String babyId) {
    this.babyId = babyId;
  }
}
