/*
 * Closes the sorting screen once the operation reports success; a failure leaves the screen open,
 * since onFailure does nothing.
 */
package com.evrovan.tmoversea.activity;

/**
 * 排序结束回调
 */
class FinishCallback implements com.evrovan.tmoversea.dataManager.ResultCallback {

    final PhoneContantsT2SortActivity activity;

    FinishCallback(PhoneContantsT2SortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object... params) {
        activity.finish();
    }

    @Override
    public void onFailure(Object... params) {
    }

}
