/*
 * Turns an HTTP response into callbacks. handleResponse reads the body and calls a send method,
 * which wraps the result in a Message with one of the MESSAGE_ codes and an Object[] payload. If
 * the handler was built on a thread with a Looper, the message is posted through MessageHandler
 * and the callbacks run later on that thread. Otherwise dispatchMessage runs at once on the
 * sending thread. dispatchMessage routes each code to a handle method, which calls the on hooks
 * that subclasses override.
 */
package com.evrovan.tmoversea.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;

import com.evrovan.tmoversea.utils.ConnectionRecovery;

/**
 * <b>回应处理适配器</b><br>
 * <br>
 * <b>Description:</b><br>
 * 回应处理的默认适配类
 * 
 */
public class ResponseHandler {
	/**
	 * Null when constructed on a thread without a Looper; sendMessage and obtainMessage both
	 * branch on it.
	 */
	private Handler uiHandler;
	
	/**
	 * Reads the whole entity into a byte array. A status of 300 or more is reported as a failure
	 * and anything lower as a bytes success. An IOException sends a failure with a null body
	 * and skips the status check.
	 */
	void handleResponse(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		byte []responseBody = null;

		// result is never filled from the body. It is the empty string when an entity exists and
		// null when not, and that is the body a status of 300 or more reports.
		String result = "";
		StringBuffer buffer = new StringBuffer(result);
		InputStream in;
		try {
			if (response.getEntity() != null) {
				in = response.getEntity().getContent();
			
				int b;
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				// Copies the stream byte by byte until read returns -1.
				while ((b = in.read()) != -1) {
					bo.write(b);
				}
				responseBody = bo.toByteArray();
				result = buffer.toString();
			} else {
				result = null;
			}
		} catch (IOException e) {
			sendFailureMessage(e, (String) null);
			result = null;
			return;
		}
		if (status.getStatusCode() >= 300) {
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()),
					result);
		} else {
			sendSuccessBytesMessage(status.getStatusCode(), responseBody);
		}
	}
	
	@SuppressLint("HandlerLeak")
	public ResponseHandler() {
		// Looper.myLooper is null on plain worker threads, which leaves uiHandler null.
		if (Looper.myLooper() != null) {
			uiHandler = new MessageHandler(this);
		}
	}
	
	/**
	 * 回调：成功开始运行时被调用.
	 */
	public void onStart() {
	}
	
	/**
	 * 回调：当一个请求结束时被调用.
	 */
	public void onFinish() {
	}

	/**
	 * 回调 ：当一个请求成功时被调用.
	 * @param content 返回的文本内容
	 */
	public void onSuccess(String content) {
	}

	/**
	 * 回调 ：当一个请求成功时被调用.
	 * @param status HTTP状态码
	 * @param content 返回的文本内容
	 */
	public void onSuccessWithStatus(int status, String content) {
		// Marks a successful request before onSuccess. Overriding this without calling super skips
		// that step, and the bytes path never calls it.
		ConnectionRecovery.onRequestSuccess();
		onSuccess(content);
	}

	public void onSuccessBytes(byte []bytes) {		
	}
	
	public void onSuccessBytesWithStatus(int status, byte []bytes) {
		onSuccessBytes(bytes);
	}
	
	public void onFailure(Throwable error) {
	}

	public void onFailureWithBody(Throwable error, String content) {
		onFailure(error);
	}
	
	public void onRetry(String content) {
	}
	
	public void onCancel() {
	}
	
	protected void sendSuccessBytesMessage(int status, byte []bytes) {
		sendMessage(obtainMessage(MESSAGE_SUCCESS_BYTES, new Object[] { 
				Integer.valueOf(status), bytes }));
	}
	
	protected void sendSuccessMessage(int status, String content) {
		sendMessage(obtainMessage(MESSAGE_SUCCESS, new Object[] { 
				Integer.valueOf(status), content }));
	}

	protected void sendFailureMessage(Throwable e, String content) {
		sendMessage(obtainMessage(MESSAGE_FAILURE, new Object[] { 
				e, content}));
	}

	/**
	 * Posts a failure rather than calling a hook; the bytes become a String in the platform
	 * default charset, and null stays null.
	 */
	protected void onFailureWithBytes(Throwable e, byte[] responseBody) {
		sendMessage(obtainMessage(MESSAGE_FAILURE, new Object[] { 
				e, responseBody == null ? null : new String(responseBody)}));
	}

	protected void sendStartMessage() {
		sendMessage(obtainMessage(MESSAGE_START, null));
	}

	protected void sendFinishMessage() {
		sendMessage(obtainMessage(MESSAGE_FINISH, null));
	}

	protected void sendCancelMessage() {
		sendMessage(obtainMessage(MESSAGE_CANCEL, null));
	}

	protected void handleSuccess(int status, String content) {
		onSuccessWithStatus(status, content);
	}

	protected void handleSuccessBytes(int status, byte []bytes) {
		onSuccessBytesWithStatus(status, bytes);
	}
	
	protected void handleFailure(Throwable e, String content) {
		onFailureWithBody(e, content);
	}
	
	protected void handleCancel() {
		onCancel();
	}
	

	protected static final int MESSAGE_SUCCESS = 0;

	protected static final int MESSAGE_FAILURE = 1;

	protected static final int MESSAGE_START = 2;

	protected static final int MESSAGE_FINISH = 3;
	
	protected static final int MESSAGE_SUCCESS_BYTES = 4;

	protected static final int MESSAGE_CANCEL = 6;
	
	/**
	 * Payloads are [Integer status, String or byte[] body] for successes and [Throwable, String]
	 * for failures, matching the send methods; unknown codes are ignored.
	 */
	protected void dispatchMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		case MESSAGE_SUCCESS:
			response = (Object[]) msg.obj;
			handleSuccess(((Integer) response[0]).intValue(), (String) response[1]);
			break;
		case MESSAGE_SUCCESS_BYTES:
			response = (Object[]) msg.obj;
			handleSuccessBytes(((Integer) response[0]).intValue(), (byte[]) response[1]);
			break;
		case MESSAGE_FAILURE:
			response = (Object[]) msg.obj;
			handleFailure((Throwable) response[0], (String) response[1]);
			break;
		case MESSAGE_START:
			onStart();
			break;
		case MESSAGE_FINISH:
			onFinish();
			break;
		case MESSAGE_CANCEL:
			handleCancel();
		}
	}
	
	protected void sendMessage(Message msg) {
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		} else {
			dispatchMessage(msg);
		}
	}

	/**
	 * With a handler, the Message comes from its pool and targets it; without one, a new Message
	 * is filled by hand and only ever dispatched directly.
	 */
	protected Message obtainMessage(int responseMessage, Object response) {
		Message msg = null;
		if (uiHandler != null) {
			msg = uiHandler.obtainMessage(responseMessage, response);
		} else {
			msg = new Message();
			msg.what = responseMessage;
			msg.obj = response;
		}

		return msg;
	}

}
