/*
 * Gson type token capturing List<MemberBean> for deserialization, holding the HttpCallback given
 * at construction.
 */
package com.evrovan.tmoversea.http;

import com.google.gson.reflect.TypeToken;
import com.evrovan.tmoversea.bean.MemberBean;

import java.util.List;

class MemberListType extends TypeToken<List<MemberBean>> {
	final HttpCallback request;
	MemberListType(HttpCallback r) {
		super();
		request = r;
	}
}
