package com.evrovan.tmoversea.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;

/**
 * The actions on one feed post, shown beside its "more" button: share, like (the box shows the
 * current state), comment, and delete for the author or report for anyone else. A post that is
 * still only on this phone offers delete alone.
 */
public class CustomDialog extends Dialog {

    /** The like box; ToggleImageClickListener shows the new state in it. */
    ImageView imageView;

    private CustomDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.feed_action_dialog);
        setCanceledOnTouchOutside(true);
        imageView = (ImageView) findViewById(R.id.feed_action_like_icon);
    }

    /** The post detail screen's menu. */
    public static CustomDialog create(Activity activity, long feedId, boolean isOwn, boolean isLiked, boolean isLocal,
                                      View anchor, OnShareListener share, OnConfirmListener report, ItemAction reply,
                                      OnRefreshListener like, OnDeleteFeedListener delete) {
        return show(activity, feedId, isOwn, isLiked, isLocal, anchor, share, like, reply, delete, report);
    }

    /** The feed list's menu. */
    public static CustomDialog show(Activity activity, long feedId, boolean isOwn, boolean isLiked, boolean isLocal,
                                    View anchor, OnShareListener share, OnRefreshListener like, ItemAction comment,
                                    OnDeleteFeedListener delete, OnConfirmListener report) {
        CustomDialog dialog = new CustomDialog(activity);
        dialog.imageView.setImageResource(isLiked ? R.drawable.checkbox_selected : R.drawable.checkbox_unselected);
        dialog.bind(R.id.feed_action_share, !isLocal, new ShareClick(dialog, share));
        dialog.bind(R.id.feed_action_like, !isLocal, new ToggleImageClickListener(like, !isLiked, dialog));
        dialog.bind(R.id.feed_action_comment, !isLocal, new DismissClickListener(comment, dialog));
        dialog.bind(R.id.feed_action_delete, isOwn || isLocal, new DeleteClick(activity, dialog, delete));
        dialog.bind(R.id.feed_action_report, !isOwn && !isLocal, new ReportClick(dialog, report));
        dialog.placeBeside(anchor);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void bind(int id, boolean offered, View.OnClickListener click) {
        View row = findViewById(id);
        row.setVisibility(offered ? View.VISIBLE : View.GONE);
        row.setOnClickListener(click);
    }

    private void placeBeside(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        params.y = location[1] + anchor.getHeight();
        getWindow().setAttributes(params);
    }

    private static final class ShareClick implements View.OnClickListener {
        final CustomDialog dialog;
        final OnShareListener share;

        ShareClick(CustomDialog dialog, OnShareListener share) {
            this.dialog = dialog;
            this.share = share;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            share.onShare();
        }
    }

    private static final class ReportClick implements View.OnClickListener {
        final CustomDialog dialog;
        final OnConfirmListener report;

        ReportClick(CustomDialog dialog, OnConfirmListener report) {
            this.dialog = dialog;
            this.report = report;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            report.onConfirm();
        }
    }

    /** Delete asks first; the listener runs only when the user confirms. */
    private static final class DeleteClick implements View.OnClickListener {
        final Activity activity;
        final CustomDialog dialog;
        final OnDeleteFeedListener delete;

        DeleteClick(Activity activity, CustomDialog dialog, OnDeleteFeedListener delete) {
            this.activity = activity;
            this.dialog = dialog;
            this.delete = delete;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ConfirmDialog.showConfirmDialog(activity, new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    delete.onConfirm();
                }
            });
        }
    }
}
