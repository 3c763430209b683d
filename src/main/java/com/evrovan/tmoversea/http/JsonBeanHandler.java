/*
 * Decodes a JSON reply into the bean type a subclass names and reports it to a BeanCallback. Code
 * 200 delivers the data, other codes deliver the code and message, and a transport failure
 * delivers code 0.
 */
package com.evrovan.tmoversea.http;

import android.content.Context;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.BasePageBean;
import com.evrovan.tmoversea.utils.JsonUtils;
import com.evrovan.tmoversea.utils.ResourceUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

import java.lang.reflect.Type;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
* <b>JSON 解析</b><br>
* <br>
* <b>Description:</b><br>
* JSON data 数据解析
*
*/
public abstract class JsonBeanHandler<T> extends HttpCallback {
	private BeanCallback<T> callback;
	private Context context;

	public abstract Type getBeanType();

	public JsonBeanHandler(Context context, String requestUrl, boolean statLog, BeanCallback<T> callback) {
		super(context, requestUrl, statLog);
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onSuccessJson(JSONObject data) {
		if (data != null && StringUtils.isNotBlank(data.toString())) {
			Type type = getBeanType();
			// getBeanType must describe a BasePageBean subtype, because the result is cast to it;
			// the data reaches the callback through an unchecked cast to T.
			BasePageBean pageBean =(BasePageBean)JsonUtils.fromJson(data.toString(), type);
			if (pageBean != null) {
				if (pageBean.getCode() == 200) {
					callback.onSuccess((T) pageBean.getData());
				} else {
					// Codes 2136 and 1006 skip the toast but still reach onError.
					if(pageBean.getCode() != 2136 && pageBean.getCode() != 1006)
					ToastHelper.showToast(pageBean.getMessage());
					callback.onError(pageBean.getCode(), pageBean.getMessage());
				}
			} else {
				// An unparsable reply only shows a toast; the callback is not called.
				ToastHelper.showToastRes(R.string.try_again_later);
			}
		} else {
			ToastHelper.showToastRes(R.string.try_again_later);
		}

	}

	@Override
	public void onFailure(Throwable ex) {
		callback.onError(0, ResourceUtils.getString3(R.string.try_again_later) + "|"+ex.getMessage());
		ToastHelper.showToastRes(R.string.pase_golab_failure);
	}

}
