/*
 * Thread that, once started, makes the request send its payload through the request's own client.
 */
package com.evrovan.tmoversea.http;

class RequestThread extends Thread {
	final HttpCallback request;
	final byte []mData;

	RequestThread(HttpCallback request, byte []data) {
		this.request = request;
		this.mData = data;
	}

	@Override
	public void run() {
		request.sendRequest(request.client, mData);
	}
}
