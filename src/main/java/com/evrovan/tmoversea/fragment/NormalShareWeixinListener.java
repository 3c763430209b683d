package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.utils.PhotoUrlCache;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * Shares the news page to a WeChat chat (scene 0) when WeChat is installed, else a toast; the
 * share dialog closes either way.
 */
class NormalShareWeixinListener implements View.OnClickListener {
    final BasePageFragment fragment;
    final IWXAPI wxApi;
    final String title;
    final String description;
    final String url;
    final AlertDialog dialog;

    NormalShareWeixinListener(BasePageFragment fragment, IWXAPI wxApi, String title, String description, String url, AlertDialog dialog) {
        this.fragment = fragment;
        this.wxApi = wxApi;
        this.title = title;
        this.description = description;
        this.url = url;
        this.dialog = dialog;
    }

    /** The WeChat scene: 0 a chat, 1 Moments. */
    int scene() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (wxApi.isWXAppInstalled()) {
            PhotoUrlCache.getInstance().shareToWx(fragment.getActivity(), wxApi, scene(), title, description, url);
        } else {
            Toast.makeText(fragment.getActivity(), R.string.noWxProduct, Toast.LENGTH_SHORT).show();
        }
        dialog.cancel();
    }
}
