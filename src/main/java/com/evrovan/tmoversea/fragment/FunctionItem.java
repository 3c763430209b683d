package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.TimoFeatureSupportBean;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.google.gson.Gson;

/**
 * Functions of the watch page's grid. Written with what the app's new-function tips
 * (AppPreferences) ask of them: whether a watch has the function.
 */
public enum FunctionItem {
    cloudAlbum,
    newThings,
    teemoNews;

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
}
