/*
 * Adds no fields of its own; all its state comes from BasePageDataBean.
 */
package com.evrovan.tmoversea.bean;

/**
 * 设置 - 节流模式
 */
public class TimoSetSaveTrfcWfiBean extends BasePageDataBean {

  private static final long serialVersionUID = 1L;
}
