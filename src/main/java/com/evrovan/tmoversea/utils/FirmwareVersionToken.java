/*
 * Gson TypeToken that captures FirmwareVersionBean as the generic type to deserialize.
 */
package com.evrovan.tmoversea.utils;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.FirmwareVersionBean;

final class FirmwareVersionToken extends TypeToken<FirmwareVersionBean> {
}
