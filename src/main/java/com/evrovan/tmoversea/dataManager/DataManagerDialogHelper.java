package com.evrovan.tmoversea.dataManager;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * The watch page's helper, one for the app. While a page is bound it keeps that page's activity
 * and watch (member); it holds the function the page asked about in a dialog and opens it when the
 * user confirms, and it takes the watch's answer to a wearing-hand change (TCP 41).
 */
public class DataManagerDialogHelper {
    private static DataManagerDialogHelper instance;

    private Activity activity;
    private UserInfo.Member member;
    private FunctionItem heldItem;
    private DeviceBean heldDevice;

    public static synchronized DataManagerDialogHelper getInstance() {
        if (instance == null) {
            instance = new DataManagerDialogHelper();
        }
        return instance;
    }

    public void bind(Activity activity, UserInfo.Member member) {
        this.activity = activity;
        this.member = member;
    }

    /** The page is gone: nothing is held for it any longer. */
    public void release() {
        activity = null;
        member = null;
        heldItem = null;
        heldDevice = null;
    }

    /** The broadcasts this helper takes, added to the page's receiver. */
    public void addActions(IntentFilter filter) {
        filter.addAction("com.evrovan.x1.tcp.action.HANDS");
    }

    /**
     * Takes a broadcast of its own: the watch's wearing hand ("hand,user_id") is kept on the
     * watch's device. Returns whether the broadcast was one of this helper's.
     */
    public boolean handle(Intent intent) {
        if (!"com.evrovan.x1.tcp.action.HANDS".equals(intent.getAction())) {
            return false;
        }
        String data = intent.getStringExtra("DATA");
        if (data != null) {
            String[] parts = data.split(",");
            DeviceBean device = parts.length > 1 ? MemberDeviceUtils.findDevice(parts[1]) : null;
            if (device != null && parts[0].matches("\\d+")) {
                device.setHands(Integer.parseInt(parts[0]));
            }
        }
        return true;
    }

    /** Holds a function until the user answers the page's dialog about it. */
    public void hold(FunctionItem item, DeviceBean device) {
        heldItem = item;
        heldDevice = device;
    }

    /** The user confirmed: the held function opens on the bound page. */
    public void onConfirmed() {
        if (heldItem != null && activity != null && member != null) {
            FunctionItem.open(activity, heldItem, member, heldDevice);
        }
        heldItem = null;
        heldDevice = null;
    }
}
