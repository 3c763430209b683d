/*
 * Gets a callback each time an emoji input is rejected.
 */
package com.evrovan.tmoversea.utils;

public interface EmojiBlockListener {
	/**
	 * 输入的表情被过滤时回调
	 */
	public void onBlocked();
}
