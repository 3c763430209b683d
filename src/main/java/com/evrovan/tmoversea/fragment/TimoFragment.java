package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;

import java.util.List;

/**
 * The watch tab: a row for each watch bound in the family, with the watch's name; tapping a row
 * opens that watch's page (FragmentPage.homeMoreFunction, with the watch's device). The home
 * screen's map header (tagged "map") is told the first watch, whose position it shows.
 */
public class TimoFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout watchList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_timo, null);
            watchList = (LinearLayout) rootView.findViewById(R.id.timo_watch_list);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        watchList.removeAllViews();
        List<Member> watches = MemberDeviceUtils.getBoundMembers();
        for (Member member : watches) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_timo_watch, watchList, false);
            row.setText(MemberDeviceUtils.getMemberName(member.user_id));
            row.setTag(member.user_id);
            row.setOnClickListener(this);
            watchList.addView(row);
        }
        Fragment map = getFragmentManager().findFragmentByTag("map");
        if (map instanceof TeemoIdListener && !watches.isEmpty()) {
            ((TeemoIdListener) map).onTeemoIdChanged(watches.get(0).user_id);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.timo_watch_row) {
            Bundle args = new Bundle();
            args.putSerializable("Device", MemberDeviceUtils.findDevice((String) v.getTag()));
            FragmentPage.homeMoreFunction.start(getActivity(), args);
        }
    }
}
