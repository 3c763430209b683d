package com.evrovan.tmoversea.activity;

/**
 * The watch took the edited list: like the delete's upload, the caller is told with RESULT_OK and
 * the editor closes; on a failure the editor stays open with the user's input.
 */
class SyncContactCallback extends SaveContactCallback {

    SyncContactCallback(PhoneT2AddorEditContactActivity activity) {
        super(activity);
    }

}
