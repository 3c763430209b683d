package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.paths.DeviceModel;

/**
 * The watch page's functions. So far only the three whose "new" hint AppPreferences decides:
 * a function is offered on every known watch model (DeviceModel) and on a device of such a model.
 */
public enum FunctionItem {
    cloudAlbum,
    newThings,
    teemoNews;

    public boolean isVersionSupported(int productVersion) {
        return DeviceModel.getLabelByCode(productVersion).length() > 0;
    }

    public boolean isDeviceSupported(DeviceBean device) {
        return device != null && isVersionSupported(device.product_version);
    }
}
