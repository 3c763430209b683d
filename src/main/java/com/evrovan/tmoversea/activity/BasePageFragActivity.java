package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.BasePageFragment;
import com.evrovan.tmoversea.fragment.FragmentPage;

/**
 * The screen a FragmentPage opens: it finds the page by the name in the intent
 * ("BUNDLE_KEY_NAME"), makes its fragment with the page's arguments ("BUNDLE_KEY_ARGS") and shows
 * it under the title bar. The back key goes to the page first.
 */
public class BasePageFragActivity extends BaseActivity {
    public View titleBar;
    public TextView headerTitleView;
    public TextView headerSubtitleView;
    public View headerMenuView;
    private ImageView topImage;
    private Fragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_page);
        titleBar = findViewById(R.id.base_title_bar);
        headerTitleView = (TextView) findViewById(R.id.base_title_text);
        headerSubtitleView = (TextView) findViewById(R.id.page_subtitle);
        headerMenuView = findViewById(R.id.right_button);
        topImage = (ImageView) findViewById(R.id.page_top_image);

        page = getSupportFragmentManager().findFragmentById(R.id.page_container);
        if (page == null) {
            FragmentPage fragmentPage = FragmentPage.fromName(getIntent().getStringExtra("BUNDLE_KEY_NAME"));
            page = Fragment.instantiate(this, fragmentPage.getFragmentClass().getName(),
                    getIntent().getBundleExtra("BUNDLE_KEY_ARGS"));
            getSupportFragmentManager().beginTransaction().add(R.id.page_container, page).commit();
        }
    }

    public void setPageTitle(String title) {
        setTitleText(title);
    }

    public View getHeaderLayout() {
        return titleBar;
    }

    public ImageView getTopImage() {
        return topImage;
    }

    /** Full screen hides the status bar; the page shows or hides the title bar itself. */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The header's left icon; its clicks go to the page's onClick as layout_header_left. */
    public void setLeftIcon(int iconResId) {
        setLeftIcon(iconResId, pageClickListener);
        getTitleLeftView().setId(R.id.layout_header_left);
    }

    /** The header's right icon; its clicks go to the page's onClick as layout_header_right. */
    public void setRightIcon(int iconResId) {
        setRightIcon(iconResId, pageClickListener);
        headerMenuView.setId(R.id.layout_header_right);
    }

    private final View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (page instanceof BasePageFragment) {
                ((BasePageFragment) page).onClick(v);
            }
        }
    };

    /** A page's startForResult starts through this activity: the result goes on to the page. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (page instanceof BasePageFragment) {
            ((BasePageFragment) page).onBack();
        } else {
            super.onBackPressed();
        }
    }
}
