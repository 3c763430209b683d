/*
 * A second Gson TypeToken for FirmwareVersionBean, declared the same way as FirmwareVersionToken.
 */
package com.evrovan.tmoversea.utils;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FirmwareVersionBean;

final class FirmwareVersionTokenAlt extends TypeToken<FirmwareVersionBean> {
}
