/*
 * Handles a response that carries server addresses and version data. handleResponse buffers the
 * body as UTF-8 and unwraps it when needed. It then hands the body to JsonResponseHandler's
 * success path for a status below 300, or to its failure path otherwise. The success and failure
 * callbacks only write to the app log through AppUtils.saveLog. parseConfig separately turns a
 * parsed reply into a ConfigInfoBean.
 */
package com.evrovan.tmoversea.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.TextEncoder;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigResponseHandler extends JsonResponseHandler {
	@Override
	void handleResponse(HttpResponse response) {
		StatusLine status = response.getStatusLine();
		String responseBody = null;

		try {
			HttpEntity entity = null;
			HttpEntity temp = response.getEntity();
			if (temp != null) {
				entity = new BufferedHttpEntity(temp);
				responseBody = EntityUtils.toString(entity, "UTF-8");
				// Skipped when AppGlobals.sourceType is 1 or the body is blank. Otherwise a JSON
				// object body with key "r" is replaced by TextEncoder.decodeString of that value,
				// and an object without "r" is kept. A body that is not a JSON object throws
				// JSONException, which is printed and leaves the body as read.
				if (AppGlobals.sourceType != 1 && !AppUtils.isBlank(responseBody)) {
					String dataJson = null;
					try {
						dataJson = new JSONObject(responseBody).has("r") ? TextEncoder
								.decodeString(new JSONObject(responseBody).getString("r")) : responseBody;
						responseBody = dataJson;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (IOException e) {
			// A read failure reports no body and skips the status check.
			sendFailureMessage(e, (String) null);
			return;
		}
		// The body, unwrapped or not, goes with both outcomes; on success the parent parses it as
		// JSON, and a parse error turns into a failure.
		if (status.getStatusCode() >= 300) {
			Logger2.error("TAG", status.getStatusCode() + "");
			sendFailureMessage(new HttpResponseException(status.getStatusCode(), status
					.getReasonPhrase()), responseBody);
		} else {
			sendSuccessMessage(status.getStatusCode(), responseBody);
		}
	}

	@Override
	public void onSuccessJson(JSONObject response) {
		AppUtils.saveLog("http onSuccess:\t" + response.toString());
	}

	@Override
	public void onFailureJson(Throwable e, JSONObject errorResponse) {
		onFailure(e);
	}

	@Override
	public void onFailureJsonArray(Throwable e, JSONArray errorResponse) {
		onFailure(e);
	}

	@Override
	public void onFailure(Throwable e) {
		AppUtils.saveLog("http onFailure:\t" + e.getMessage());
	}

	/**
	 * The servers and the newest android version ("android"). Returns null unless the top-level
	 * code is 200, and a missing "code" throws to the caller.
	 * Absent sections or fields leave the bean's fields unset. A malformed section stops parsing,
	 * but the partly filled bean is still returned.
	 */
	public ConfigInfoBean parseConfig(JSONObject jsonDataInfo) throws JSONException {
		ConfigInfoBean configBean = new ConfigInfoBean();
		// getInt also throws when "code" cannot be read as an int. Any other code, for example
		// 500, returns null without reading "data".
		if (jsonDataInfo.getInt("code") == 200) {
			try {
				if (jsonDataInfo.has("data")) {
					JSONObject data = jsonDataInfo.getJSONObject("data");
					// parse server
					if (data.has("server")) {
						JSONObject server = data.getJSONObject("server");
						// parse tcps
						if (server.has("tcps")) {
							JSONObject tcps =server.getJSONObject("tcps");
							if(tcps.has("ip"))configBean.setTcp_ip(tcps.getString("ip"));
							if(tcps.has("port"))configBean.setTcp_port(tcps.getString("port"));
						}
						// parse http
						if (server.has("http")) {
							JSONObject http = server.getJSONObject("http");
							if(http.has("ip"))configBean.setHttp_ip(http.getString("ip"));
							if(http.has("port"))configBean.setHttp_port(http.getString("port"));
						}
						// parse https
						if (server.has("https")) {
							JSONObject http = server.getJSONObject("https");
							if(http.has("ip"))configBean.setHttps_ip(http.getString("ip"));
							if(http.has("port"))configBean.setHttps_port(http.getString("port"));
						}
					}
					// parse the newest android version
					if (data.has("android")) {
						// Gson maps the object onto ConfigInfoBean.AndroidVersion; a mismatched
						// field type raises JsonSyntaxException, which is caught below.
						configBean.androidV = new Gson().fromJson(data.getJSONObject("android").toString(),
								ConfigInfoBean.AndroidVersion.class);
					}
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return configBean;
		}
		return null;
	}
}
