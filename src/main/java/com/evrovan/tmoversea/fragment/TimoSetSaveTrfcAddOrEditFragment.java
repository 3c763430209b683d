package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.WifiInfoBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dataManager.WifiDataManager;
import com.evrovan.tmoversea.utils.AppUtils;

/**
 * The page FragmentPage opens as timoSetSaveTrfcAddOrDel from the watch's Wi-Fi list: the
 * network ("bean", its name fixed) or one the user names, with its password; connect sends both
 * to the watch ("user_id") and, once it connected, hands back "action_type", the network as
 * "bean" (available) and "is_loading". A refused connect (a wrong password) keeps the page with
 * the server's message.
 */
public class TimoSetSaveTrfcAddOrEditFragment extends BasePageFragment {
    EditText nameInput;
    EditText passwordInput;
    WifiInfoBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_wifi_add_or_edit, container, false);
        nameInput = (EditText) view.findViewById(R.id.page_wifi_name);
        passwordInput = (EditText) view.findViewById(R.id.page_wifi_password);
        bean = (WifiInfoBean) getArguments().getSerializable("bean");
        if (bean != null) {
            nameInput.setText(bean.getSsid());
            nameInput.setEnabled(false);
        }
        view.findViewById(R.id.page_wifi_connect).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(bean == null ? getString(R.string.page_save_traffic_edit) : bean.getSsid());
    }

    @Override
    public void onClick(View v) {
        String ssid = nameInput.getText().toString().trim();
        if (v.getId() != R.id.page_wifi_connect || AppUtils.isBlank(ssid)) {
            return;
        }
        String passwd = passwordInput.getText().toString();
        if (bean == null || nameInput.isEnabled()) {
            bean = new WifiInfoBean();
            bean.setSsid(ssid);
            bean.setMannualAdd(true);
            bean.setPasswdNeeded(passwd.isEmpty() ? 0 : 1);
        }
        WifiDataManager.connectWifi(getArguments().getString("user_id"), bean.getSsid(), bean.getBssid(),
                passwd.isEmpty() ? null : passwd, bean.getAnthMode(), bean.getPasswdNeeded(), bean.getType(),
                new ResultCallback() {
                    @Override
                    public void onSuccess(Object... values) {
                        bean.setId((String) values[0]);
                        bean.setIsAvaliable(1);
                        bean.setLoading(false);
                        pageActivity.setResult(Activity.RESULT_OK, new Intent()
                                .putExtra("action_type", getArguments().getString("action_type"))
                                .putExtra("bean", bean).putExtra("is_loading", false));
                        pageActivity.finish();
                    }

                    @Override
                    public void onFailure(Object... values) {
                    }
                });
    }
}
