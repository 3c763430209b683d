package com.evrovan.tmoversea.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.FriendApi;
import com.evrovan.tmoversea.utils.StringHelper;

/**
 * A new name for a friend ("friend_id", now called "name") of the watch ("user_id"), kept by the
 * server (UPDATE_FRIEND_NICKNAME); a blank name is not sent.
 */
public class FriendEditNameFragment extends BasePageFragment {
    EditText nameInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_name_edit, container, false);
        nameInput = (EditText) view.findViewById(R.id.friend_name_input);
        nameInput.setText(getArguments().getString("name"));
        view.findViewById(R.id.friend_name_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_friend_name_edit));
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        if (v.getId() == R.id.friend_name_save && StringHelper.isNotBlank(name)) {
            FriendApi.updateFriendNickname(getArguments().getString("user_id"), getArguments().getLong("friend_id"),
                    name, new FriendChangeCallback(this, 0));
        }
    }
}
