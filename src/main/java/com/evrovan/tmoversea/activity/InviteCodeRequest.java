package com.evrovan.tmoversea.activity;

import com.evrovan.tmoversea.http.ApiClient;

/**
 * Request client of the invitation code screen (InputInvitationCodeActivity): its callback shows
 * the failure in the screen's hint, so the client shows none.
 */
final class InviteCodeRequest extends ApiClient {

    final InputInvitationCodeActivity activity;

    InviteCodeRequest(InputInvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String handleError(Throwable error, String content) {
        return null;
    }
}
