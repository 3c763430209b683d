/*
 * Builds and sends one passport HTTP call and turns its JSON reply into listener callbacks. The
 * constructor fills a URL-encoded cinfo header with device, network and app details. Callers then
 * add params and headers. execute() merges device info from CommonUtil into params, checks the
 * network and hands everything to an HttpRequestTask. Task results come back through an
 * HttpResponseHandler to handleResponse, which records the HTTP code and status on the
 * RequestTracer. It then maps the reply to onSuccess with the data object, or to onFail with a
 * code and message. Params and headers must be set before execute(), because they are handed to
 * the task there.
 */
package com.evrovan.passportsdk.http;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.MobileUtil;
import com.evrovan.passportsdk.util.NetworkUtil;
import com.evrovan.plus.SogouPlus;
import com.evrovan.upd.alex.httprequest.task.HttpRequestTask;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportHttpRequest {
    private static final String TAG = PassportHttpRequest.class.getSimpleName();

    private HttpRequestTask requestTask;

    private IResponseUIListener listener;
    private String url;
    private int method;
    /**
     * These are insertion-ordered maps declared as HashMap, so the task receives keys in the order
     * they were added. setParams can swap params for any HashMap, which drops that ordering and
     * every param added before it.
     */
    private HashMap<String, String> params = new LinkedHashMap<String, String>();
    private HashMap<String, String> headers = new LinkedHashMap<String, String>();

    /**
     * Both response callbacks check this flag; while it is true, a finished task's result is
     * dropped and the listener hears nothing.
     */
    private boolean cancelled = false;
    private long timestamp = 0;
    /**
     * -1 leaves the task's own retry count untouched; any other value is passed to setRetryTimes
     * in execute().
     */
    private int retryTimes = -1;
    private int mode;
    private String cacheKey;
    private Context context;
    private RequestTracer tracer;
    private boolean enabled = false;

    public PassportHttpRequest(Context context, String url, int method, int mode, IResponseUIListener listener) {
        this.url = url;
        this.method = method;
        this.mode = mode;
        this.listener = listener;
        this.tracer = new RequestTracer();

        // Pairs are joined as key=value with &, for example op=...&pm=...&platform=android. The
        // whole string is URL-encoded once below, so it travels as a single header value.
        String cinfo = "op=" + MobileUtil.getOperatorName(context) +
                "&pm=" + MobileUtil.getPhoneModel() +
                "&sdkVersion=" + MobileUtil.getSDKVersion() +
                "&resolution=" + MobileUtil.getResolution(context) +
                "&platform=android" +
                "&platformV=" + MobileUtil.getSDKRelease() +
                "&udid=" + MobileUtil.getInstanceId(context) +
                "&passportSdkV=1.4.4.0" +
                "&clientId=YOUR_CLIENT_ID" +
                "&appV=" + CommonUtil.getAppVersion(context) +
                "&network=" + NetworkUtil.getNetType(context);
        addHeader("cinfo", URLEncoder.encode(cinfo));

        // The context is kept for execute(), which needs it for the device info merge and the
        // network check.
        this.context = context;
    }

    /** The form LoginManagerFactory uses: the answer is handed on with the method and URL. */
    public PassportHttpRequest(Context context, final String url, final int method, int mode, final RequestCallback callback) {
        // Adapts the callback to IResponseUIListener. Success passes the method and URL along with
        // the data object. Failure wraps the error code as a string under status, and the message
        // under statusText, in a new JSONObject.
        this(context, url, method, mode, new IResponseUIListener() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(method, url, result);
            }

            @Override
            public void onFail(final int errCode, final String errMsg) {
                callback.onFailure(method, new JSONObject(new HashMap<String, String>() {
                    {
                        put("status", String.valueOf(errCode));
                        put("statusText", errMsg);
                    }
                }));
            }
        });
    }

    public interface RequestCallback {
        void onSuccess(int method, String url, JSONObject result);

        void onFailure(int method, JSONObject result);
    }

    public void execute() {
        HashMap<String, String> infos = CommonUtil.getDeviceInfoFromPlus(context);
        if(infos != null) {
            params.putAll(infos);
        }
        // The key joins the URL with the hash codes of both maps. It is built after device info is
        // merged, so those entries are part of it.
        cacheKey = url + params.hashCode() + headers.hashCode();
        // With no network, no task is created and the listener gets ERR_CODE_NO_NETWORK
        // synchronously, on the calling thread.
        if(!NetworkUtil.isNetworkAvailable(this.context)) {
            if (listener != null) {
                listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "请检查您的网络状况");
            }
        } else {
            // Mode and method pass through unchanged to the task; a plain success is handed on as
            // HTTP code 200.
            requestTask = new HttpRequestTask(mode, method, url, new HttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    if (!cancelled) {
                        handleResponse(200, response);
                    }
                }

                @Override
                public void onFailure(int resultCode, String errorMessage, String result) {
                    if (!cancelled) {
                        handleResponse(resultCode, result);
                    }
                }
            });
            requestTask.setHeaders(headers);
            requestTask.setParams(params);

            if(retryTimes != -1) {
                requestTask.setRetryTimes(retryTimes);
            }
            // Both an Exception and an Error thrown while starting the task become onFail with
            // code -10 and the throwable's message, which may be null.
            try {
                requestTask.setTracer(tracer).execute();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(TAG, "[execute] exception:" + e.getMessage());
                if (listener != null) {
                    listener.onFail(-10, e.getMessage());
                }
            } catch (Error e) {
                e.printStackTrace();
                Logger.e(TAG, "[execute] error:" + e.getMessage());
                if (listener != null) {
                    listener.onFail(-10, e.getMessage());
                }
            }
        }
    }

    /**
     * Only HTTP 200 is parsed. A body {"status":"0","data":{...}} yields onSuccess with the data
     * object, and {"status":"12","statusText":"x"} yields onFail(12, "x"). An empty body gives -3,
     * and a missing or null status gives ERR_CODE_RESULT_FORMAT. Unparseable JSON gives -5, and
     * any other exception, such as a non-numeric status, gives -11.
     */
    protected void handleResponse(int resultCode, String result) {
        // The HTTP code is recorded on the tracer even when no listener is set.
        tracer.setHttpCode("" + resultCode);
        if(listener != null) {
            if(resultCode == 200) {
                try {
                    if(TextUtils.isEmpty(result)) {
                        listener.onFail(-3, "Response Is Null!");
                        return;
                    }
                    JSONObject root = new JSONObject(result);
                    // isNull is true both for an absent status key and for a JSON null value.
                    if (!root.isNull("status")) {
                        String status = root.getString("status");
                        tracer.setStatus("" + status);
                        if (!TextUtils.isEmpty(status)) {
                            int code = Integer.valueOf(status);
                            if (code == 0) {
                                // getJSONObject throws JSONException when data is absent or not an
                                // object, which lands in the -5 branch.
                                JSONObject jsonData = root.getJSONObject("data");
                                if (jsonData != null) {
                                    listener.onSuccess(jsonData);
                                } else {
                                    listener.onFail(-4, "返回结果格式错误");
                                }
                            } else {
                                // statusText must be present here as well; if it is absent, the
                                // JSONException also leads to -5.
                                String error = root.getString("statusText");
                                listener.onFail(code, error);
                            }
                        } else {
                            listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "返回结果格式错误");
                        }
                    } else {
                        listener.onFail(PassportConstant.ERR_CODE_RESULT_FORMAT, "Empty Data Field!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SogouPlus.onException(e);
                    listener.onFail(-5, "result can't format to json!" + result);
                } catch (Exception e) {
                    e.printStackTrace();
                    SogouPlus.onException(e);
                    listener.onFail(-11, e.toString());
                }
            } else {
                // Any non-200 code is passed straight through as the error code, with the raw body
                // appended to the message.
                listener.onFail(resultCode, "请求失败---" + result);
            }
        }
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    /**
     * This replaces the whole map, including anything added with addParam before the call.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
