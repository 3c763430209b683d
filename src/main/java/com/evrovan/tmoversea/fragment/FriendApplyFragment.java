package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as friend_apply; its own screen is not in this tree yet.
 */
public class FriendApplyFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_friend_apply;
    }
}
