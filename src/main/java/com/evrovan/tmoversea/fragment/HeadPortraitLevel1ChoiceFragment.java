package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as head_portrait_choice; its own screen is not in this tree yet.
 */
public class HeadPortraitLevel1ChoiceFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_head_portrait_choice;
    }
}
