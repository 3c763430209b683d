package com.evrovan.passportsdk;

import org.json.JSONObject;

/**
 * Answer of a passport call (login, request, share): the reply's data on success, or an error
 * code (a PassportConstant code or the server's status) with its message.
 */
public interface IResponseUIListener {

    void onSuccess(JSONObject result);

    void onFail(int errCode, String errMsg);
}
