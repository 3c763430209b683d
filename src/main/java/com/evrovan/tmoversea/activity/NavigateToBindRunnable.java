/*
 * Posted by ApplyResponseHandler one second after a successful apply. It opens
 * BindEndFamilyViewActivity from the handler's SendApplyActivity and finishes that activity.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;

class NavigateToBindRunnable implements Runnable {

    final ApplyResponseHandler handler;

    NavigateToBindRunnable(ApplyResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.setClass(handler.activity, BindEndFamilyViewActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
