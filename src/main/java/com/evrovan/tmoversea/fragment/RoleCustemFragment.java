package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.bean.RoleBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * The page FragmentPage opens as roleCustem: a role name of the user's own ("roleName" fills it
 * first) with the portrait it was opened with ("portraitUrl" from the role choice, "PortraitUrl"
 * from an M2 watch's contact). Saving hands it back as "RoleBean" (role choice) and "Portraits"
 * (contact editor); a blank name is refused.
 */
public class RoleCustemFragment extends BasePageFragment {
    EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_role_custom, container, false);
        nameInput = (EditText) view.findViewById(R.id.page_role_custom_name);
        nameInput.setText(getArguments().getString("roleName"));
        view.findViewById(R.id.page_role_custom_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_role_custom));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.page_role_custom_save) {
            return;
        }
        String name = nameInput.getText().toString().trim();
        if (AppUtils.isBlank(name)) {
            ToastHelper.showToastRes(R.string.page_role_name_empty);
            return;
        }
        Bundle args = getArguments();
        String photo = args.containsKey("portraitUrl") ? args.getString("portraitUrl") : args.getString("PortraitUrl");
        RoleBean role = new RoleBean();
        role.role_name = name;
        role.photo = photo;
        PortraitPackageBean.Portraits portrait = new PortraitPackageBean.Portraits();
        portrait.tag = name;
        portrait.url = photo;
        portrait.id = args.getString("PortraitId");
        pageActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("RoleBean", role).putExtra("Portraits", portrait));
        pageActivity.finish();
    }
}
