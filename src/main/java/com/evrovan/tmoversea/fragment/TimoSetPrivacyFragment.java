package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.FriendApi;

/**
 * The watch's privacy ("user_id"): whether the watch's friends see its friend circle. The switch
 * shows the server's answer (PRIVACY_STATUS); a tap sets the other value (SET_TIMELINE_OPEN) and
 * the switch turns once the server takes it.
 */
public class TimoSetPrivacyFragment extends BasePageFragment {
    String userId;
    int timelineOpen;
    ImageView timelineSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timo_set_privacy, container, false);
        userId = getArguments() == null ? null : getArguments().getString("user_id");
        timelineSwitch = (ImageView) view.findViewById(R.id.privacy_timeline_switch);
        timelineSwitch.setOnClickListener(this);
        showSwitch();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_watch_privacy));
        FriendApi.fetchPrivacyStatus(userId, new PrivacyStatusListener(this));
    }

    final void showSwitch() {
        timelineSwitch.setImageResource(timelineOpen == 1 ? R.drawable.switch_on : R.drawable.switch_off);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacy_timeline_switch) {
            int open = timelineOpen == 1 ? 0 : 1;
            FriendApi.setTimelineVisibility(userId, open, new TimelineOpenListener(this, open));
        }
    }
}
