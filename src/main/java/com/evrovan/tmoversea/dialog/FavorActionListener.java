package com.evrovan.tmoversea.dialog;

/**
 * The message options a favourite item offers; the options dialog takes it as its callback.
 */
public interface FavorActionListener extends FavorActionCallback {
}
