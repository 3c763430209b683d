package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as role_custom_head; its own screen is not in this tree yet.
 */
public class RoleCustemHeadFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_role_custom_head;
    }
}
