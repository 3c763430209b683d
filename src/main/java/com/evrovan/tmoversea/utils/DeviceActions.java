package com.evrovan.tmoversea.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FirmwareVersionActivity;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.activity.PositionModeSetActivity;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.paths.ApiUrls;

import java.util.Map;
import java.util.TreeMap;

/**
 * What the watch page's rows do for a watch: the texts of its volume and brightness, the screens
 * they open, and the dialogs that change the watch's call volume, screen brightness and wearing
 * hand. A change goes to the server as a watch setting (TIMO_CONFIG_SET); the watch answers by
 * TCP (29 volume, 36 brightness, 41 hand), and the page shows the answer.
 */
public class DeviceActions {
    /** The levels the volume and brightness dialogs offer. */
    static final int LEVELS = 5;

    public static String getVolumeText(Context context, int volume) {
        return context.getString(R.string.more_level, volume);
    }

    public static String getBrightText(Context context, int bright) {
        return context.getString(R.string.more_level, bright);
    }

    public static void openLocationMode(Activity activity, UserInfo.Member member, DeviceBean device) {
        Intent intent = new Intent(activity, PositionModeSetActivity.class);
        intent.putExtra("userid", member.user_id);
        intent.putExtra("positionmode", device.getGeo_mode());
        activity.startActivityForResult(intent, 1);
    }

    /** The watch's service renewal: the mall page, signed with the session's token. */
    public static void openRenewal(Activity activity, UserInfo.Member member) {
        Map<String, String> mallParams = new TreeMap<>();
        mallParams.put("id", member.user_id);
        mallParams.put("stamp", "" + System.currentTimeMillis());
        mallParams.put("token", AppPreferences.getInstance().getToken());
        Intent intent = new Intent(activity, HowDownAppActivity.class);
        intent.putExtra("id", member.user_id);
        intent.putExtra("url", AppUtils.buildSignedParams(ApiUrls.BASE_URL + "/mall/info.do?", mallParams, ""));
        intent.putExtra("title", activity.getString(R.string.more_renewal));
        activity.startActivity(intent);
    }

    public static void openFirmwareUpgrade(Activity activity, UserInfo.Member member) {
        Intent intent = new Intent(activity, FirmwareVersionActivity.class);
        intent.putExtra("UserId", member.user_id);
        intent.putExtra("member", member);
        activity.startActivity(intent);
    }

    public static void openPrivacySetting(Activity activity, UserInfo.Member member, int contactFilterClosed) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", member.user_id);
        bundle.putInt("contact_filter_closed", contactFilterClosed);
        FragmentPage.timoSetPrivacy.startForResult(activity, bundle, 1);
    }

    /** Volume (isVolume) or brightness: one of the levels, the watch's own checked. */
    public static void openAdjustDialog(Activity activity, String title, final boolean isVolume,
            final UserInfo.Member member, DeviceBean device) {
        String[] levels = new String[LEVELS];
        for (int i = 0; i < LEVELS; i++) {
            levels[i] = isVolume ? getVolumeText(activity, i + 1) : getBrightText(activity, i + 1);
        }
        int current = (isVolume ? device.getVolume() : device.getBright()) - 1;
        new AlertDialog.Builder(activity).setTitle(title)
                .setSingleChoiceItems(levels, current, (dialog, which) -> {
                    OtherFunctionHttpManager.setTimoConfig(isVolume ? "volume" : "bright", which + 1,
                            member.user_id, 0, null);
                    dialog.dismiss();
                }).show();
    }

    /** The wearing hand: 1 right, 2 left. */
    public static void openHandsSetting(Activity activity, final UserInfo.Member member, DeviceBean device) {
        String[] hands = {activity.getString(R.string.right), activity.getString(R.string.left)};
        new AlertDialog.Builder(activity).setTitle(R.string.more_wearing_hand)
                .setSingleChoiceItems(hands, device.getHands() == 2 ? 1 : 0, (dialog, which) -> {
                    OtherFunctionHttpManager.setTimoConfig("hands", which + 1, member.user_id, 0, null);
                    dialog.dismiss();
                }).show();
    }
}
