/*
 * Gson type token for a List of MemberBean, used by TimelineCache.parseFamilyMembers.
 */
package com.evrovan.tmoversea.dataManager;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.MemberBean;

import java.util.List;

final class MemberListTypeToken extends TypeToken<List<MemberBean>> {
}
