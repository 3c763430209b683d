/*
 * A preference entry whose constructors all attach a PreferenceClickHandler built around this
 * instance, so clicks go to that handler whether the preference is inflated from XML, styled or
 * created in code.
 */
package com.evrovan.tmoversea.ZXing.pref;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

public final class BSPlusPreference extends Preference {

    public BSPlusPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    public BSPlusPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public BSPlusPreference(Context context) {
        super(context);
        initListener();
    }

    private void initListener() {
        setOnPreferenceClickListener(new PreferenceClickHandler(this));
    }
}
