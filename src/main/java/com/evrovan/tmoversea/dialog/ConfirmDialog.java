package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.views.OnActionConfirmListener;
import com.evrovan.tmoversea.views.OnCancelClickListener;

/**
 * The feed's yes/no questions: deleting a comment (show) and deleting a post (showConfirmDialog).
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
