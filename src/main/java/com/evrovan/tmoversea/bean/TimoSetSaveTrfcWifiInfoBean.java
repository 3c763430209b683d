/*
 * Holds the saved Wi-Fi list plus the flow-save mode, flow size and online flag, each mapped by
 * Gson from its JSON key. flowSize() turns the raw size into a megabyte label.
 */
package com.evrovan.tmoversea.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 设置 - 节流模式 - 获取wifi信息
 */
public class TimoSetSaveTrfcWifiInfoBean extends BasePageDataBean {

  private static final long serialVersionUID = 1L;

  @SerializedName("saved_wifis")
  private List<WifiInfoBean> savedWifis;
  @SerializedName("flow_save_mode")
  private int flowSaveMode;
  @SerializedName("flow_size")
  private int flowSize;
  @SerializedName("timo_online")
  private int timoOnline;

  public int getTimoOnline() {
    return timoOnline;
  }

  public void setTimoOnline(int timoOnline) {
    this.timoOnline = timoOnline;
  }

  public int getFlowSaveMode() {
    return flowSaveMode;
  }

  public void setFlowSaveMode(int flowSaveMode) {
    this.flowSaveMode = flowSaveMode;
  }

  public int getFlowSize() {
    return flowSize;
  }

  public void setFlowSize(int flowSize) {
    this.flowSize = flowSize;
  }

  public List<WifiInfoBean> getSavedWifis() {
    return savedWifis;
  }

  public void setSavedWifis(List<WifiInfoBean> savedWifis) {
    this.savedWifis = savedWifis;
  }

  /**
   * Static accessor for the constant serialVersionUID; it is not tied to any instance.
   */
  public static long getSerialversionuid() {
    return serialVersionUID;
  }

  /**
   * Integer division by 1,000,000 drops any remainder before the M suffix is added: a flowSize of
   * 2,500,000 gives "2M", and anything under 1,000,000 gives "0M".
   */
  public String flowSize(){
    return flowSize / 1000000 + "M";
  }
  
}
