/*
 * Copies contact-loading progress into the fragment's loading flag and redraws the friend list
 * adapter at start, success and failure. The list can then show or hide its loading state.
 */
package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.adapter.FriendListAdapter2;
import com.evrovan.tmoversea.dataManager.ContactLoadCallback;

final class ContactLoadListener implements ContactLoadCallback {
    final FunctionItem fragment;
    final FriendListAdapter2 adapter;

    ContactLoadListener(FunctionItem fragment, FriendListAdapter2 adapter) {
        this.fragment = fragment;
        this.adapter = adapter;
    }

    @Override
    public void onStart() {
        fragment.setLoading(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        // Success and failure clear the flag in the same way, so the listener does not report
        // which one happened.
        fragment.setLoading(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure() {
        fragment.setLoading(false);
        adapter.notifyDataSetChanged();
    }
}
