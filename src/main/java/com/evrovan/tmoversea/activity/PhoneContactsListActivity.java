package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ContactBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's contacts, one row each in their order on the watch. A row opens the contact's
 * editor, its delete button removes it from the watch; the menu adds a contact or sorts them.
 * The stored list shows at once and is replaced by the server's when it arrives.
 */
public class PhoneContactsListActivity extends BaseActivity implements View.OnClickListener {

    private final int editRequestCode = 4100;

    String userId;
    final List<ContactBean> contactList = new ArrayList<ContactBean>();
    final ContactDataManager contactManager = new ContactDataManager();
    /**
     * One holder for each row, in the order of contactList when the rows were built.
     */
    final List<ContactListViewHolder> viewList = new ArrayList<ContactListViewHolder>();

    private LinearLayout rowContainer;
    private TextView emptyText;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contacts_list);
        userId = getIntent().getStringExtra("timoId");

        rowContainer = (LinearLayout) findViewById(R.id.contacts_rows);
        emptyText = (TextView) findViewById(R.id.contacts_empty);
        setTitleText(R.string.contacts_list_title);
        setLeftButton(R.drawable.bg_title, this);
        setRightButton(R.drawable.contacts_menu_icon, new ShowPopupClickListener(this, findViewById(R.id.contacts_rows)));

        contactList.addAll(contactManager.loadContacts(userId));
        refreshList();
        refreshView();
        ContactDataManager.loadBabyContacts(userId, new ContactsReloadCallback(this));
    }

    /**
     * Builds one row for each contact.
     */
    @SuppressLint("InflateParams")
    final void refreshList() {
        rowContainer.removeAllViews();
        viewList.clear();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < contactList.size(); i++) {
            ContactBean contact = contactList.get(i);
            View row = inflater.inflate(R.layout.item_contact_list, null);
            ContactListViewHolder holder = new ContactListViewHolder(this);
            holder.contact = contact;
            holder.avatarImage = (ImageView) row.findViewById(R.id.contact_avatar);
            holder.nameText = (TextView) row.findViewById(R.id.contact_name);
            holder.phoneText = (TextView) row.findViewById(R.id.contact_phone);
            holder.labelText = (TextView) row.findViewById(R.id.contact_label);
            holder.addressText = (TextView) row.findViewById(R.id.contact_address);
            holder.statusText = (TextView) row.findViewById(R.id.contact_status);
            holder.deleteText = (TextView) row.findViewById(R.id.contact_delete);

            holder.nameText.setText(contact.role_name);
            holder.phoneText.setText(contact.phone);
            holder.labelText.setText(String.valueOf(contact.idx));
            holder.addressText.setText(contact.ext.size() > 0 ? contact.ext.get(0) : "");
            holder.statusText.setText(contact.auto_answer == 1 ? R.string.contact_auto_answer : R.string.contact_manual_answer);
            row.setTag(holder);
            row.setOnClickListener(this);
            holder.deleteText.setTag(holder);
            holder.deleteText.setOnClickListener(this);
            viewList.add(holder);
            rowContainer.addView(row);
        }
    }

    /**
     * Hides the rows of deleted contacts and shows the empty hint when none is left.
     */
    final void refreshView() {
        for (int i = 0; i < viewList.size() && i < rowContainer.getChildCount(); i++) {
            rowContainer.getChildAt(i).setVisibility(viewList.get(i).contact == null ? View.GONE : View.VISIBLE);
        }
        emptyText.setVisibility(contactList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void deleteContact(ContactBean contact, int position) {
        ContactDataManager.deleteContact(this, userId, contact, new DeleteContactCallback(this, position, contact));
    }

    /**
     * The menu: add a contact or sort them.
     */
    @SuppressLint("InflateParams")
    final void showPopup(View anchor) {
        View menu = LayoutInflater.from(this).inflate(R.layout.popup_contacts_menu, null);
        menu.findViewById(R.id.menu_add_contact).setOnClickListener(this);
        menu.findViewById(R.id.menu_sort_contacts).setOnClickListener(this);
        popupWindow = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        popupWindow.showAsDropDown(anchor);
    }

    @SuppressLint("InflateParams")
    private void showDeleteDialog(ContactListViewHolder holder) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom, null);
        ((TextView) view.findViewById(R.id.msg)).setText(R.string.delete_dialog_message);
        window.setContentView(view);
        window.findViewById(R.id.ok).setOnClickListener(
                new DeleteContactClickListener(this, holder.contact, viewList.indexOf(holder), dialog));
        window.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this, dialog));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.contact_delete) {
            showDeleteDialog((ContactListViewHolder) v.getTag());
        } else if (id == R.id.menu_add_contact || id == R.id.menu_sort_contacts) {
            popupWindow.dismiss();
            Intent intent = new Intent(this, id == R.id.menu_add_contact
                    ? PhoneT2AddorEditContactActivity.class : PhoneContantsT2SortActivity.class);
            intent.putExtra("timoId", userId);
            intent.putExtra("contactList", new ArrayList<ContactBean>(contactList));
            startActivityForResult(intent, editRequestCode);
        } else if (v.getTag() instanceof ContactListViewHolder) {
            Intent intent = new Intent(this, PhoneT2AddorEditContactActivity.class);
            intent.putExtra("timoId", userId);
            intent.putExtra("ContactBean", ((ContactListViewHolder) v.getTag()).contact);
            intent.putExtra("contactList", new ArrayList<ContactBean>(contactList));
            startActivityForResult(intent, editRequestCode);
        }
    }

    /**
     * Whatever the editor or the sort screen changed is in the store: show it again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == editRequestCode) {
            new ContactsReloadCallback(this).onSuccess();
        }
    }
}
