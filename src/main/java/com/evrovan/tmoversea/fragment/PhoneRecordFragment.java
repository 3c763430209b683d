package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as phone_record; its own screen is not in this tree yet.
 */
public class PhoneRecordFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_phone_record;
    }
}
