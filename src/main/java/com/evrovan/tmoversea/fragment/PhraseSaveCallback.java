package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.activity.ShortCutActivity;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONArray;

/**
 * Answer to saving the edited phrases: saved ones are kept under the key and become the backup,
 * and edit mode ends; a refused save brings the last saved order back. The host's spinner goes
 * either way.
 */
final class PhraseSaveCallback implements ResultCallback {
    final ShortCutPhraseListFragment fragment;

    PhraseSaveCallback(ShortCutPhraseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... results) {
        ((ShortCutActivity) fragment.activity).setLoading(false);
        AppPreferences.getInstance().saveShortCut(fragment.key, new JSONArray(fragment.phrases));
        fragment.backupPhrases();
        fragment.setEditMode(false);
    }

    @Override
    public void onFailure(Object... errorInfo) {
        ((ShortCutActivity) fragment.activity).setLoading(false);
        fragment.restorePhrases();
        fragment.adapter.notifyDataSetChanged();
    }
}
