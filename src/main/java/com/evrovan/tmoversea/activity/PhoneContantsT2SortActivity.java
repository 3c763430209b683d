package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.database.ContactDao;
import com.evrovan.tmoversea.views.draglistviews.DragListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Sorts the watch's contacts: a row is dragged to its new place, and saving sends the list in
 * the new order (places 1..n) to the watch.
 */
public class PhoneContantsT2SortActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = "PhoneContantsT2SortActivity";

    String timoId;
    ContactSortAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_sort);
        timoId = getIntent().getStringExtra("timoId");

        setTitleText(R.string.contacts_sort);
        setLeftButton(R.drawable.bg_title, this);
        setRightText(R.string.contact_save, this);

        adapter = new ContactSortAdapter(this, ContactDao.getInstance().getContacts(timoId));
        DragListView listView = (DragListView) findViewById(R.id.sort_list);
        listView.setAdapter(adapter);
        listView.setDragListener(new ContactDragListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.right_text) {
            saveOrder();
        }
    }

    private void saveOrder() {
        List<ContactBean> contacts = new ArrayList<ContactBean>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ContactBean contact = adapter.getContact(i);
            contact.idx = i + 1;
            contacts.add(contact);
        }
        ContactDataManager.syncContacts(timoId, contacts, new FinishCallback(this));
    }
}
