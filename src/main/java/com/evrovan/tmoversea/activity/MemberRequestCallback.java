package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the family page's answers to join requests: a failed request shows its message.
 */
final class MemberRequestCallback extends ApiClient {

    final FamilyManagerActivity activity;

    MemberRequestCallback(FamilyManagerActivity activity) {
        this.activity = activity;
    }
}
