package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as save_traffic_edit; its own screen is not in this tree yet.
 */
public class TimoSetSaveTrfcAddOrEditFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_save_traffic_edit;
    }
}
