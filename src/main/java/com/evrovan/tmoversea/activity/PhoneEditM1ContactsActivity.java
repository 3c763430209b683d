package com.evrovan.tmoversea.activity;

/**
 * The M1 contact editor opened on a stored contact ("ContactBean"): the editor of
 * PhoneAddM1ContactsActivity in its edit mode, whose number rows pick from the phone book for
 * their own position.
 */
public class PhoneEditM1ContactsActivity extends PhoneAddM1ContactsActivity {

    /**
     * Opens the phone book for the number row at position (1 and 2 the extra rows, 4098 the main
     * number); the picked number fills that row.
     */
    final void pickContact(int position) {
        startContactPicker(position);
    }
}
