/*
 * Handler on the creating thread's looper that forwards each message to its owner
 * ResponseHandler's dispatchMessage.
 */
package com.evrovan.tmoversea.http;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {

	final ResponseHandler owner;
	
	MessageHandler(ResponseHandler owner) {
		super();
		this.owner = owner;
	}

    @Override
    public void handleMessage(Message msg) {
    	owner.dispatchMessage(msg);
    }
}
