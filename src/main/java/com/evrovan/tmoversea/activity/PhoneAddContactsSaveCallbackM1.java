package com.evrovan.tmoversea.activity;

/**
 * The watch took the contact: as for a delete, the caller is told with RESULT_OK and the editor
 * closes; on a refusal the editor stays open with the user's input.
 */
class PhoneAddContactsSaveCallbackM1 extends SaveContactsCallback {

    PhoneAddContactsSaveCallbackM1(PhoneAddM1ContactsActivity activity) {
        super(activity);
    }

}
