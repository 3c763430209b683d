/*
 * Gson type token for a list of ProfileBean, used by getProfileMap in UserDataStore.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.ProfileBean;

import java.util.List;

final class ProfileListTypeToken extends TypeToken<List<ProfileBean>> {
}
