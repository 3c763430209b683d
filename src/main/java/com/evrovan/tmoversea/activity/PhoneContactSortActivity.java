package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sorts the watch's contacts by moving rows up one place at a time; saving sends the new order
 * (the contact ids, comma-separated) to the server, and the stored list takes it once accepted.
 */
public class PhoneContactSortActivity extends BaseActivity implements View.OnClickListener {

    String timoId;
    List<ContactBean> sortedContacts = new ArrayList<ContactBean>();
    /**
     * The contact ids in their new order, comma-separated, as last sent.
     */
    String sortOrder;

    private LinearLayout rowContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_sort_rows);
        timoId = getIntent().getStringExtra("timoId");
        rowContainer = (LinearLayout) findViewById(R.id.sort_rows);

        setTitleText(R.string.contacts_sort);
        setLeftButton(R.drawable.bg_title, this);
        setRightText(R.string.contact_save, this);

        sortedContacts.addAll(ContactDao.getInstance().getContacts(timoId));
        Collections.sort(sortedContacts, new ContactIndexComparator(this));
        showRows();
    }

    @SuppressLint("InflateParams")
    private void showRows() {
        rowContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < sortedContacts.size(); i++) {
            View row = inflater.inflate(R.layout.item_contact_sort_row, null);
            ContactSortViewHolder holder = new ContactSortViewHolder(this);
            holder.contact = sortedContacts.get(i);
            holder.indexText = (TextView) row.findViewById(R.id.sort_index);
            holder.iconImage = (ImageView) row.findViewById(R.id.sort_icon);
            holder.nameText = (TextView) row.findViewById(R.id.sort_name);
            holder.phoneText = (TextView) row.findViewById(R.id.sort_phone);
            holder.labelText = (TextView) row.findViewById(R.id.sort_label);
            holder.deleteImage = (ImageView) row.findViewById(R.id.sort_delete);
            holder.dragImage = (ImageView) row.findViewById(R.id.sort_up);

            holder.indexText.setText(String.valueOf(i + 1));
            holder.nameText.setText(holder.contact.role_name);
            holder.phoneText.setText(holder.contact.phone);
            holder.labelText.setText(holder.contact.ext.isEmpty() ? "" : holder.contact.ext.get(0));
            holder.deleteImage.setVisibility(View.GONE);
            holder.dragImage.setTag(holder);
            holder.dragImage.setOnClickListener(this);
            rowContainer.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.right_text) {
            saveOrder();
        } else if (v.getId() == R.id.sort_up) {
            int position = sortedContacts.indexOf(((ContactSortViewHolder) v.getTag()).contact);
            if (position > 0) {
                Collections.swap(sortedContacts, position, position - 1);
                showRows();
            }
        }
    }

    private void saveOrder() {
        StringBuilder order = new StringBuilder();
        for (ContactBean contact : sortedContacts) {
            if (order.length() > 0) {
                order.append(",");
            }
            order.append(contact.user_id);
        }
        sortOrder = order.toString();

        RequestParams params = new RequestParams();
        params.put("order", sortOrder);
        params.put("token", AppPreferences.getInstance().getToken());
        params.put("user_id", timoId);
        new ContactSortErrorHandler(this).post(this, ApiUrls.CONTACT_SORT, params,
                new ContactSortSaveCallback(this, this, ApiUrls.CONTACT_SORT, true));
    }
}
