/*
 * Callback through which BasePagerAdapter reports the new index whenever the primary page changes.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

public interface PageSelectListener {
	public void onPageSelected(int pos);
}
