package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as role_custom; its own screen is not in this tree yet.
 */
public class RoleCustemFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_role_custom;
    }
}
