/*
 * Shows one on/off setting on a shared page layout, leaving visible only a name, a description and
 * a switch image. The starting state comes from the "switch_status" argument and is drawn at once,
 * while a request for the stored value is sent with a load callback. A tap on the switch flips
 * switchStatus, redraws the image and sends the new value with a save callback.
 */
package com.evrovan.tmoversea.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TimoConfigInfoBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;

public class SosMsgControlFragment extends BasePageFragment implements View.OnClickListener{

    private ImageView iconView;
    private TextView nameText;
    private RelativeLayout titleLayout;
    private RelativeLayout descLayout;
    private LinearLayout linearContainer;
    private TextView stateText;
    private TextView descText;
    private ImageView switchImage;

    /**
     * 0 selects one switch image and any other value selects the second. A missing argument leaves
     * it at 0.
     */
    int switchStatus;


    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; later lookups go through pageActivity rather than through this
        // returned view.
        return inflater.inflate(2130903500, null);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The views must be found before the other steps write to them. readArguments runs before
        // setupContent so the first drawn image reflects the argument.
        super.onActivityCreated(savedInstanceState);
        findViews();
        readArguments();
        setupContent();
    }

    private void findViews() {

        iconView = (ImageView) pageActivity.findViewById(2131624560);
        nameText = (TextView) pageActivity.findViewById(2131624166);
        titleLayout = (RelativeLayout)  pageActivity.findViewById(R.id.manuintr_rl_2);
        descLayout = (RelativeLayout)  pageActivity.findViewById(R.id.manuintr_rl_5);
        linearContainer = (LinearLayout)  pageActivity.findViewById(R.id.manuintr_ll_wb);
        descText = (TextView)  pageActivity.findViewById(R.id.manuintr_tv_csnr);
        switchImage =(ImageView)  pageActivity.findViewById(R.id.knmangao_img_switch);
        stateText = (TextView)  pageActivity.findViewById(R.id.manuintr_tv_wb);
        switchImage.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if(args != null) {
            switchStatus = args.getInt("switch_status");
        }
    }

    private void setupContent() {
        // The title's left button gets this fragment as its click listener, so its taps reach
        // onClick.
        pageActivity.setTitleLeftButton(2130837812, this);
        pageActivity.setTitleText(TimoConfigInfoBean.SOSControl.title);
        linearContainer.setVisibility(View.GONE);
        descLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        stateText.setVisibility(View.GONE);
        switchImage.setVisibility(View.VISIBLE);
        nameText.setText(TimoConfigInfoBean.SOSControl.name);
        descText.setText(TimoConfigInfoBean.SOSControl.desc);
        // The load request is sent first, but the image is drawn right away from the argument
        // value.
        loadConfig();
        updateSwitchImage();
    }

    final void updateSwitchImage() {
        if(switchStatus == 0) {
            switchImage.setImageResource(2130838663);
        } else {
            switchImage.setImageResource(2130838664);
        }
    }

    private void loadConfig() {
        OtherFunctionHttpManager.getSosSwitch(new SosSwitchLoadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.knmangao_img_switch:
                // 1 becomes 0 and any other value, 0 included, becomes 1. The image changes before
                // the save request, so the switch updates without waiting for the reply.
                switchStatus = switchStatus == 1 ? 0 : 1;
                updateSwitchImage();
                saveSwitchStatus();
                break;
            // A second view id closes the host activity.
            case 2131624757:
                pageActivity.finish();
                break;
        }
    }

    private void saveSwitchStatus() {
        OtherFunctionHttpManager.setSosSwitch(switchStatus, new SosSwitchSaveCallback(this));
    }


}
