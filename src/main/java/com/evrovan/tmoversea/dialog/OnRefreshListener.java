package com.evrovan.tmoversea.dialog;

/**
 * The refresh choice of the feed action dialog.
 */
public interface OnRefreshListener {
    void onRefresh();
}
