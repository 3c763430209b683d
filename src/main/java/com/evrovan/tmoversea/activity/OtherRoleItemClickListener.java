/*
 * When a role row is tapped, it marks that position as checked in the activity's adapter and then
 * calls returnResult. The row is checked before returnResult runs.
 */
package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

class OtherRoleItemClickListener implements AdapterView.OnItemClickListener {

    final OtherRoleActivity activity;
    
    OtherRoleItemClickListener(OtherRoleActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.setChecked(position, true);
        activity.returnResult();
    }

}
