package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.List;

/**
 * The server's phrases replace the shown ones (in the same list) and become the backup; a failed
 * fetch keeps what is shown.
 */
final class PhraseFetchCallback implements ResultCallback {
    final ShortCutPhraseListFragment fragment;

    PhraseFetchCallback(ShortCutPhraseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object... results) {
        List<String> list = (List<String>) results[0];
        fragment.phrases.clear();
        fragment.phrases.addAll(list);
        fragment.backupPhrases();
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object... errorInfo) {
    }
}
