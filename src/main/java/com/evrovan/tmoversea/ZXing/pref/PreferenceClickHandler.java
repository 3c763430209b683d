package com.evrovan.tmoversea.ZXing.pref;

import android.preference.Preference;

/**
 * Click handler of a BSPlusPreference: opens the page the preference's intent names, if any.
 */
final class PreferenceClickHandler implements Preference.OnPreferenceClickListener {

    final BSPlusPreference preference;

    PreferenceClickHandler(BSPlusPreference preference) {
        this.preference = preference;
    }

    @Override
    public boolean onPreferenceClick(Preference clicked) {
        if (preference.getIntent() == null) {
            return false;
        }
        preference.getContext().startActivity(preference.getIntent());
        return true;
    }
}
