/*
 * Lets the user pick one of two upload modes for a child's cloud album and returns the choice to
 * the caller. The mode arrives in the intent and is marked with a check. Each change is sent to
 * the server, and the mode goes back as the activity result when the user leaves through the back
 * key or the back view. The wifi row opens a settings page for the same child.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.CloudAlbumDataManager;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.utils.StatsReporter;

public class CloudAlbumUploadModeActivity extends BaseActivity implements View.OnClickListener
{
    private LinearLayout autoUploadRow;

    private LinearLayout manualUploadRow;

    private ImageView autoUploadCheck;

    private ImageView manualUploadCheck;

    private LinearLayout wifiSettingRow;

    private String babyId;

    /**
     * Mode being shown and returned: 1 for the auto row, 2 for the manual row, 0 if the caller
     * sent none.
     */
    int uploadMode;

    public CloudAlbumUploadModeActivity()
    {
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pupload_mode);
        readIntentExtras();
        initViews();
        updateChecks();
    }

    public void readIntentExtras()
    {
        babyId = getIntent().getStringExtra("baby_Id");
        uploadMode = getIntent().getIntExtra("uploadMode", 0);
    }

    public void initViews()
    {
        setTitleText(getString(R.string.upload_mode_setting_title));
        setLeftIcon(R.drawable.title_back,this);
        autoUploadRow = findViewById(R.id.auto_upload_row);
        manualUploadRow = findViewById(R.id.manual_upload_row);
        autoUploadCheck = findViewById(R.id.auto_upload_check);
        manualUploadCheck = findViewById(R.id.manual_upload_check);
        wifiSettingRow = findViewById(R.id.wifi_setting_row);
        autoUploadRow.setOnClickListener(this);
        manualUploadRow.setOnClickListener(this);
        wifiSettingRow.setOnClickListener(this);
    }

    /**
     * Mode 1 checks the auto row; every other value, including the default 0, shows the manual
     * check.
     */
    public void updateChecks()
    {
        if(uploadMode == 1)
        {
            autoUploadCheck.setVisibility(View.VISIBLE);
            manualUploadCheck.setVisibility(View.GONE);
        } else
        {
            autoUploadCheck.setVisibility(View.GONE);
            manualUploadCheck.setVisibility(View.VISIBLE);
        }
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.auto_upload_row:
                setUploadMode(1);
                break;
            case R.id.manual_upload_row:
                setUploadMode(2);
                break;
            case R.id.wifi_setting_row:
                openWifiSetting();
                break;
            case R.id.back:
                finishWithResult();
                break;
            default:
                break;
        }
    }

    /**
     * The back key goes through finishWithResult, so the chosen mode is returned instead of a
     * cancelled result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishWithResult();
            return true;
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Tapping the row already selected does nothing. Otherwise the check moves at once, and the
     * new mode goes to the server without waiting for the reply.
     */
    public void setUploadMode(int mode)
    {
        if(uploadMode != mode)
        {
            uploadMode = mode;
            updateChecks();
            CloudAlbumDataManager.setUploadMode(babyId, uploadMode, new CloudAlbumUploadModeCallback(this));
        }
    }

    /**
     * The settings page takes the child id under user_id, the same id this screen received as
     * baby_Id.
     */
    public void openWifiSetting()
    {
        StatsReporter.reportClick("cloudalbummodesetting","setwifi");
        FragmentPage timoSetSaveTrfc = FragmentPage.timoSetSaveTrfc;
        Bundle bundle = new Bundle();
        bundle.putString("user_id", babyId);
        timoSetSaveTrfc.start(this, bundle);
    }

    /**
     * Always returns RESULT_OK with the current mode, even when it never changed, so the caller's
     * request 10 branch always gets a value.
     */
    public void finishWithResult()
    {
        Intent data = new Intent();
        data.putExtra("uploadMode", uploadMode);
        setResult(RESULT_OK, data);
        finish();
    }
}
