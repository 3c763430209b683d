/*
 * Click handler for a fence row's action button. It opens EditFenceActivity through the adapter's
 * context, passing the row's FenceBean as the "FenceBean" extra.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.activity.EditFenceActivity;
import com.evrovan.tmoversea.bean.FenceBean;

class FenceClickListener implements View.OnClickListener {
    final FenceListAdapter adapter;
    final FenceBean fence;

    FenceClickListener(final FenceListAdapter adapter,
                       final FenceBean fence) {
        this.adapter = adapter;
        this.fence = fence;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(adapter.context, EditFenceActivity.class);
        // The bean goes in as an extra, so FenceBean must be a type putExtra accepts.
        intent.putExtra("FenceBean", fence);
        adapter.context.startActivity(intent);
    }
}
