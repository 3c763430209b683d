package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.imageadapter.GalleryViewPager;
import com.evrovan.tmoversea.adapter.imageadapter.ImagePagerAdapter;
import com.evrovan.tmoversea.gallery.GalleryImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Full-screen pictures, one page per GalleryImage of the "Paths" extra, opened at
 * "CurrentPosition". "ImageFrom" is the pager's mode: 4 is the cloud album, which gets the bar
 * with the page number and hands the removed pictures back ("deleteItems", "storage_used");
 * the other modes only view, and a tap closes them.
 */
public class GalleryViewActivity extends BaseActivity implements View.OnClickListener {

    static final int MODE_CLOUD_ALBUM = 4;

    int mode;
    ArrayList<GalleryImage> items;
    GalleryViewPager pager;
    ImagePagerAdapter adapter;
    RelativeLayout barLayout;
    TextView indexText;
    final ArrayList<GalleryImage> deletedItems = new ArrayList<GalleryImage>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view);
        setTitleBarVisibility(View.GONE);
        Intent intent = getIntent();
        mode = intent.getIntExtra("ImageFrom", 0);
        items = (ArrayList<GalleryImage>) intent.getSerializableExtra("Paths");
        if (items == null) {
            items = new ArrayList<GalleryImage>();
        }
        pager = (GalleryViewPager) findViewById(R.id.gallery_pager);
        barLayout = (RelativeLayout) findViewById(R.id.gallery_bar);
        indexText = (TextView) findViewById(R.id.gallery_index);
        findViewById(R.id.gallery_back).setOnClickListener(this);
        indexText.setVisibility(intent.getBooleanExtra("ShowPoint", false) || mode == MODE_CLOUD_ALBUM
                ? View.VISIBLE : View.GONE);
        // Only the cloud album has a bar; without one a tap on a picture closes the gallery.
        if (mode != MODE_CLOUD_ALBUM) {
            barLayout.setVisibility(View.GONE);
            barLayout = null;
        }
        adapter = new ImagePagerAdapter(this, this, items, mode, barLayout);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new GalleryPageListener(this));
        int position = intent.getIntExtra("CurrentPosition", 0);
        if (position > 0 && position < items.size()) {
            pager.setCurrentItem(position, false);
        }
        showIndex(pager.getCurrentItem());
    }

    void showIndex(int position) {
        indexText.setText(getString(R.string.gallery_index, position + 1, items.size()));
    }

    /** A tap on a picture or a GIF: closes the gallery when it has no bar to show or hide. */
    public void onImageClick() {
        if (barLayout == null) {
            close();
        }
    }

    /** The action sheet's other item: the picture leaves the gallery and goes back as deleted. */
    public void onImageAction(GalleryImage image) {
        deletedItems.add(image);
        items.remove(image);
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            close();
        } else {
            showIndex(pager.getCurrentItem());
        }
    }

    void close() {
        if (mode == MODE_CLOUD_ALBUM) {
            Intent data = new Intent();
            data.putExtra("deleteItems", (Serializable) deletedItems);
            // "" tells the album that the storage figure did not change here.
            data.putExtra("storage_used", "");
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
