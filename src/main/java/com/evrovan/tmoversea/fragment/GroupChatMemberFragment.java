package com.evrovan.tmoversea.fragment;

import com.evrovan.tmoversea.R;

/**
 * The page FragmentPage opens as group_chat_member; its own screen is not in this tree yet.
 */
public class GroupChatMemberFragment extends SimplePageFragment {

    @Override
    protected int getTitleRes() {
        return R.string.page_group_chat_member;
    }
}
