/*
 * Handles taps in SelectBabysActivity's member list. The last row opens SetBabyDataActivity to add
 * a member. Any other row acts only while clickEnabled is true. If productVersion is above T1's
 * code, it opens SetBabyDataActivity with that member; otherwise it shows the member menu. It then
 * sets clickEnabled to false.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.DeviceModel;

class SelectBabyItemClickListener implements AdapterView.OnItemClickListener {


    final SelectBabysActivity activity;

    SelectBabyItemClickListener(SelectBabysActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The add row opens the profile screen with no member attached, passing the product
        // version and the scanned watch.
        if (position == activity.adapter.getCount() - 1) {
            Intent intent = new Intent();
            intent.putExtra("product_version", activity.productVersion);
            intent.putExtra("timo_code", activity.timoCode);
            intent.putExtra("watch_user_id", activity.watchUserId);
            intent.setClass(activity, SetBabyDataActivity.class);
            activity.startActivity(intent);
        } else {
            // Rows before the last index members by position, so the adapter must list members in
            // the same order with the add row at the end.
            UserInfo.Member member = (UserInfo.Member) activity.members.get(position);
            if (activity.clickEnabled) {
                if (activity.productVersion > DeviceModel.T1.getCode()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("member", member);
                    intent.putExtras(bundle);

                    intent.putExtra("product_version", activity.productVersion);
                    intent.putExtra("timo_code", activity.timoCode);
                    intent.setClass(activity, SetBabyDataActivity.class);
                    activity.startActivity(intent);
                } else {
                    SelectBabysActivity.showMemberMenu(activity, view, member);
                }
                // The lock covers both branches; BindFamilyResponseHandler is one place that sets
                // it back to true.
                activity.clickEnabled = false;
            }
        }
    }
}
