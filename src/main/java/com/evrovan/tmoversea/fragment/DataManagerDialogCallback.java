/*
 * Connects a dialog's buttons to DataManagerDialogHelper. Confirming calls onConfirmed and
 * cancelling does nothing, so the helper only learns of confirmations.
 */
package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.DataManagerDialogHelper;
import com.evrovan.tmoversea.dialog.DialogCallback;

final class DataManagerDialogCallback implements DialogCallback {
    final DataManagerDialogHelper manager;

    DataManagerDialogCallback(DataManagerDialogHelper manager) {
        this.manager = manager;
    }

    @Override
    public void onConfirm() {
        manager.onConfirmed();
    }

    @Override
    public void onCancel() {

    }
}
