package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

/**
 * The smallest version of the screen the me tab opens as "My favourites": its title, a note and back.
 */
public class MyCollectionDatasActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_screen);
        setTitleText(R.string.collection_title);
        setLeftButton(R.drawable.ic_back_btn, this);
        ((TextView) findViewById(R.id.simple_screen_text)).setText(R.string.collection_empty);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
