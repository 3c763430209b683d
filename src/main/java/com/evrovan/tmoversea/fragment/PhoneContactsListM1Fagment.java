package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.PhoneAddM1ContactsActivity;
import com.evrovan.tmoversea.activity.PhoneEditM1ContactsActivity;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.database.ContactDao;

import java.util.ArrayList;
import java.util.List;

/**
 * The page FragmentPage opens as contactList for the watch ("user_id") of the M1 kind: the
 * watch's contacts, a row each (role and number), from the table the M1 editors save into; the
 * stored list shows at once and the server's (the contact info answer) replaces it. A row opens the
 * contact's editor, the add row a new contact's; what they saved is shown on return.
 */
public class PhoneContactsListM1Fagment extends BasePageFragment
        implements AdapterView.OnItemClickListener, ResultCallback {
    final List<ContactBean> contacts = new ArrayList<ContactBean>();
    ArrayAdapter<String> adapter;
    String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_contact_list_m1, container, false);
        userId = getArguments().getString("user_id");
        ListView list = (ListView) view.findViewById(R.id.page_contacts_list);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        view.findViewById(R.id.page_contacts_add).setOnClickListener(this);
        onSuccess();
        ContactDataManager.requestContactDetail(inflater.getContext(), userId, 0, this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_contact_list));
    }

    /** The stored list is shown again (the server's answer or an editor's save changed it). */
    @Override
    public void onSuccess(Object... values) {
        contacts.clear();
        contacts.addAll(ContactDao.getInstance().getOtherDeviceContacts(userId));
        adapter.clear();
        for (ContactBean contact : contacts) {
            adapter.add(contact.role_name + "  " + contact.phone);
        }
    }

    @Override
    public void onFailure(Object... values) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PhoneEditM1ContactsActivity.class);
        intent.putExtra("timoId", userId);
        intent.putExtra("ContactBean", contacts.get(position));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.page_contacts_add) {
            startActivityForResult(new Intent(getActivity(), PhoneAddM1ContactsActivity.class).putExtra("timoId", userId), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onSuccess();
    }
}
