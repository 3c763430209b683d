/*
 * Gson type token for a list of ProfileBean, used by getProfileList in UserDataStore.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ProfileBean;

import java.util.List;

final class ProfileListCopyTypeToken extends TypeToken<List<ProfileBean>> {
}
