/*
 * Hosts a download fragment in download_container under a title set from the download string, and
 * finishes when title_back is clicked.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.DownLoadFragment;

public class DownloadActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        initEmptyView();
        addDownloadFragment();
        initTitle();
    }

    private void addDownloadFragment() {
        // Runs on every onCreate; a fragment the system restored is kept and no other is added.
        if (getSupportFragmentManager().findFragmentByTag("download") != null) {
            return;
        }
        // The tag "download" is what the check above looks for, so both places must use the same
        // string.
        getSupportFragmentManager().beginTransaction().add(R.id.download_container, new DownLoadFragment(), "download").commit();
    }

    private void initEmptyView() {

    }

    private void initTitle(){
        setTitleText(R.string.download);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only title_back is handled; clicks from other views are ignored.
            case R.id.title_back:
                finish();
                break;
        }
    }


}
