/*
 * Static helpers that build and show AlertDialogs, mostly from a one-button layout (delete_dialog)
 * and a two-button layout (unserialized_dialog), plus a renewal reminder, two option pickers and a
 * plain styled Dialog with a caller-given layout. Most helpers check that the Activity is not
 * finishing, show the dialog, then swap in their own content view and wire click listeners that
 * receive the dialog and, usually, the caller's callback. Renewal reminders are remembered per
 * user and per days-left band as boolean flags in AppPreferences, which showRenewalDialog reads
 * and markRenewalShown and markRenewalReminded write.
 */
package com.evrovan.tmoversea.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.StringUtils;

@SuppressLint("InflateParams")
public class DialogUtils {

    /**
     * Shared preference store read and written by the renewal methods, obtained once when the
     * class is initialized.
     */
    static AppPreferences appConfig = AppPreferences.getInstance();

    /**
     * Shows msg with the single-button row of delete_dialog; the button only gets a listener built
     * from the dialog. The context is cast to Activity, so it must be one, or a ClassCastException
     * leaves this method.
     */
    public static void showMessageDialog(Context mContext, String msg) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        // Nothing is shown once the Activity is finishing, because showing a dialog for a
        // finishing Activity can fail.
        if (((Activity) mContext).isFinishing() == false && dialog != null) {
            // show() comes before setContentView because AlertDialog installs its own layout when
            // first shown, so content set earlier would be replaced.
            dialog.show();
            final Window window = dialog.getWindow();
            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
            // After the content is set, the layout's dialogBtn row is hidden and its messageBtn
            // row shown; showConfirmDialog, showTwoButtonDialog, showOptionalButtonDialog and
            // showTextDialog repeat this toggle.
            window.setContentView(contentView);
            ((LinearLayout) contentView.findViewById(R.id.dialogBtn)).setVisibility(View.GONE);
            ((LinearLayout) contentView.findViewById(R.id.messageBtn)).setVisibility(View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.tv_message)).setText(msg);
            ((TextView) contentView.findViewById(R.id.tv_process_confirm)).setOnClickListener(new DismissOnlyListener(dialog));
        }
    }

    /**
     * Single-button dialog with an optional title and a caller label; returns at once on a null
     * context. Here the Activity cast and view lookups sit inside the try, so a failure is caught
     * and printed, leaving no dialog or, if it happens after show(), a partly built one.
     */
    public static void showConfirmDialog(Context mContext, String title, String msg, String btnText, final DialogCallback callback) {
        if (mContext == null)
            return;
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        try {
            if (((Activity) mContext).isFinishing() == false && dialog != null) {
                dialog.show();
                final Window window = dialog.getWindow();
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
                window.setContentView(contentView);
                ((LinearLayout) contentView.findViewById(R.id.dialogBtn)).setVisibility(View.GONE);
                ((LinearLayout) contentView.findViewById(R.id.messageBtn)).setVisibility(View.VISIBLE);
                TextView msgText = (TextView) contentView.findViewById(R.id.tv_message);
                msgText.setText(msg);
                // The message is left-aligned here, whatever gravity the layout gives it.
                msgText.setGravity(Gravity.LEFT);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                // The title view is only made visible and filled for a title that AppUtils.isBlank
                // rejects as blank; otherwise it keeps the layout's visibility.
                if (!AppUtils.isBlank(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                TextView tv = ((TextView) contentView.findViewById(R.id.tv_process_confirm));
                // The label is set even when null or empty, which replaces the layout's label,
                // unlike showOptionalButtonDialog.
                tv.setText(btnText);
                tv.setOnClickListener(new SubmitDismissListener(callback, dialog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same one-button messageBtn row as showConfirmDialog but keeps the layout's button
     * label and message gravity; the click goes to an ApproveDismissListener built from the
     * callback and dialog.
     */
    public static void showTwoButtonDialog(Context mContext, String title, String msg, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        try {
            if (((Activity) mContext).isFinishing()==false && dialog != null) {
                dialog.show();
                final Window window = dialog.getWindow();
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
                window.setContentView(contentView);
                ((LinearLayout) contentView.findViewById(R.id.dialogBtn)).setVisibility(View.GONE);
                ((LinearLayout) contentView.findViewById(R.id.messageBtn)).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(R.id.tv_message)).setText(msg);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                if (!AppUtils.isBlank(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                ((TextView) contentView.findViewById(R.id.tv_process_confirm)).setOnClickListener(new ApproveDismissListener(callback, dialog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as showTwoButtonDialog except the label is replaced only when btnText is non-null and
     * not empty; a whitespace-only label is still applied, since the check is equals("") rather
     * than isBlank. Clicks go to an AcceptDismissListener.
     */
    public static void showOptionalButtonDialog(Context mContext, String title, String msg, String btnText, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        try {
            if (((Activity) mContext).isFinishing()==false && dialog != null) {
                dialog.show();
                final Window window = dialog.getWindow();
                final View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
                window.setContentView(contentView);
                ((LinearLayout) contentView.findViewById(R.id.dialogBtn)).setVisibility(View.GONE);
                ((LinearLayout) contentView.findViewById(R.id.messageBtn)).setVisibility(View.VISIBLE);
                ((TextView) contentView.findViewById(R.id.tv_message)).setText(msg);
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                if (!AppUtils.isBlank(title)) {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(title);
                }
                TextView btn = (TextView) contentView.findViewById(R.id.tv_process_confirm);
                if (btnText != null && !btnText.equals("")) {
                    btn.setText(btnText);
                }
                btn.setOnClickListener(new AcceptDismissListener(callback, dialog));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Two-button dialog: btn2 labels ok_btn, whose listener receives the context, intent and
     * dialog, and btn1 labels cancel_btn, whose listener only receives the dialog.
     * window.findViewById finds the buttons because setContentView has already attached the
     * inflated view.
     */
    public static void showIntentDialog(Context mContext, String msg, String btn1, String btn2, Intent intent) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);
            TextView tv = (TextView) contentView.findViewById(R.id.tv_message);
            tv.setText(msg);
            window.setContentView(contentView);
            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            view.setText(btn2);
            view.setOnClickListener(new OpenIntentListener(mContext, intent, dialog));
            view = (TextView) window.findViewById(R.id.cancel_btn);
            view.setText(btn1);
            view.setOnClickListener(new CloseDialogListener(dialog));
        }
    }

    /**
     * 弹出对话框：使用资源ID
     */
    public static void showResIdDialog(Context mContext, int title, int msg, int btn1, int btn2, final DialogCallback callback, int gravity) {
        // Each int argument treats 0 as not given: title, msg, btn1 and btn2 are string resource
        // IDs that keep the layout's text when 0, and gravity 0 keeps the message's layout
        // gravity. For example title 0, a non-zero msg and Gravity.CENTER leave the title as laid
        // out and center the message.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            // Outside touches do not close it, so it ends through the two buttons or the back key.
            dialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);
            window.setContentView(contentView);

            if (title != 0) {
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            if (msg != 0) {
                TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_message);
                tvMsg.setText(msg);
                // Gravity is applied only inside the msg branch, so with msg 0 it is ignored.
                if (gravity != 0) {
                    tvMsg.setGravity(gravity);
                }
            }

            // btn2 goes on ok_btn and btn1 on cancel_btn; ok is wired to PositiveActionListener
            // and cancel to NegativeActionListener, both given the dialog and callback.
            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            if (btn2 != 0) {
                view.setText(btn2);
            }
            view.setOnClickListener(new PositiveActionListener(dialog, callback));

            view = (TextView) window.findViewById(R.id.cancel_btn);
            if (btn1 != 0) {
                view.setText(btn1);
            }
            view.setOnClickListener(new NegativeActionListener(dialog, callback));
        }
    }

    /**
     * 弹出对话框，使用字符串
     */
    public static void showStringDialog(Context mContext, String title, String msg, String btn1, String btn2, final DialogCallback callback, int gravity) {
        // String version of showResIdDialog: a null or blank string (AppUtils.isBlank) keeps the
        // layout text where the int version uses 0. Ok dismisses then calls onConfirm through
        // ConfirmDismissListener, cancel cancels then calls onCancel through CancelActionListener,
        // so callback must not be null.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);
            window.setContentView(contentView);

            if (!AppUtils.isBlank(title)) {
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            if (!AppUtils.isBlank(msg)) {
                TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_message);
                tvMsg.setText(msg);
                if (gravity != 0) {
                    tvMsg.setGravity(gravity);
                }
            }

            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            if (!AppUtils.isBlank(btn2)) {
                view.setText(btn2);
            }
            view.setOnClickListener(new ConfirmDismissListener(dialog, callback));

            view = (TextView) window.findViewById(R.id.cancel_btn);
            if (!AppUtils.isBlank(btn1)) {
                view.setText(btn1);
            }
            view.setOnClickListener(new CancelActionListener(dialog, callback));
        }
    }

    /**
     * 弹出对话框，使用字符串
     */
    public static void showGravityDialog(Context mContext, String msg, String btn1, String btn2, final DialogCallback callback, int gravity) {
        // Like showStringDialog without a title; ok and cancel use AgreeDismissListener and
        // CancelDeclineListener, whose code matches the ConfirmDismissListener and
        // CancelActionListener pair.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing() ==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);
            window.setContentView(contentView);


            if (!AppUtils.isBlank(msg)) {
                TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_message);
                tvMsg.setText(msg);
                if (gravity != 0) {
                    tvMsg.setGravity(gravity);
                }
            }

            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            if (!AppUtils.isBlank(btn2)) {
                view.setText(btn2);
            }
            view.setOnClickListener(new AgreeDismissListener(dialog, callback));

            view = (TextView) window.findViewById(R.id.cancel_btn);
            if (!AppUtils.isBlank(btn1)) {
                view.setText(btn1);
            }
            view.setOnClickListener(new CancelDeclineListener(dialog, callback));
        }
    }

    /**
     * String message with resource-ID button labels, 0 keeping the layout's label; outside touches
     * are not disabled here. Ok goes to OkDismissListener (dismiss, then onConfirm) and cancel to
     * CancelRejectListener (cancel, then onCancel).
     */
    public static void showResDialog(Context mContext, String msg, int btn1, int btn2, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);
            if (!AppUtils.isBlank(msg)) {
                TextView tv = (TextView) contentView.findViewById(R.id.tv_message);
                tv.setText(msg);
            }
            window.setContentView(contentView);

            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            if (btn2 != 0) {
                view.setText(btn2);
            }
            view.setOnClickListener(new OkDismissListener(dialog, callback));

            view = (TextView) window.findViewById(R.id.cancel_btn);
            if (btn1 != 0) {
                view.setText(btn1);
            }
            view.setOnClickListener(new CancelRejectListener(dialog, callback));
        }
    }

    /**
     * String message and labels with outside touches disabled; ok dismisses and calls onConfirm
     * through YesDismissListener, cancel goes to a CancelNoListener. btn1 is the cancel label and
     * btn2 the ok label, the order showDefaultDialog relies on.
     */
    public static void showBottomChoiceDialog(Context mContext, String msg, String btn1, String btn2, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);
            if (!AppUtils.isBlank(msg)) {
                TextView tv = (TextView) contentView.findViewById(R.id.tv_message);
                tv.setText(msg);
            }
            window.setContentView(contentView);

            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            if (!AppUtils.isBlank(btn2)) {
                view.setText(btn2);
            }
            view.setOnClickListener(new YesDismissListener(dialog, callback));

            view = (TextView) window.findViewById(R.id.cancel_btn);
            if (!AppUtils.isBlank(btn1)) {
                view.setText(btn1);
            }
            view.setOnClickListener(new CancelNoListener(dialog, callback));
        }
    }

    /**
     * Keeps the layout's button labels and restyles title and message with fixed colors and sizes
     * (17 and 15, in TextView's default scaled-pixel unit); each is changed only when its string
     * is not blank.
     */
    public static void showColoredDialog(Context mContext, String title, String msg, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.unserialized_dialog, null);


            if (!AppUtils.isBlank(title)) {
                TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
                tvTitle.setTextColor(Color.parseColor("#333333"));
                tvTitle.setTextSize(17);
            }

            if (!AppUtils.isBlank(msg)) {
                TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_message);
                tvMsg.setTextColor(Color.parseColor("#999999"));
                tvMsg.setTextSize(15);
                tvMsg.setText(msg);
            }
            window.setContentView(contentView);

            TextView view = (TextView) window.findViewById(R.id.ok_btn);
            view.setOnClickListener(new ConfirmAltDismissListener(dialog, callback));

            view = (TextView) window.findViewById(R.id.cancel_btn);
            view.setOnClickListener(new CancelAltListener(dialog, callback));
        }
    }

    /**
     * Passes fixed strings from StringUtils.getString3: see_details as the message, cancel as the
     * cancel label and ok as the ok label; the context must be an Activity, as
     * showBottomChoiceDialog casts it.
     */
    public static void showDefaultDialog(Context context, DialogCallback callback) {
        showBottomChoiceDialog(context, StringUtils.getString3(R.string.see_details), StringUtils.getString3(R.string.cancel), StringUtils.getString3(R.string.ok), callback);
    }

    /**
     * msg must not be null because it is compared with equals. The message itself is clickable and
     * goes to a ShowDetailsListener with callback and dialog, while the button, labelled text,
     * only gets a CloseOnlyListener with the dialog.
     */
    public static void showTextDialog(Context mContext, String msg, String text, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
            window.setContentView(contentView);
            ((LinearLayout) contentView.findViewById(R.id.dialogBtn)).setVisibility(View.GONE);
            ((LinearLayout) contentView.findViewById(R.id.messageBtn)).setVisibility(View.VISIBLE);

            TextView tvMsg = (TextView) contentView.findViewById(R.id.tv_message);
            tvMsg.setText(msg);
            tvMsg.setTextSize(18);
            // The highlight background is added only on an exact match with the highlight_text
            // string, so a message with an extra trailing space gets none.
            if (msg.equals(StringUtils.getString3(R.string.highlight_text))) {
                tvMsg.setBackgroundResource(R.drawable.highlight_bg);
            }
            tvMsg.setOnClickListener(new ShowDetailsListener(callback, dialog));

            TextView view = (TextView) contentView.findViewById(R.id.tv_process_confirm);
            view.setText(text);
            view.setOnClickListener(new CloseOnlyListener(dialog));
        }
    }

    /**
     * Hides both button rows and shows the dialogTextView block, with title in tv_header and text
     * in tv_text; tv_ok is the only wired control.
     */
    public static void showDualTextDialog(Context mContext, String title, String text, final DialogCallback callback) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.delete_dialog, null);
            window.setContentView(contentView);
            ((LinearLayout) contentView.findViewById(R.id.dialogBtn)).setVisibility(View.GONE);
            ((LinearLayout) contentView.findViewById(R.id.messageBtn)).setVisibility(View.GONE);
            ((LinearLayout) contentView.findViewById(R.id.dialogTextView)).setVisibility(View.VISIBLE);

            TextView view = (TextView) contentView.findViewById(R.id.tv_text);
            view.setText(text);
            view.setTextColor(Color.parseColor("#999999"));
            view.setTextSize(13);
            // A null callback enlarges the body from 13 to 16; the same possibly null callback is
            // still handed to PriceDialogListener.
            if (callback == null) {
                view.setTextSize(16);
            }

            view = (TextView) contentView.findViewById(R.id.tv_header);
            view.setVisibility(View.VISIBLE);
            view.setText(title);
            view.setTextColor(Color.parseColor("#333333"));
            view.setTextSize(17);

            view = (TextView) contentView.findViewById(R.id.tv_ok);
            view.setOnClickListener(new PriceDialogListener(callback, dialog));
        }
    }

    /**
     * Two cases by mInfo.expired. With 0, a reminder shows when validDays lies in (15,30], (7,15],
     * (1,7] or (0,1] and that band's Renewals_<30|15|7|1>_<user id> flag is not set; e.g.
     * validDays 10 falls in (7,15] and checks Renewals_15_<id>, while 0 or 31 shows nothing. With
     * 1, an expiry notice shows only when the Expired_Dialog_ flag for appConfig.getUserId() is
     * true, a user id read from preferences rather than from mInfo. Other expired values show
     * nothing.
     */
    public static void showRenewalDialog(final Context context, final DeviceBean mInfo, final RenewalDialogCallback callback) {
        if (mInfo.expired == 0 &&
                ((mInfo.validDays > 15 && mInfo.validDays <= 30 && !appConfig.getBoolean2("Renewals_30_" + mInfo.getUser_id())) ||
                        (mInfo.validDays > 7 && mInfo.validDays <= 15 && !appConfig.getBoolean2("Renewals_15_" + mInfo.getUser_id())) ||
                        (mInfo.validDays > 1 && mInfo.validDays <= 7 && !appConfig.getBoolean2("Renewals_7_" + mInfo.getUser_id())) ||
                        (mInfo.validDays > 0 && mInfo.validDays <= 1 && !appConfig.getBoolean2("Renewals_1_" + mInfo.getUser_id())))) {
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            if (((Activity) context).isFinishing()==false && dialog != null) {
                dialog.show();
                Window window = dialog.getWindow();
                dialog.setCanceledOnTouchOutside(false);
                // Neither the back key nor an outside touch closes it, so one of the wired
                // controls must end it.
                dialog.setCancelable(false);

                View contentView = LayoutInflater.from(context).inflate(R.layout.renewal_dialog, null);
                TextView tv = (TextView) contentView.findViewById(R.id.tv_date);
                // Shows the days-left count followed by the days string, e.g. 10 gives "10" plus
                // that string; this reads getValidDays() while the band check above reads the
                // validDays field.
                tv.setText(mInfo.getValidDays() + StringUtils.getString3(R.string.days));
                window.setContentView(contentView);
                // onShow receives the dialog after its content is set and before the click
                // listeners are attached.
                callback.onShow(dialog);

                tv = (TextView) window.findViewById(R.id.tv_renewal);
                // Renew is wired with device info, context and dialog; the confirm text below gets
                // device info and dialog only.
                tv.setOnClickListener(new RenewListener(mInfo, context, dialog));

                tv = (TextView) window.findViewById(R.id.tv_process_confirm);
                tv.setOnClickListener(new DismissRenewalListener(mInfo, dialog));

                // The same show event is reported for both the reminder and the expiry notice.
                StatsReporter.reportShow("setting", "dialogrenewals");

            }
        } else if (mInfo.expired == 1) {
            // This branch needs its flag to be true, the reverse of the reminder flags, which
            // allow the dialog only while unset.
            if (appConfig.getBoolean2("Expired_Dialog_" + appConfig.getUserId())) {
                final AlertDialog dialog = new AlertDialog.Builder(context).create();
                if (((Activity) context).isFinishing()==false && dialog != null) {
                    dialog.show();
                    Window window = dialog.getWindow();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    // delete_dialog is used here without toggling its button rows, so they show as
                    // the layout declares them.
                    View contentView = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
                    TextView tv = (TextView) contentView.findViewById(R.id.tv_message);
                    tv.setText(StringUtils.getString3(R.string.expired_warning));
                    window.setContentView(contentView);
                    callback.onShow(dialog);

                    tv = (TextView) window.findViewById(R.id.tv_process_confirm);
                    tv.setOnClickListener(new DismissExpiredListener(dialog));

                    StatsReporter.reportShow("setting", "dialogrenewals");

                }
            }
        }
    }

    /**
     * Sets the flag for the band validDays falls in, with the same bands and keys as
     * showRenewalDialog, so that band's reminder is not shown again for this user; e.g. validDays
     * 5 sets Renewals_7_<id>. Values outside (0,30] set nothing.
     */
    public static void markRenewalShown(DeviceBean mInfo) {
        if (mInfo.validDays > 15 && mInfo.validDays <= 30) {
            appConfig.putBoolean("Renewals_30_" + mInfo.getUser_id(), true);
        } else if (mInfo.validDays > 7 && mInfo.validDays <= 15) {
            appConfig.putBoolean("Renewals_15_" + mInfo.getUser_id(), true);
        } else if (mInfo.validDays > 1 && mInfo.validDays <= 7) {
            appConfig.putBoolean("Renewals_7_" + mInfo.getUser_id(), true);
        } else if (mInfo.validDays > 0 && mInfo.validDays <= 1) {
            appConfig.putBoolean("Renewals_1_" + mInfo.getUser_id(), true);
        }
    }

    /**
     * Records only the (15,30] and (7,15] bands; for validDays of 7 or less it writes nothing, so
     * those reminders stay eligible.
     */
    static void markRenewalReminded(DeviceBean mInfo) {
        if (mInfo.validDays > 15 && mInfo.validDays <= 30) {
            appConfig.putBoolean("Renewals_30_" + mInfo.getUser_id(), true);
        } else if (mInfo.validDays > 7 && mInfo.validDays <= 15) {
            appConfig.putBoolean("Renewals_15_" + mInfo.getUser_id(), true);
        }
    }

    /**
     * Full-width, content-height, centered dialog from the dialog layout with two tappable rows,
     * share_option and share_copy, each handed the listener and dialog. Unlike the message
     * dialogs, an outside touch closes it.
     */
    public static void showPhotoPicker(Context mContext, final PickerListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.dialog);
            window.setGravity(Gravity.CENTER);

            RelativeLayout option1 = (RelativeLayout) window.findViewById(R.id.share_option);
            RelativeLayout option2 = (RelativeLayout) window.findViewById(R.id.share_copy);
            option1.setOnClickListener(new ShareOptionListener(listener, dialog));
            option2.setOnClickListener(new ShareCopyListener(listener, dialog));
        }
    }

    /**
     * index is read at positions 0 to 4 and must hold at least five entries; entry i hides
     * picker_(i+1) when 0 and shows it otherwise, e.g. {1,0,1,0,0} leaves only picker_1 and
     * picker_3. Every picker gets its own listener with callback and dialog, hidden or not.
     */
    public static void showOptionsDialog(Context mContext, final FavorActionCallback callback, byte[] index) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        if (((Activity) mContext).isFinishing()==false && dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            final Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setContentView(R.layout.dialog_clean_history);
            window.setGravity(Gravity.CENTER);

            RelativeLayout picker_1 = (RelativeLayout) window.findViewById(R.id.picker_1);
            if (index[0] == 0)
                picker_1.setVisibility(View.GONE);
            else
                picker_1.setVisibility(View.VISIBLE);
            picker_1.setOnClickListener(new ChoiceOneListener(callback, dialog));

            RelativeLayout picker_2 = (RelativeLayout) window.findViewById(R.id.picker_2);
            if (index[1] == 0)
                picker_2.setVisibility(View.GONE);
            else
                picker_2.setVisibility(View.VISIBLE);
            picker_2.setOnClickListener(new ChoiceTwoListener(callback, dialog));

            RelativeLayout picker_3 = (RelativeLayout) window.findViewById(R.id.picker_3);
            if (index[2] == 0)
                picker_3.setVisibility(View.GONE);
            else
                picker_3.setVisibility(View.VISIBLE);
            picker_3.setOnClickListener(new ChoiceThreeListener(callback, dialog));

            RelativeLayout picker_4 = (RelativeLayout) window.findViewById(R.id.picker_4);
            if (index[3] == 0)
                picker_4.setVisibility(View.GONE);
            else
                picker_4.setVisibility(View.VISIBLE);
            picker_4.setOnClickListener(new ChoiceFourListener(callback, dialog));

            RelativeLayout picker_5 = (RelativeLayout) window.findViewById(R.id.picker_5);
            if (index[4] == 0)
                picker_5.setVisibility(View.GONE);
            else
                picker_5.setVisibility(View.VISIBLE);
            picker_5.setOnClickListener(new ChoiceFiveListener(callback, dialog));
        }
    }

    /**
     * Uses a plain Dialog with the loginMaskDialog style and the caller's layout, which must
     * contain a view with id pairBackBtn or setOnClickListener fails on null. Content is set
     * before show() here because a plain Dialog, unlike AlertDialog, installs no layout of its
     * own.
     */
    public static void showCustomDialog(Context mContext, int resId, final DialogCallback callback) {
        final Dialog resultMask = new Dialog(mContext, R.style.loginMaskDialog);
        resultMask.setContentView(resId);
        View b = resultMask.findViewById(R.id.pairBackBtn);
        b.setOnClickListener(new CustomButtonListener(callback, resultMask));
        resultMask.show();
    }
}
