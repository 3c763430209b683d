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
 * The numbers of a contact picked from the phone book, one row each, to choose one from.
 */
class ContactPhoneAdapter extends BaseAdapter {

    final Context context;
    final List<String> phoneNumbers;

    ContactPhoneAdapter(Context context, List<String> phoneNumbers) {
        this.context = context;
        this.phoneNumbers = phoneNumbers;
    }

    @Override
    public int getCount() {
        return phoneNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        return phoneNumbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneAddRowHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_phone, null);
            holder = new PhoneAddRowHolder(this);
            holder.textView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (PhoneAddRowHolder) convertView.getTag();
        }
        holder.textView.setText(phoneNumbers.get(position));
        return convertView;
    }

}
