package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FriendListAdapter2;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.TimoFeatureSupportBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.dataManager.DataManagerDialogHelper;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Functions of the watch page's grid, in the grid's order. Each keeps what the grid shows of it:
 * its state (fence: 0 none set, 1 set, 2 the watch's GPS is off; location: the GPS switch), a red
 * dot and whether it is loading. The app's new-function tips (AppPreferences) ask whether a watch
 * has the function.
 * <p>
 * Each function names the screen it opens (in the activity package) and the extra that screen
 * reads the watch's user id from; the functions without a screen open a FragmentPage. The screens
 * are named, not referenced, because this enum is part of the app's core (AppPreferences uses it).
 */
public enum FunctionItem {
    fence(R.string.function_fence, "LocationActivity", "user_id"),
    location(R.string.function_location, "PositionModeSetActivity", "userid"),
    contacts(R.string.function_contacts, null, "user_id"),
    friend(R.string.function_friend, null, "user_id"),
    alarm(R.string.function_alarm, "AlarmListViewActivity", "user_id"),
    smsboxinfo(R.string.function_smsbox, "MsgBoxActivity", "baby_id"),
    teemoNews(R.string.function_teemo_news, "TeemoNewsActivity", "user_Id"),
    newThings(R.string.function_new_things, "FlowMoreActivity", "baby"),
    cloudAlbum(R.string.function_cloud_album, "CloudAlbumActivity", "baby_id"),
    story(R.string.function_story, null, "user_id"),
    control(R.string.function_control, null, "user_id"),
    scene(R.string.function_scene, "SceneSetActivity", "user_id");

    static final String ACTIVITY_PACKAGE = "com.evrovan.tmoversea.activity.";

    public final int nameRes;
    final String screen;
    final String userIdKey;
    private int state;
    private boolean showRedDot;
    private boolean loading;

    FunctionItem(int nameRes, String screen, String userIdKey) {
        this.nameRes = nameRes;
        this.screen = screen;
        this.userIdKey = userIdKey;
    }

    /** Whether a watch of this model (a DeviceModel code) can have the function: any known model. */
    public boolean isVersionSupported(int productVersion) {
        return !DeviceModel.getLabelByCode(productVersion).isEmpty();
    }

    /**
     * Whether this watch has the function. The cloud album needs the server's word that the
     * watch supports cloud images (the feature support kept for the watch's user id).
     */
    public boolean isDeviceSupported(DeviceBean device) {
        if (this != cloudAlbum) {
            return true;
        }
        String support = AppPreferences.getInstance().getTimoFeatureSupport(device.user_id);
        if (support == null || support.length() == 0) {
            return false;
        }
        return new Gson().fromJson(support, TimoFeatureSupportBean.class).cloud_image == 1;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The functions a watch of this model has, in the grid's order. */
    public static List<FunctionItem> buildItems(int productVersion, DeviceBean device) {
        List<FunctionItem> items = new ArrayList<FunctionItem>();
        for (FunctionItem item : values()) {
            if (item.isVersionSupported(productVersion) && item.isDeviceSupported(device)) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * A tap on the grid. Contacts and alarms change the watch itself: while it is offline the
     * page asks first, and the data manager opens the function once the user agrees.
     */
    public static void handleClick(Fragment fragment, DataManagerDialogHelper dataManager,
            FunctionItem item, UserInfo.Member member, DeviceBean device, FriendListAdapter2 adapter) {
        Activity activity = fragment.getActivity();
        if ((item == contacts || item == alarm) && device.getOnline() == 0) {
            dataManager.hold(item, device);
            DialogUtils.showTwoButtonDialog(activity, null, activity.getString(R.string.function_watch_offline),
                    new DataManagerDialogCallback(dataManager));
            return;
        }
        // A red dot is cleared once its function is opened.
        item.setShowRedDot(false);
        adapter.notifyDataSetChanged();
        open(activity, item, member, device);
    }

    /** Opens the screen of a function for this watch; its seen marks are set first. */
    public static void open(Activity activity, FunctionItem item, UserInfo.Member member, DeviceBean device) {
        AppPreferences preferences = AppPreferences.getInstance();
        Intent intent = new Intent();
        if (item.screen != null) {
            intent.setClassName(activity, ACTIVITY_PACKAGE + item.screen);
            intent.putExtra(item.userIdKey, member.user_id);
        } else {
            // FragmentPage's start: the page's host, the page's name and its arguments.
            Bundle arguments = new Bundle();
            arguments.putString(item.userIdKey, member.user_id);
            intent.setClassName(activity, ACTIVITY_PACKAGE + "BasePageFragActivity");
            intent.putExtra("BUNDLE_KEY_ARGS", arguments);
            intent.putExtra("BUNDLE_KEY_NAME", item.pageName(member.product_version));
        }
        switch (item) {
            case location:
                intent.putExtra("positionmode", device.getGeo_mode());
                break;
            case friend:
                preferences.setFriendApplysPoint(member.user_id, 0);
                break;
            case smsboxinfo:
                preferences.setMsgBoxNewMsgPoint(member.user_id, 0);
                break;
            case teemoNews:
                preferences.setTeemoNewsNewFunSaw(member.user_id, true);
                break;
            case newThings:
                preferences.setNewThingsNewFunSaw(member.user_id, true);
                break;
            case cloudAlbum:
                preferences.setCloudAlbumNewFunSaw(member.user_id, true);
                break;
            default:
                break;
        }
        activity.startActivityForResult(intent, 1);
    }

    /** The FragmentPage a function without a screen opens; T2, T2B and B2 have their own contacts. */
    String pageName(int productVersion) {
        if (this == friend) {
            return "friendList";
        }
        if (this == story) {
            return "story";
        }
        if (this == control) {
            return "timoControlForE1";
        }
        if (productVersion == DeviceModel.T2.getCode() || productVersion == DeviceModel.T2B.getCode()
                || productVersion == DeviceModel.B2.getCode()) {
            return "contactT2List";
        }
        return "contactList";
    }
}
