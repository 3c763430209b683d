package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.adapter.RingListAdapter;
import com.evrovan.tmoversea.bean.RingBean;

import java.util.List;

/**
 * A tap on a role of the role list (level 1 or, on the other-role screen, level 2) selects it and
 * plays its ring; the screen's OK button returns the selection.
 */
class RoleListItemClickListener implements AdapterView.OnItemClickListener {

    final PhoneRoleActivity roleActivity;
    final PhoneOtherRoleActivity otherRoleActivity;

    RoleListItemClickListener(PhoneRoleActivity activity) {
        this.roleActivity = activity;
        this.otherRoleActivity = null;
    }

    RoleListItemClickListener(PhoneOtherRoleActivity activity) {
        this.roleActivity = null;
        this.otherRoleActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RingListAdapter adapter = roleActivity != null ? roleActivity.ringAdapter : otherRoleActivity.ringAdapter;
        List<RingBean> rings = roleActivity != null ? roleActivity.ringList : otherRoleActivity.ringList;
        if (rings == null || position < 0 || position >= rings.size()) {
            return;
        }
        adapter.setSelectedPosition(position, false);
        RingItemClickListener.playRing(rings.get(position));
    }

}
