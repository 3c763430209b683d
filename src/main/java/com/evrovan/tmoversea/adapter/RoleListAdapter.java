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
import com.evrovan.tmoversea.bean.RoleBean;

import java.util.List;

/**
 * 家庭角色列表适配器: one row per role (picture and name); at most one row is selected, marked
 * with a tick, and getSelectedRole hands it back (null while none is).
 */
public class RoleListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RoleBean> roles;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 当前选中的位置, -1 when none.
     */
    private int selectedPosition = -1;

    public RoleListAdapter(Context context, List<RoleBean> roles) {
        inflater = LayoutInflater.from(context);
        this.roles = roles;
    }

    /**
     * Selects the row at position (-1 selects none); refresh redraws the list at once.
     */
    public void setSelection(int position, boolean refresh) {
        selectedPosition = position;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    public void select(int position, boolean refresh) {
        setSelection(position, refresh);
    }

    /**
     * Ticks the row, or takes the tick away from it, and redraws the list.
     */
    public void setChecked(int position, boolean checked) {
        if (checked) {
            setSelection(position, true);
        } else if (selectedPosition == position) {
            setSelection(-1, true);
        }
    }

    public RoleBean getSelectedRole() {
        if (roles == null || selectedPosition < 0 || selectedPosition >= roles.size()) {
            return null;
        }
        return roles.get(selectedPosition);
    }

    @Override
    public int getCount() {
        return roles == null ? 0 : roles.size();
    }

    @Override
    public Object getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.role_list_item, parent, false);
        }
        RoleBean role = roles.get(position);
        ((TextView) convertView.findViewById(R.id.role_item_name)).setText(role.role_name);
        ImageView photo = (ImageView) convertView.findViewById(R.id.role_item_photo);
        if (role.photo != null && role.photo.length() > 0) {
            imageLoader.displayImage(role.photo, photo);
        } else {
            imageLoader.cancelDisplayTask(photo);
            photo.setImageDrawable(null);
        }
        convertView.findViewById(R.id.role_item_check)
                .setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
