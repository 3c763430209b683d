package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the custom group's member grid opens that member's profile.
 */
final class CustomMemberClickListener implements AdapterView.OnItemClickListener {
    final ChatGroupCustomActivity activity;

    CustomMemberClickListener(ChatGroupCustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SingleMemberClickListener.openProfile(activity, activity.contact.member.get(position),
                activity.session.type);
    }
}
