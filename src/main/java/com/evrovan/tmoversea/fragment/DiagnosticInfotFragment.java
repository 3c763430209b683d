package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as diagnostic_info; its own screen is not in this tree yet.
 */
public class DiagnosticInfotFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_diagnostic_info;
    }
}
