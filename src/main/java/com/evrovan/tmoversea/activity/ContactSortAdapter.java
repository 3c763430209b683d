package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;

import java.util.List;

/**
 * The watch's contacts in the order being set: place, role and number of each.
 */
class ContactSortAdapter extends ArrayAdapter<ContactBean> {

    ContactSortAdapter(Context context, List<ContactBean> contacts) {
        super(context, 0, contacts);
    }

    ContactBean getContact(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_sort, parent, false);
        }
        ContactBean contact = getItem(position);
        ((TextView) convertView.findViewById(R.id.sort_index)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.sort_name)).setText(contact.role_name);
        ((TextView) convertView.findViewById(R.id.sort_phone)).setText(contact.phone);
        return convertView;
    }

}
