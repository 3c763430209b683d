package com.evrovan.tmoversea.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.WeiboShareActivity;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.utils.PhotoUrlCache;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.OnActionConfirmListener;
import com.evrovan.tmoversea.views.OnCancelClickListener;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * The feed's yes/no questions: deleting a comment (show) and deleting a post (showConfirmDialog);
 * and the sheet that shares a post (showShareDialog).
 */
public class ConfirmDialog {

    /** Asks whether to delete the comment; the listener hears true for yes and false for no. */
    public static AlertDialog show(Context context, final OnActionConfirmListener listener) {
        return ask(context, R.string.confirm_delete_comment, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm(which == DialogInterface.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Asks whether to delete the post; the listener hears true for yes and false for no, and the
     * cancel listener also hears the no.
     */
    public static AlertDialog show(Context context, final OnActionConfirmListener listener,
                                   final OnCancelClickListener cancel) {
        return ask(context, R.string.confirm_delete_post, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean confirmed = which == DialogInterface.BUTTON_POSITIVE;
                listener.onConfirm(confirmed);
                if (!confirmed) {
                    cancel.OnClick();
                }
            }
        });
    }

    /** Asks whether to delete the comment; the listener runs only on yes. */
    public static AlertDialog show(Context context, OnConfirmListener listener) {
        return ask(context, R.string.confirm_delete_comment, new OnYes(listener));
    }

    /** Asks whether to delete the post; the listener runs only on yes. */
    public static AlertDialog showConfirmDialog(Context context, OnConfirmListener listener) {
        return ask(context, R.string.confirm_delete_post, new OnYes(listener));
    }

    /**
     * Shares the post's page (share_url, with share_content) to a chat of the chat app, its
     * timeline or the microblog; page names the screen in the click counts. Without the chat app
     * a toast says so. dismiss, when given, hears the sheet close.
     */
    public static ActionSheet showShareDialog(final Activity activity, final String page, Bitmap bitmap,
                                              FrameLayout loadingContainer, final IWXAPI wxApi,
                                              final FeedItemBean feedItem, DialogInterface.OnDismissListener dismiss) {
        ActionSheet sheet = new ActionSheet(activity);
        sheet.setTitle(activity.getString(R.string.cancel));
        sheet.addButtons(activity.getString(R.string.share_wechat_session), activity.getString(R.string.share_wechat_timeline),
                activity.getString(R.string.share_weibo));
        sheet.setItemClickListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                String title = activity.getString(R.string.share_feed_title);
                if (which == 2) {
                    StatsReporter.reportClick(page, "feedshare-weibo");
                    Intent intent = new Intent(activity, WeiboShareActivity.class);
                    intent.putExtra("content", title + " " + feedItem.share_content + " " + feedItem.share_url);
                    activity.startActivity(intent);
                } else if (wxApi.isWXAppInstalled()) {
                    StatsReporter.reportClick(page, which == 0 ? "feedshare-wxsession" : "feedshare-wxtimeline");
                    PhotoUrlCache.getInstance().shareToWx(activity, wxApi, which == 0 ? 0 : 2, title,
                            feedItem.share_content, feedItem.share_url);
                } else {
                    Toast.makeText(activity, R.string.share_no_wechat, Toast.LENGTH_SHORT).show();
                }
            }
        });
        sheet.setOnDismissListener(dismiss);
        sheet.show();
        return sheet;
    }

    private static AlertDialog ask(Context context, int question, DialogInterface.OnClickListener answer) {
        return new AlertDialog.Builder(context)
                .setMessage(question)
                .setPositiveButton(R.string.ok, answer)
                .setNegativeButton(R.string.cancel, answer)
                .show();
    }

    private static final class OnYes implements DialogInterface.OnClickListener {
        final OnConfirmListener listener;

        OnYes(OnConfirmListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onConfirm();
            }
        }
    }
}
