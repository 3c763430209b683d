package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.FriendApi;
import com.evrovan.tmoversea.utils.PhoneValidator;
import com.evrovan.tmoversea.utils.ToastHelper;

/**
 * A friend found for the watch ("user_id") by a phone number: the server invites that number to be
 * the watch's friend (INVITE_BY_PHONE). A number that is not a phone number is not sent.
 */
public class FriendSearchFragment extends BasePageFragment {
    EditText phoneInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_search, container, false);
        phoneInput = (EditText) view.findViewById(R.id.friend_phone_input);
        view.findViewById(R.id.friend_invite_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_friend_search));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.friend_invite_button) {
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        if (!PhoneValidator.isValid(phone)) {
            ToastHelper.showToastRes(R.string.phone_number_invalid_phone);
            return;
        }
        FriendApi.inviteByPhone(getArguments().getString("user_id"), phone,
                new FriendChangeCallback(this, R.string.friend_invite_sent));
    }
}
