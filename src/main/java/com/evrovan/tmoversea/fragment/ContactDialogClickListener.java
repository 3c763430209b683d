/*
 * Click handler for a dialog button. It opens the contact page that fits the device's watch model,
 * passes the member's user id, and then closes the dialog. The model comes from
 * bean.product_version, compared against DeviceModel codes. Two model groups lead to two different
 * pages, and each page is started for a result with request code 0 from the fragment's activity.
 */
package com.evrovan.tmoversea.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.DeviceModel;

final class ContactDialogClickListener implements View.OnClickListener {
    final DeviceBean bean;
    final UserInfo.Member member;
    final HomeMoreFuncitonFragment fragment;
    final AlertDialog dialog;

    ContactDialogClickListener(DeviceBean bean, UserInfo.Member member, HomeMoreFuncitonFragment fragment, AlertDialog dialog) {
        this.bean = bean;
        this.member = member;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A product_version outside both groups starts no page, but the dialog below is still
        // dismissed.
        int productVersion = bean.product_version;
        Intent intent = new Intent();
        Bundle bundle;
        // T2, T2B and B2 go to contactT2List. The second group goes to contactList.
        if ((productVersion == DeviceModel.T2.getCode())
                || (productVersion == DeviceModel.T2B.getCode())
                || (productVersion == DeviceModel.B2.getCode())) {
            bundle = new Bundle();
            bundle.putString("user_id", member.user_id);
            FragmentPage.contactT2List.startForResult(fragment.getActivity(),bundle,0);
        } else if ((productVersion == DeviceModel.E1.getCode())
                || (productVersion == DeviceModel.M1.getCode())
                || (productVersion == DeviceModel.M1C.getCode())
                || (productVersion == DeviceModel.OverSea.getCode())
                || (productVersion == DeviceModel.E2.getCode())
                || (productVersion == DeviceModel.T3.getCode())
                || (productVersion == DeviceModel.M2.getCode())
                || (productVersion == DeviceModel.M2C.getCode())) {
            bundle = new Bundle();
            bundle.putString("user_id", member.user_id);
            FragmentPage.contactList.startForResult(fragment.getActivity(),bundle,0);
        }
        // Runs after either branch and also when no model matched, so every click closes the
        // dialog.
        dialog.dismiss();
    }
}
