package com.evrovan.map.mobile.engine.core;

/**
 * 电子城市信息，formatedString 为交给引擎的格式化文本
 */
public class ECityInfo {
	public String formatedString;
}
