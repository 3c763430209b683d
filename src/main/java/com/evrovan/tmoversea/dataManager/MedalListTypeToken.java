/*
 * Gson type token for a list of MedalBean, used when reading cached medals.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.MedalBean;

import java.util.List;

final class MedalListTypeToken extends TypeToken<List<MedalBean>> {
}
