/*
 * Shares content to QQ or Qzone through the Tencent SDK, by way of QQShareAssistActivity. share()
 * checks the network, the activity and QQ's SSO support, then stores the listener. It builds a
 * parameter Bundle for the share type and starts the helper activity with the target (1 for QQ, 2
 * for Qzone) and the appId. The outcome comes back through handleShareResult, which reads the
 * result code and the share.result value and calls the stored listener. One instance per process
 * holds the application context and appId; destroy() clears them along with the listener.
 */
package com.evrovan.passportsdk.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.QQShareAssistActivity;
import com.evrovan.passportsdk.share.ShareManagerFactory;
import com.evrovan.passportsdk.share.entity.BaseShareObject;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.util.ConfigUtils;
import com.evrovan.passportsdk.util.Logger;
import com.evrovan.passportsdk.util.NetworkUtil;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QQShareManager extends ShareManagerImpl {
	public final static String FROM = "start_from"; //分享来源
	public final static String FROM_SDK = "sdk_QQShareManager"; //分享来自SDK
	public final static String APPID = "qq_share_id"; //分享时使用的qq appid
	public final static String EXTRA_DATA = "qq.share.extra.data";//分享数据
	public final static String SHARE_TYPE = "share.type"; //分享类型,1为分享到QQ, 2为分享至Qzone
	public final static String SHARE_RESULT = "share.result"; // 分享结果,成功标识,3为cancel, 4为success, 5为error
	public final static String ERR_DATA = "error_data"; //错误信息Bundle
	public final static String ERR_CODE = "error_code"; //错误码
	public final static String ERR_MSG = "error_msg"; //错误信息

	/**
	 * These are the values carried under SHARE_RESULT. Anything else, including a missing key read
	 * as -1, is ignored by handleShareResult.
	 */
	public final static int RESULT_CANCEL = 3; //分享取消
	public final static int RESULT_SUCCESS = 4; //分享成功
	public final static int RESULT_FAIL = 5; //分享错误

	public final static int SHARE_REQUEST_CODE = 6;
	public final static int TYPE_SHARE_QQ = 1; //分享QQ好友
	public final static int TYPE_SHARE_QZONE = 2; //分享QQ空间

	private Context context;
	private String appId;
	private static QQShareManager instance;

	/**
	 * share() sets this only after its checks pass; buildImageBundle and handleShareResult read
	 * it. A later share replaces it, so only the latest caller receives results.
	 */
	private IResponseUIListener listener;

	private QQShareManager(Context context, String appId){
		// The application context is stored rather than the one passed in, and the appId is
		// checked only after both fields are set.
		this.context = context.getApplicationContext();
		this.appId = appId;
		Logger.i("QQShareManager", String.format("[QQShareManager] mContext=%s, mobileAppId=%s", this.context, appId));
		ConfigUtils.checkArgs("[QQShareManager] appId", appId);
	}

	/**分享图文*/
	private Bundle buildImageTextBundle(QQShareObject qqshareObject) {
		// Image-and-text sharing to QQ uses req_type 1 and carries title, summary, target link and
		// image URL. Every QQ builder also sets cflag 2.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", qqshareObject.title);
		params.putString("summary", qqshareObject.summary);
		params.putString("targetUrl", qqshareObject.targetUrl);
		params.putString("imageUrl", qqshareObject.imageUrl);
		params.putInt("cflag", 2);
		return params;
	}

	/**分享本地图片*/
	private Bundle buildImageBundle(QQShareObject qqshareObject) {
		Bundle params = new Bundle();
		// buildImageBundle calls onFail itself and returns null; share then does not start the
		// helper.
		if(qqshareObject.imageUrl == null || TextUtils.isEmpty(qqshareObject.imageUrl)) {
			listener.onFail(PassportConstant.ERR_CODE_QQ_PARAM_ERR, "图片路径错误");
			return null;
		}
		// Here imageUrl is used as a local file path, sent as imageLocalUrl with req_type 5.
		params.putInt("req_type", 5);
		params.putString("imageLocalUrl", qqshareObject.imageUrl);
		params.putInt("cflag", 2);
		return params;
	}

	/**分享音频*/
	private Bundle buildAudioBundle(QQShareObject qqshareObject) {
		Bundle params = new Bundle();
		params.putString("title", qqshareObject.title);
		params.putString("targetUrl", qqshareObject.targetUrl);
		params.putString("summary", qqshareObject.summary);
		params.putString("imageUrl", qqshareObject.imageUrl);
		// Audio differs from image-and-text only by adding audio_url and using req_type 2.
		params.putString("audio_url", qqshareObject.audioUrl);
		params.putInt("req_type", 2);
		params.putInt("cflag", 2);
		return params;
	}

	/**分享应用*/
	private Bundle buildAppBundle(QQShareObject qqshareObject) {
		Bundle params = new Bundle();
		// App sharing uses req_type 6 and carries no targetUrl.
		params.putInt("req_type", 6);
		params.putString("title", qqshareObject.title);
		params.putString("summary", qqshareObject.summary);
		params.putString("imageUrl", qqshareObject.imageUrl);
		params.putInt("cflag", 2);
		return params;
	}

	/**分享至Qzone图文*/
	private Bundle buildQzoneImageTextBundle(QQShareObject qqshareObject) {
		Bundle params = new Bundle();
		params.putString("title", qqshareObject.title);
		params.putString("summary", qqshareObject.summary);
		params.putString("targetUrl", qqshareObject.targetUrl);
		// Qzone takes imageUrl as a string list without cflag. A null imageUrl still becomes a
		// one-element list holding null.
		ArrayList<String> imageUrls = new ArrayList<>();
		imageUrls.add(qqshareObject.imageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("req_type", 1);
		return params;
	}

	/**分享至Qzone应用*/
	private Bundle buildQzoneAppBundle(QQShareObject qqshareObject) {
		Bundle params = new Bundle();
		params.putString("title", qqshareObject.title);
		params.putString("summary", qqshareObject.summary);
		ArrayList<String> imageUrls = new ArrayList<>();
		imageUrls.add(qqshareObject.imageUrl);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("req_type", 6);
		return params;
	}
	
	/**
	 * The first call fixes the context and appId. Later calls return that same instance whatever
	 * appId they pass, until destroy() clears it.
	 */
	public synchronized static IShareManager getInstance(Context context, String appId){
		if (instance == null) {
			instance = new QQShareManager(context, appId);
		}
		return instance;
	}
	
	@Override
	public void destroy(){
		Logger.i("QQShareManager","[destroy] [call] mContext="+context+", mListener="+listener+", mInstance="+instance);
		context = null;
		listener = null;
		instance = null;
	}
	
	/**
	 * Checks run in this order: no listener means return quietly; a non-OK result code means
	 * cancel; null data means failure; otherwise share.result decides. For example, RESULT_OK with
	 * share.result 5 and an error Bundle {error_code:-6, error_msg:"x"} gives onFail(-6, "x").
	 */
	public void handleShareResult(int resultCode, Bundle data){
		if(listener == null) {
			Logger.i("QQShareManager", "[handleShareResult] [listener is null]");
			return;
		}
		if(resultCode != Activity.RESULT_OK) {
			Logger.i("QQShareManager", "[handleShareResult] [user cancel]");
			listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "user cancel qq share");
			return;
		}
		if (data == null) {
            Logger.i("QQShareManager", "[handleShareResult] [data is null]");
            listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_FAIL, "handleShareResult data is null");
			return;
		}

		// A missing share.result reads as -1 and falls to default, so the listener gets no call at
		// all.
		switch(data.getInt(QQShareManager.SHARE_RESULT, -1)) {
			case RESULT_CANCEL:
				Logger.i("QQShareManager", "[handleShareResult] [user cancel]");
				listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "user cancel qq share");
				break;
			case RESULT_SUCCESS:
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("ret", PassportConstant.ERR_CODE_USER_SHARE_SUCC);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				reportShareSuccess(context,ShareManagerFactory.ProviderType.QQ.name());
				Logger.i("QQShareManager","[handleShareResult] [share success]");
				listener.onSuccess(jsonObject);
				break;
			case RESULT_FAIL:
				Bundle errBundle = data.getBundle(QQShareManager.ERR_DATA);
				Logger.i("QQShareManager","[handleShareResult] [share fail] bundle="+data.toString());
				if(errBundle != null) {
					// Bundle.getInt returns 0 when error_code is absent, so the listener then gets
					// code 0.
					listener.onFail(errBundle.getInt(QQShareManager.ERR_CODE),
							errBundle.getString(QQShareManager.ERR_MSG));
				} else {
					listener.onFail(PassportConstant.ERR_CODE_USER_SHARE_FAIL, "qq params error");
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean isInstalled(Activity activity){
		// The context is null after destroy(), so this check then reports QQ as not installed.
		if(activity == null || context == null) {
			return false;
		}

		// A new Tencent instance is created for each check, and SSO login support is used as the
		// install test.
		Tencent tencent = Tencent.createInstance(appId, context);
		return tencent.isSupportSSOLogin(activity);
	}
	
	@Override
	public void share(BaseShareObject object, IResponseUIListener listener){
		if(!NetworkUtil.isNetworkAvailable(context)) {
			Logger.i("QQShareManager", "##share## [share] [fail, no network]");
			listener.onFail(PassportConstant.ERR_CODE_NO_NETWORK, "网络不可用");
			return;
		}

		QQShareObject qqObject = (QQShareObject)object;
		if(qqObject.activity == null) {
			Logger.i("QQShareManager", "##share## [share] [fail, because context is null]");
			listener.onFail(PassportConstant.ERR_CODE_QQ_PARAM_ERR, "BaseShareObject中activity不能为空");
			return;
		}

		if(!isInstalled(qqObject.activity)) {
			Logger.i("QQShareManager", "##share## [share] [fail, qq not installed]");
			listener.onFail(PassportConstant.ERR_CODE_NOT_INSTALL, "QQ客户端未安装");
			return;
		}

		this.listener = listener;

		Bundle params = null;
		int shareTo = -1;
		IShareManager.ShareType shareType = qqObject.shareType;
		//分享至手机QQ
		if (shareType == IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE_TEXT) {
			shareTo = TYPE_SHARE_QQ;
			params = buildImageTextBundle(qqObject);
		} else if (shareType == IShareManager.ShareType.SHARE_TO_QQ_TYPE_IMAGE) {
			shareTo = TYPE_SHARE_QQ;
			params = buildImageBundle(qqObject);
			// Image sharing is the one type that can end here early, after buildImageBundle has
			// already reported the bad path through the stored listener.
			if (params == null) {
				return;
			}
		} else if (shareType == IShareManager.ShareType.SHARE_TO_QQ_TYPE_AUDIO) {
			shareTo = TYPE_SHARE_QQ;
			params = buildAudioBundle(qqObject);
		} else if (shareType == IShareManager.ShareType.SHARE_TO_QQ_TYPE_APP) {
			shareTo = TYPE_SHARE_QQ;
			params = buildAppBundle(qqObject);
		} else if(shareType == IShareManager.ShareType.SHARE_TO_QZONE_TYPE_IMAGE_TEXT) {
			shareTo = TYPE_SHARE_QZONE;
			params = buildQzoneImageTextBundle(qqObject);
		} else if(shareType == IShareManager.ShareType.SHARE_TO_QZONE_TYPE_APP) {
			shareTo = TYPE_SHARE_QZONE;
			params = buildQzoneAppBundle(qqObject);
		}

		Logger.i("QQShareManager","##share## [share] type="+shareType);

		// FROM marks the intent as started from this manager. startShare then receives the
		// activity, intent, target, appId and Bundle.
		Intent intent = new Intent(qqObject.activity, QQShareAssistActivity.class);
		intent.putExtra(FROM, FROM_SDK);
		QQShareAssistActivity.startShare(qqObject.activity, intent, shareTo, appId, params);
	}

	public static void onActivityResultData(int requestCode, int resultCode, Intent data, IResponseUIListener listener){
	}
}
