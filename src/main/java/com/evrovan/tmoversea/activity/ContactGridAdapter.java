package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;

import java.util.List;

/**
 * The watch's contacts as grid cells: avatar, role, number and place of each.
 */
class ContactGridAdapter extends BaseAdapter {

    final Context context;
    final List<ContactBean> contacts;

    ContactGridAdapter(Context context, List<ContactBean> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactGridViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_grid, parent, false);
            holder = new ContactGridViewHolder(this);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.grid_root);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.grid_left);
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.contact_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.contact_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.contact_phone);
            holder.labelText = (TextView) convertView.findViewById(R.id.contact_label);
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.grid_right);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.grid_delete);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.grid_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ContactGridViewHolder) convertView.getTag();
        }
        ContactBean contact = contacts.get(position);
        holder.nameText.setText(contact.role_name);
        holder.phoneText.setText(contact.phone);
        holder.labelText.setText(String.valueOf(contact.idx));
        return convertView;
    }

}
