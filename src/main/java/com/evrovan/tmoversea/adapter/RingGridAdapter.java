/*
 * Grid adapter that shows each ring's photo, role name and a selected or unselected marker.
 * selectedPosition starts at -1, meaning nothing is selected. setSelectedPosition refreshes the
 * grid, and getSelectedRing returns the bean only for an in-range index. displayMode decides
 * whether names are drawn, and photos load through the ImageLoader singleton with its default
 * display options.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RingBean;

import java.util.List;

/**
 * 铃声适配器
 */
public class RingGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<RingBean> ringList;

    private int selectedPosition;

    /**
     * Read only in getView. setDisplayMode does not refresh the grid, so a new mode shows as cells
     * are next drawn.
     */
    private int displayMode;

    private ImageLoader imageLoader;

    public RingGridAdapter(Context context, List<RingBean> list) {
        inflater = LayoutInflater.from(context);
        ringList = list;
        selectedPosition = -1;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return ringList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, rather than the RingBean; getSelectedRing gives the
        // bean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The list must cover position. ringList is the caller's list, not a copy, so changing it
        // needs notifyDataSetChanged.
        RingBean ring = ringList.get(position);
        RingItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_pull_list_item, viewGroup, false);
            holder = new RingItemViewHolder();
            holder.roleNameView = (TextView) convertView.findViewById(R.id.role_name);
            holder.selectedIndicator = (ImageView) convertView.findViewById(R.id.ring_album_ring_select);
            holder.photoView = (ImageView) convertView.findViewById(R.id.image_view);
            convertView.setTag(holder);
        } else {
            holder = (RingItemViewHolder) convertView.getTag();
        }
        // From mode 3 up the name is cleared, so a recycled cell shows no name.
        if (displayMode < 3) {
            holder.roleNameView.setText(ring.role_name);
        } else {
            holder.roleNameView.setText("");
        }
        holder.selectedIndicator.setImageResource(R.drawable.fragment_pull_list_unselected);
        // Both branches set the marker because a recycled cell may still show another position's
        // state.
        if (selectedPosition == position) {
            holder.selectedIndicator.setImageResource(R.drawable.fragment_pull_list_selected);
        } else {
            holder.selectedIndicator.setImageResource(R.drawable.fragment_pull_list_unselected);
        }
        imageLoader.displayImage(ring.photo, holder.photoView);
        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public RingBean getSelectedRing() {
        // Example: with three rings, index 2 returns the third ring, while -1 or 3 returns null; a
        // null or empty list also returns null.
        boolean valid = (ringList != null) && (ringList.size() > 0) && (selectedPosition >= 0)
                && (selectedPosition < ringList.size());
        return valid ? ringList.get(selectedPosition) : null;
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }
}
