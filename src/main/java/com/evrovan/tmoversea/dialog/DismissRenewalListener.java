package com.evrovan.tmoversea.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.evrovan.tmoversea.bean.DeviceBean;

/**
 * The "later" button of the renewal reminder: closes it; for 30 and 15 days left the bucket counts
 * as reminded, while the last week keeps reminding.
 */
final class DismissRenewalListener implements View.OnClickListener {

    final DeviceBean mInfo;
    final AlertDialog dialog;

    DismissRenewalListener(DeviceBean mInfo, AlertDialog dialog) {
        this.mInfo = mInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.markRenewalReminded(mInfo);
        dialog.dismiss();
    }
}
