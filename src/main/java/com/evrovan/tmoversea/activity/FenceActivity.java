package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The family's fences, as the location map last stored them: one name per row.
 */
public class FenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        showTitleRes(R.string.title_fence);
        List<String> names = new ArrayList<String>();
        for (FenceBean fence : FenceDatabase.getInstance().getFences()) {
            names.add(fence.getName());
        }
        ((ListView) findViewById(R.id.fence_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
