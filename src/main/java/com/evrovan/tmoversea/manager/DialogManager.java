package com.evrovan.tmoversea.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo;

/**
 * Dialogs shown over a screen: showPrompt tells the user that a member's watch does not support a
 * feature yet and needs newer watch software.
 */
public class DialogManager {

    private final Context context;

    private DialogManager(Context context) {
        this.context = context;
    }

    /** A manager for dialogs over the given screen; it holds no screen beyond the caller's use. */
    public static DialogManager getInstance(Context context) {
        return new DialogManager(context);
    }

    public AlertDialog showPrompt(UserInfo.Member member, PromptType type) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        String name = member != null && member.name != null ? member.name
                : context.getString(R.string.prompt_the_watch);
        String message = context.getString(R.string.prompt_not_supported, name,
                context.getString(featureName(type)));
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.prompt_ok, null)
                .show();
    }

    static int featureName(PromptType type) {
        switch (type) {
            case cloud_image:
                return R.string.prompt_feature_cloud_image;
            case scene_holiday_off:
                return R.string.prompt_feature_holiday;
            case sms_upload_switch:
                return R.string.prompt_feature_sms_upload;
            case contact_filter_closed:
                return R.string.prompt_feature_contact_filter;
            case filter_strange_message:
                return R.string.prompt_feature_stranger_messages;
            default:
                return R.string.prompt_feature_scene;
        }
    }
}
