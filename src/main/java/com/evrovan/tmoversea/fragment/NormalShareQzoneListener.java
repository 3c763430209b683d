package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.share.entity.QQShareObject;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.passportsdk.share.manager.QQShareManager;
import com.evrovan.tmoversea.utils.ToastHelper;

import org.json.JSONObject;

/**
 * Shares the news page to Qzone as an image-text post through the passport SDK's QQ share; a
 * failure is shown as a toast. The share dialog closes.
 */
class NormalShareQzoneListener implements View.OnClickListener, IResponseUIListener {
    static final String QQ_APP_ID = "QQ_APP_ID_PLACEHOLDER";
    final BasePageFragment fragment;
    final String url;
    final String title;
    final String description;
    final AlertDialog dialog;

    NormalShareQzoneListener(BasePageFragment fragment, String url, String title, String description, AlertDialog dialog) {
        this.fragment = fragment;
        this.url = url;
        this.title = title;
        this.description = description;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        QQShareObject share = new QQShareObject();
        share.activity = fragment.getActivity();
        share.shareType = IShareManager.ShareType.SHARE_TO_QZONE_TYPE_IMAGE_TEXT;
        share.title = title;
        share.summary = description;
        share.targetUrl = url;
        QQShareManager.getInstance(fragment.getActivity(), QQ_APP_ID).share(share, this);
        dialog.cancel();
    }

    @Override
    public void onSuccess(JSONObject result) {
    }

    @Override
    public void onFail(int code, String message) {
        ToastHelper.showToast(message);
    }
}
