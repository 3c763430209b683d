package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.passportsdk.share.manager.QQShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Runs one QQ or Qzone share for QQShareManager: startShare packs the share type, app id and
 * params into the intent; the QQ answer goes back to QQShareManager.handleShareResult as a
 * Bundle under SHARE_RESULT (with ERR_DATA on an error), and this activity finishes.
 */
public class QQShareAssistActivity extends Activity {

    public static void startShare(Activity activity, Intent intent, int shareTo, String appId, Bundle params) {
        intent.putExtra(QQShareManager.SHARE_TYPE, shareTo);
        intent.putExtra(QQShareManager.APPID, appId);
        intent.putExtra(QQShareManager.EXTRA_DATA, params);
        activity.startActivityForResult(intent, QQShareManager.SHARE_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String appId = intent.getStringExtra(QQShareManager.APPID);
        int shareTo = intent.getIntExtra(QQShareManager.SHARE_TYPE, -1);
        Bundle params = intent.getBundleExtra(QQShareManager.EXTRA_DATA);

        IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                finishWith(appId, QQShareManager.RESULT_SUCCESS, null);
            }

            @Override
            public void onError(UiError error) {
                Bundle errBundle = new Bundle();
                errBundle.putInt(QQShareManager.ERR_CODE, error.errorCode);
                errBundle.putString(QQShareManager.ERR_MSG, error.errorMessage);
                finishWith(appId, QQShareManager.RESULT_FAIL, errBundle);
            }

            @Override
            public void onCancel() {
                finishWith(appId, QQShareManager.RESULT_CANCEL, null);
            }
        };

        // An unknown share type or missing params has nothing to share: a fail without QQ's own
        // error data.
        if (params == null || (shareTo != QQShareManager.TYPE_SHARE_QQ && shareTo != QQShareManager.TYPE_SHARE_QZONE)) {
            finishWith(appId, QQShareManager.RESULT_FAIL, null);
            return;
        }
        Tencent tencent = Tencent.createInstance(appId, this);
        if (shareTo == QQShareManager.TYPE_SHARE_QQ) {
            tencent.shareToQQ(this, params, listener);
        } else {
            tencent.publishToQzone(this, params, listener);
        }
    }

    private void finishWith(String appId, int shareResult, Bundle errBundle) {
        Bundle data = new Bundle();
        data.putInt(QQShareManager.SHARE_RESULT, shareResult);
        if (errBundle != null) {
            data.putBundle(QQShareManager.ERR_DATA, errBundle);
        }
        ((QQShareManager) QQShareManager.getInstance(this, appId)).handleShareResult(RESULT_OK, data);
        finish();
    }
}
