/*
 * Builds the family requests: a permission update by GET, and joining or verifying an invite by
 * POST on secureHttpClient. Each method fills RequestParams with the session token, wraps the
 * caller's ResultCallback in an HttpCallback subclass and sends it. The join and verify calls also
 * send app_version and a millisecond timestamp. Every method except updateFamilyPermission uses
 * the inherited context, so BaseDataManager's context must be set first.
 */
package com.evrovan.tmoversea.dataManager;

import android.content.Context;

import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;

public class FamilyHttpManager extends BaseDataManager{
  public static void updateFamilyPermission(Context context, String permission, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("family_id", userSession.getFamilyId());
    params.put("permission", permission);
    params.put("token", userSession.getToken());
    // InviteInfoCallback handles the answer: on code 200 with data it stores that data through
    // TimelineCache.setCurrentUser and passes an InviteInfoBean to the callback.
    HttpCallback callback1 = new InviteInfoCallback(context, ApiUrls.FAMILY_PERMISSION_URL, true, callback);
    httpClient.get(ApiUrls.FAMILY_PERMISSION_URL, params, callback1);
  }

  public static void joinFamilyByInvite(String inviteCode, String role, String portraitId, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("invite_code", inviteCode);
    params.put("role_name", role);
    params.put("portrait_id", portraitId);
    params.put("token", userSession.getToken());
    params.put("app_version", "" + AppUtils.getAppVersionCodeValue());
    // The stamp is the current time in milliseconds at the moment the request is built.
    params.put("stamp", String.valueOf(System.currentTimeMillis()));

    HttpCallback callback1 = new FamilyJoinCallback(context, ApiUrls.JOIN_FAMILY_URL, true, callback);
    secureHttpClient.post(context, ApiUrls.JOIN_FAMILY_URL, params, callback1);
  }



  /**
   * Works like joinFamilyByInvite, but sends the QR code as invite_qrcode and sends no portrait
   * id.
   */
  public static void joinFamilyByQrcode(String qrCode, String role, ResultCallback callback) {
    AppPreferences userSession = AppPreferences.getInstance();
    RequestParams params = new RequestParams();
    params.put("invite_qrcode", qrCode);
    params.put("role_name", role);
    params.put("token", userSession.getToken());
    params.put("app_version", "" + AppUtils.getAppVersionCodeValue());
    params.put("stamp", String.valueOf(System.currentTimeMillis()));

    HttpCallback callback1 = new InviteQrCallback(context, ApiUrls.JOIN_FAMILY_QRCODE_URL, true, callback);
    secureHttpClient.post(context, ApiUrls.JOIN_FAMILY_QRCODE_URL, params, callback1);
  }

  public static void verifyFamilyInvite(int type, final String role, String portraitId, String inviteCode, String code, ResultCallback callback) {
    RequestParams params = new RequestParams();
    // Uses getAppVersionCode(context) here, while the join calls use getAppVersionCodeValue().
    params.put("app_version", "" + AppUtils.getAppVersionCode(context));
    // Type 4 sends inviteCode as invite_code; any other type sends code under "code" and leaves
    // invite_code out.
    if (type == 4) {
      params.put("invite_code", inviteCode);
    } else {
      params.put("code", code);
    }
    params.put("role_name", role);
    params.put("stamp", String.valueOf(System.currentTimeMillis()));
    params.put("token", preferences.getToken());
    params.put("portrait_id", portraitId);

    // FamilyCodeCallback only shows a toast on error, so the caller's callback hears nothing when
    // the request fails.
    HttpCallback callback1 = new FamilyCodeCallback(context, ApiUrls.VERIFY_INVITE_URL, false, callback);
    secureHttpClient.post(context, ApiUrls.VERIFY_INVITE_URL, params, callback1);
  }

}
