/*
 * Gets a single boolean outcome, as used by the update dialog.
 */
package com.evrovan.tmoversea.utils;

public interface ResultCallback{
	void onResult(boolean result);
}
