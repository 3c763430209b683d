package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.PortraitPackageBean;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.dataManager.ContactDataManager;
import com.evrovan.tmoversea.dataManager.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The page FragmentPage opens as headPortraitChoice: the main (level 1) roles' portraits of the
 * watch's role list ("timoId"), one row each by role name. A tap hands the portrait back as
 * "Portraits" (its role name as the tag).
 */
public class HeadPortraitLevel1ChoiceFragment extends BasePageFragment implements AdapterView.OnItemClickListener {
    final List<RingBean> roles = new ArrayList<RingBean>();
    ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.page_head_portrait_choice, container, false);
        adapter = new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        ContactDataManager.getCustomRoles(getArguments().getString("timoId"), new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object... values) {
                for (RingBean ring : (List<RingBean>) values[0]) {
                    if (ring.level == 1) {
                        roles.add(ring);
                        adapter.add(ring.role_name);
                    }
                }
            }

            @Override
            public void onFailure(Object... values) {
            }
        });
        return list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity.setTitleText(getString(R.string.page_head_portrait_choice));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RingBean ring = roles.get(position);
        PortraitPackageBean.Portraits portrait = new PortraitPackageBean.Portraits();
        portrait.level = ring.level;
        portrait.tag = ring.role_name;
        portrait.url = ring.photo;
        portrait.id = String.valueOf(ring.portrait_id);
        pageActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("Portraits", portrait));
        pageActivity.finish();
    }
}
