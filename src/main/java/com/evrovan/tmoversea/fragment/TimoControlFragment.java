package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

/**
 * The watch's calls and SMS ("user_id"): call blocking with its recent blocked calls, SMS
 * blocking and the SOS SMS, each on its own page with the watch's current setting.
 */
public class TimoControlFragment extends BasePageFragment {
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timo_control, container, false);
        userId = getArguments() == null ? null : getArguments().getString("user_id");
        view.findViewById(R.id.control_call_row).setOnClickListener(this);
        view.findViewById(R.id.control_sms_row).setOnClickListener(this);
        view.findViewById(R.id.control_sos_row).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_watch_control));
    }

    @Override
    public void onClick(View v) {
        DeviceBean device = MemberDeviceUtils.findDevice(userId);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        switch (v.getId()) {
            case R.id.control_call_row:
                bundle.putInt("switch_status", device == null ? 0 : device.watch_setting.contact_filter_closed);
                FragmentPage.interceptCall.start(activity, bundle);
                break;
            case R.id.control_sms_row:
                bundle.putInt("switch_status", device == null ? 0 : device.watch_setting.strange_sms_filter);
                FragmentPage.interceptMessage.start(activity, bundle);
                break;
            case R.id.control_sos_row:
                TimoConfigInfoBean.SOSControl.title = getString(R.string.control_sos);
                TimoConfigInfoBean.SOSControl.name = getString(R.string.control_sos_name);
                TimoConfigInfoBean.SOSControl.desc = getString(R.string.control_sos_desc);
                FragmentPage.sosMsgControl.start(activity, bundle);
                break;
            default:
                break;
        }
    }
}
