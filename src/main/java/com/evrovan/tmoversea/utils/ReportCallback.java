/*
 * Logs the outcome of a string HTTP request. Success and failure each write a debug line under
 * StatsReporter's tag with the three stored values joined by commas. The response body and the
 * throwable are not logged.
 */
package com.evrovan.tmoversea.utils;

import com.evrovan.tmoversea.http.StringCallback;

final class ReportCallback extends StringCallback {
    final String firstValue;
    final String secondValue;
    final String thirdValue;

    ReportCallback(String firstValue, String secondValue, String thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void onSuccess(String response) {
        // The success line has no space after onSuccess, so the first value follows it directly.
        Logger2.debug(StatsReporter.TAG, "onSuccess" + this.firstValue + "," + this.secondValue + "," + this.thirdValue);
    }

    @Override
    public void onFailure(Throwable throwable) {
        Logger2.debug(StatsReporter.TAG, "onFailure " + this.firstValue + "," + this.secondValue + "," + this.thirdValue);
    }
}
