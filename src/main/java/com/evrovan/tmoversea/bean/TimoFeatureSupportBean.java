/*
 * Holds four integer feature flags. Each is a public field and also has a getter and setter, so
 * reads and writes through either route reach the same value.
 */
package com.evrovan.tmoversea.bean;

public class TimoFeatureSupportBean extends BasePageDataBean {

  /**
   * Each field stays 0 until set, so an absent value and an explicit 0 look the same.
   */
  public int auto_answer_call;
  public int scene_holiday_switch;
  public int cloud_image;
  public int sliced_classroom_mode;


  public void setSliced_classroom_mode(int sliced_classroom_mode) {
    this.sliced_classroom_mode = sliced_classroom_mode;
  }

  public int getSliced_classroom_mode() {
    return sliced_classroom_mode;
  }

  public int getAuto_answer_call() {
    return auto_answer_call;
  }

  public void setAuto_answer_call(int auto_answer_call) {
    this.auto_answer_call = auto_answer_call;
  }

  public int getScene_holiday_switch() {
    return scene_holiday_switch;
  }

  public void setScene_holiday_switch(int scene_holiday_switch) {
    this.scene_holiday_switch = scene_holiday_switch;
  }

  public int getCloud_image() {
    return cloud_image;
  }

  public void setCloud_image(int cloud_image) {
    this.cloud_image = cloud_image;
  }


}
