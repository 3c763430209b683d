package com.evrovan.tmoversea.activity;

import android.app.Activity;

import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.List;

/**
 * The "watch doesn't support this" notice's buttons (both just close it), and the screens' short
 * way to stored values: cached column tracks, the headline switches, the family permission
 * ("1" admin, "2" member; "1,2" an admin) and the signed-in user's flag.
 */
public class SupportDialogCallback implements DialogCallback {
    final Activity activity;

    public SupportDialogCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }

    public static List<NewsColumnItemBean> getCachedItems(long columnId) {
        return AppPreferences.getInstance().getColumnItems(columnId);
    }

    public static int getTotalCount(long columnId) {
        return AppPreferences.getInstance().getItemTotalCount(columnId);
    }

    public static int getHeadlineSwitch(String userId) {
        return AppPreferences.getInstance().getTeemoHeadLineOpen(userId);
    }

    public static int getHeadlineDataLane(String userId) {
        return AppPreferences.getInstance().getTeemoHeadLineDowndataLane(userId);
    }

    public static String getCurrentPermission() {
        return AlbumPrefs.getCurrentPermission();
    }

    /** The first flag of a permission ("1" for "1,2"), "" for a blank one. */
    public static String getPrimaryPermission(String permission) {
        return AlbumPrefs.firstFlag(permission);
    }

    public static String getCurrentUserId() {
        return AlbumPrefs.getUserId();
    }

    /** The user's flag as setUserFlag stored it: "1" set, "0" not. */
    public static String getFlag(String userId) {
        return AppPreferences.getInstance().getBooleanOrDefault(userId + "_userFlag", false) ? "1" : "0";
    }

    /**
     * How often the note before an extra number was confirmed (ConfirmDialogClickListener counts
     * it); the contact editor shows the note until it was confirmed three times.
     */
    public static int getLevel() {
        return AppPreferences.getInstance().getPromptCount();
    }
}
