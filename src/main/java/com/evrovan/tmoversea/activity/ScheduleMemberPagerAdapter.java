package com.evrovan.tmoversea.activity;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.UserInfo;

import java.util.List;

/**
 * One page per member on the schedule screen, showing the member's name.
 */
class ScheduleMemberPagerAdapter extends PagerAdapter {
    final List<UserInfo.Member> members;

    ScheduleMemberPagerAdapter(List<UserInfo.Member> members) {
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView page = new TextView(container.getContext());
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20);
        page.setText(members.get(position).name);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
