package com.evrovan.tmoversea.fragment;

/**
 * Told when the watch (teemo) shown on the home screen changes; an empty id means none.
 */
public interface TeemoIdListener {
    void onTeemoIdChanged(String teemoId);
}
