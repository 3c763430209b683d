package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

import java.util.List;

/**
 * The numbers of a picked phone-book contact, one row each.
 */
class NumberListAdapter extends BaseAdapter {

    final Context context;
    final PhoneM1ContactsActivity activity;
    final List<String> phones;

    NumberListAdapter(Context context, PhoneM1ContactsActivity activity, List<String> phones) {
        this.context = context;
        this.activity = activity;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_phone, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.item_text)).setText(phones.get(position));
        return convertView;
    }

}
