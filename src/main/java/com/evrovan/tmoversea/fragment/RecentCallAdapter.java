/*
 * List adapter for recent calls on the call-intercept screen. Each row shows the phone number and
 * a time formatted from the stamp. It also has a button that adds the number to contacts through
 * the fragment, or appears grey and disabled when the call is already a contact. Rows reuse a
 * RecentViewHolder stored in the view tag. setItems only swaps the backing list, so callers call
 * notifyDataSetChanged afterwards.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RecentBean;
import com.evrovan.tmoversea.utils.AppUtils;

import java.util.List;

public class RecentCallAdapter extends BaseAdapter {

    final InterceptCallFragment fragment;
    private List<RecentBean> items;
    private Context context;

    @Override public Object getItem(int i) {
        return getItemView(i);
    }

    public RecentCallAdapter(InterceptCallFragment interceptCallFragment,
            Context context, List<RecentBean> items) {
        this.fragment = interceptCallFragment;
        this.items = items;
        this.context = context;
    }

    public void setItems(List<RecentBean> recentBeans) {
        this.items = recentBeans;
    }

    @Override public int getCount() {
        // A null list counts as empty, so the list shows no rows and getView is never asked for
        // one.
        return items != null ? items.size() : 0;
    }

    public View getItemView(int i) {
        return getView(i, null, null);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override public View getView(int i, View view, ViewGroup viewGroup) {
        final RecentBean detail = items.get(i);
        final RecentViewHolder viewHolder;
        // Only a new row is inflated and has its three text views looked up; a recycled row
        // carries its holder in the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_intercept_call_layout, null);
            viewHolder = new RecentViewHolder(this);
            viewHolder.phoneView = (TextView) view
                    .findViewById(R.id.tv_item_call_phone);
            viewHolder.numberView = (TextView) view
                    .findViewById(R.id.tv_item_call_num);
            viewHolder.timeView = (TextView) view
                    .findViewById(R.id.tv_item_call_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (RecentViewHolder) view.getTag();
        }

        // A new listener is set on every bind, so a recycled row adds the bean it now shows, not
        // the one it first held.
        viewHolder.phoneView.setOnClickListener(new RecentItemClickListener(this, detail));
        if (detail.isNowInContact) {
            //若该通话记录已在通讯录中，按钮显示为"已存在"且不可点击
            viewHolder.phoneView.setVisibility(View.VISIBLE);
            viewHolder.phoneView.setText(
                    fragment.getString(R.string.contact_exist));
            viewHolder.phoneView.setTextColor(Color.parseColor("#999999"));
            viewHolder.phoneView.setBackgroundResource(R.drawable.blue_corner_solid);
            viewHolder.phoneView.setEnabled(false);
        } else {
            // Both branches set every style property, because a recycled row may still carry the
            // other state.
            viewHolder.phoneView.setVisibility(View.VISIBLE);
            viewHolder.phoneView.setText(
                    fragment.getString(R.string.add_to_contact));
            viewHolder.phoneView.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.phoneView.setBackgroundResource(R.drawable.blue_solid_white_stroke);
            viewHolder.phoneView.setEnabled(true);
        }
        viewHolder.numberView.setText(detail.getPhone());
        viewHolder.timeView.setText(AppUtils.formatRelativeTime(detail.stamp));
        return view;
    }
}
