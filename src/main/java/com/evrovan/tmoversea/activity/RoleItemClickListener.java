package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking a role in the list selects that row and returns it straight away.
 */
class RoleItemClickListener implements AdapterView.OnItemClickListener {

    final RoleChoiceActivity activity;

    RoleItemClickListener(RoleChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.roleAdapter.setSelection(position, true);
        activity.returnSelectedRole();
    }
}
