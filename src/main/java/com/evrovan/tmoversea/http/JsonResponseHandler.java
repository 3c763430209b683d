/*
 * Adds JSON handling on top of ResponseHandler. Text given to sendSuccessMessage is parsed before
 * posting, sent under the extra code MESSAGE_JSON, and dispatched to the object or array
 * callbacks. Failure bodies are parsed the same way, so subclasses receive the error JSON when
 * there is one. The WithStatus and failure hooks drop the status or body by default.
 */
package com.evrovan.tmoversea.http;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonResponseHandler extends ResponseHandler {

	public JsonResponseHandler() {
		super();
	}
	
	public void onSuccessJson(JSONObject response) {		
	}
	
	public void onSuccessJsonArray(JSONArray response) {		
	}
	
	public void onSuccessJsonWithStatus(int status, JSONObject response) {
		onSuccessJson(response);
	}
	
	public void onSuccessJsonArrayWithStatus(int status, JSONArray response) {
		onSuccessJsonArray(response);
	}

	public void onFailureJson(Throwable e, JSONObject errorResponse) {
		onFailure(e);
	}
	
	public void onFailureJsonArray(Throwable e, JSONArray errorResponse) {
		onFailure(e);
	}

	/**
	 * Kept apart from ResponseHandler's codes 0 to 6, so dispatchMessage can intercept it before
	 * delegating.
	 */
	protected static final int MESSAGE_JSON = 100;
	
	@Override
	protected void sendSuccessMessage(int status, String content) {
		try {
			// Parsing runs on the calling thread before posting; a JSON error becomes a failure
			// that carries the raw text.
			Object jsonResponse = parseJson(content);
			sendMessage(obtainMessage(MESSAGE_JSON, new Object[] { 
				Integer.valueOf(status), jsonResponse }));
		} catch (JSONException ex) {
			sendFailureMessage(ex, content);
		}
	}

	@Override
	protected void dispatchMessage(Message msg) {
		Object[] response;
		switch (msg.what) {
		case MESSAGE_JSON:
			response = (Object[]) msg.obj;
			dispatchJson(((Integer) response[0]).intValue(), response[1]);
			break;
		default:
			super.dispatchMessage(msg);
		}
	}
	
	protected void dispatchJson(int status, Object jsonResponse) {
		if (jsonResponse instanceof JSONObject) {
			onSuccessJsonWithStatus(status, (JSONObject) jsonResponse);
		} else if (jsonResponse instanceof JSONArray) {
			onSuccessJsonArrayWithStatus(status, (JSONArray) jsonResponse);
		} else {
			// Reached when the body did not start with a brace or bracket, for example plain text
			// OK, because parseJson then returns the trimmed String.
			JSONException ex = new JSONException("Unexpected type " + jsonResponse.getClass().getName());
			onFailureJson(ex, (JSONObject) null);
		}
	}
	
	protected Object parseJson(String responseBody) throws JSONException {
		Object result = null;
		String jsonString = responseBody.trim();
		// Only text starting with a brace or bracket is tokenized, and nextValue reads a single
		// value. So "  [1,2] " yields a JSONArray, while "hello" comes back as the String "hello".
		if (jsonString.startsWith("{") || jsonString.startsWith("[")) {
			result = new JSONTokener(jsonString).nextValue();
		}
		if (result == null) {
			result = jsonString;
		}
		return result;
	}

	@Override
	protected void handleFailure(Throwable e, String content) {
		try {
			if (content != null) {
				Object jsonResponse = parseJson(content);
				if (jsonResponse instanceof JSONObject) {
					onFailureJson(e, (JSONObject) jsonResponse);
				} else if (jsonResponse instanceof JSONArray) {
					onFailureJsonArray(e, (JSONArray) jsonResponse);
				} else {
					onFailureWithBody(e, content);
				}
			} else {
				onFailureWithBody(e, "");
			}
		} catch (JSONException ex) {
			onFailureWithBody(e, content);
		}
	}
}
