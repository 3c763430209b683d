package com.evrovan.map.mobile.engine.core;

/**
 * 引擎截图得到的像素数据（RGB_565，每像素 2 字节），由本地代码填写
 */
public class BitmapData {
	private byte[] data;
	private int width;
	private int height;

	public byte[] getData() {
		return data;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
