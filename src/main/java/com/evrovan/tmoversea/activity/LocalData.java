package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.List;

/**
 * What the contact screens read from the data this phone holds: the role rings cached from the
 * last role list, and the model of the family's watches.
 */
class LocalData {

    /**
     * The rings of the last role list answer, or null when none was stored.
     */
    static List<RingBean> getRings() {
        return AppPreferences.getInstance().getPreinstallRing();
    }

    /**
     * The lowest model code (DeviceModel) among the bound watches, so a feature older models lack
     * is offered only when every watch has it; 0 when no watch is known.
     */
    static int getDeviceVersion() {
        int version = 0;
        if (AppGlobals.currentUserInfo.deviceBeans != null) {
            for (DeviceBean device : AppGlobals.currentUserInfo.deviceBeans) {
                if (version == 0 || device.product_version < version) {
                    version = device.product_version;
                }
            }
        }
        return version;
    }
}
