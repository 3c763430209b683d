package com.evrovan.tmoversea.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrovan.tmoversea.activity.PhoneContactsListActivity;

/**
 * The page FragmentPage opens as contactT2List for a T2, T2B or B2 watch ("user_id"): the list
 * itself is PhoneContactsListActivity, which this page opens for that watch before it closes.
 */
public class PhoneContactsListT2Fragment extends BasePageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getActivity(), PhoneContactsListActivity.class);
        intent.putExtra("timoId", getArguments().getString("user_id"));
        startActivity(intent);
        pageActivity.finish();
    }
}
