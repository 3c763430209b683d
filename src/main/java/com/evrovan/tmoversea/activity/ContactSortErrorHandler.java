/*
 * ApiClient for the contact sort screen whose handleError ignores both its arguments and always
 * returns null.
 */
package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

class ContactSortErrorHandler extends ApiClient {

    final PhoneContactSortActivity activity;

    ContactSortErrorHandler(PhoneContactSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }

}
