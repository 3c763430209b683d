package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.model.ShareContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Hosts the Facebook share dialog for FacebookShareManager. startShare hands over the content;
 * the dialog's answer comes back in onActivityResult and goes to the listener of
 * setShareListener, which finishes this activity.
 */
public class FacebookShareAssistActivity extends Activity {
    /** The extra of the dialog's answer that holds the share result, a JSON array. */
    public static final String EXTRA_SHARE_RESULT = "share_result";

    private static ShareContent<?, ?> shareContent;
    private static IListener shareListener;

    public interface IListener {
        void onSuccess(FacebookShareAssistActivity instance, String result);

        void onCancel(FacebookShareAssistActivity instance);

        void onFail(String errorMessage, FacebookShareAssistActivity instance);
    }

    public static void startShare(Activity activity, ShareContent<?, ?> content) {
        shareContent = content;
        activity.startActivity(new Intent(activity, FacebookShareAssistActivity.class));
    }

    public static void setShareListener(IListener listener) {
        shareListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareDialog dialog = new ShareDialog(this);
        if (!dialog.canShow(shareContent)) {
            fail("share fail, facebook can not show this content");
            return;
        }
        dialog.show(shareContent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != ShareDialog.REQUEST_CODE) {
            return;
        }
        if (shareListener == null) {
            finish();
        } else if (resultCode == RESULT_OK) {
            shareListener.onSuccess(this, data != null ? data.getStringExtra(EXTRA_SHARE_RESULT) : null);
        } else if (resultCode == RESULT_CANCELED) {
            shareListener.onCancel(this);
        } else {
            fail("share fail, result code " + resultCode);
        }
    }

    private void fail(String errorMessage) {
        if (shareListener != null) {
            shareListener.onFail(errorMessage, this);
        } else {
            finish();
        }
    }
}
