/*
 * Receives a request's decoded result, or an error code with its message.
 */
package com.evrovan.tmoversea.http;

public interface BeanCallback<T> {
	public void onSuccess(T result);

	public void onError(int code, String msg);
}
