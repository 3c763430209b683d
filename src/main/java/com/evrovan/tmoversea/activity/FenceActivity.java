package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FenceListAdapter;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;

import java.util.List;

/**
 * The family's fences, as the location map last stored them, through FenceListAdapter: the home
 * and the school fence always have a row (an unsaved one, id 0, until the family sets it), then
 * the others. A row's button opens the fence on the map; the list is read again on return.
 */
public class FenceActivity extends BaseActivity {
    private ListView fenceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_list);
        showTitleRes(R.string.title_fence);
        fenceList = (ListView) findViewById(R.id.fence_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<FenceBean> fences = FenceDatabase.getInstance().getFences();
        addUnsetFence(fences, getString(R.string.fence_school));
        addUnsetFence(fences, getString(R.string.fence_home));
        fenceList.setAdapter(new FenceListAdapter(this, fences));
    }

    private static void addUnsetFence(List<FenceBean> fences, String name) {
        for (FenceBean fence : fences) {
            if (name.equals(fence.getName())) {
                return;
            }
        }
        FenceBean fence = new FenceBean();
        fence.setName(name);
        fences.add(0, fence);
    }
}
