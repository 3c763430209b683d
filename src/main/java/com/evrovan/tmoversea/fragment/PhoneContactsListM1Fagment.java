package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as contact_list; its own screen is not in this tree yet.
 */
public class PhoneContactsListM1Fagment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_contact_list;
    }
}
