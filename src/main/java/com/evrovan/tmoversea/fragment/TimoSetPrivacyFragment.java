package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as watch_privacy; its own screen is not in this tree yet.
 */
public class TimoSetPrivacyFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_watch_privacy;
    }
}
