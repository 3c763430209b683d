/*
 * Gson type token capturing List<AlarmRingInfoBean> for deserialization, also holding the
 * HttpCallback given at construction.
 */
package com.evrovan.tmoversea.http;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.AlarmRingInfoBean;

import java.util.List;

class AlarmRingListType extends TypeToken<List<AlarmRingInfoBean>> {
	final HttpCallback request;
	AlarmRingListType(HttpCallback r) {
		super();
		request = r;
	}
}
