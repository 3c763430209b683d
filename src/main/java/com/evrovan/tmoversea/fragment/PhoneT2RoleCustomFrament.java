package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * The page FragmentPage opens as roleCustomT2 from a T2 contact's role list: a role of the
 * family's own (level 3) by the name typed; the contact's current custom role ("roleName",
 * "Photo", "PortraitId") fills it first. Saving hands it back as "RingBean"; a blank name is
 * refused.
 */
public class PhoneT2RoleCustomFrament extends BasePageFragment {
    EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_role_custom_t2, container, false);
        nameInput = (EditText) view.findViewById(R.id.page_role_custom_t2_name);
        nameInput.setText(getArguments().getString("roleName"));
        view.findViewById(R.id.page_role_custom_t2_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_role_custom_t2));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.page_role_custom_t2_save) {
            return;
        }
        String name = nameInput.getText().toString().trim();
        if (AppUtils.isBlank(name)) {
            ToastHelper.showToastRes(R.string.page_role_name_empty);
            return;
        }
        RingBean ring = new RingBean();
        ring.level = 3;
        ring.role_name = name;
        ring.photo = getArguments().getString("Photo");
        ring.portrait_id = getArguments().getLong("PortraitId");
        pageActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("RingBean", ring));
        pageActivity.finish();
    }
}
