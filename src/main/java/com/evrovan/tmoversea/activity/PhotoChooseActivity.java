/*
 * Lets the user pick photos from the device gallery and hand them back to the caller. onCreate
 * starts PhotoFolderLoadThread and shows a progress bar. showFoldFragment puts the folder list in
 * the container, and onFolderSelected swaps in a photo grid that is pushed on the back stack. The
 * grid fragments report picks through the PhotoSelectListener callbacks, which keep selectedPaths
 * and the counter button in step. The JumpType extra decides both the grid's last flag and how
 * returnResult delivers the selection: a GalleryImage list, a path list, a single path, or a
 * PublishActivity launch.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.PhotoFoldFragment;
import com.evrovan.tmoversea.fragment.PhotoGridFragment;
import com.evrovan.tmoversea.fragment.PhotoSelectListener;
import com.evrovan.tmoversea.gallery.GalleryDataHelper;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.gallery.PhotoFolder;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.GalleryRefresher;

import java.util.ArrayList;
import java.util.List;

public class PhotoChooseActivity extends BaseActivity implements View.OnClickListener, PhotoSelectListener {

    List<PhotoFolder> folders;
    ProgressBar progressBar;
    GalleryDataHelper galleryManager;

    List<GalleryImage> photos;
    private ArrayList<String> selectedPaths;

    /**
     * Read from the "JumpType" extra, -1 when absent; 1, 2 and 3 pick a result format in
     * returnResult, and any other value opens PublishActivity instead.
     */
    private int jumpType;
    /**
     * Replaced by the caller's "ImageList" extra when an intent exists; it is passed to each grid
     * fragment and, for jumpType 1, rebuilt from the selection in returnResult.
     */
    private ArrayList<GalleryImage> imageList = new ArrayList<GalleryImage>();

    /**
     * Set false in onCreate and true in onDestroy, so it records whether this activity has been
     * torn down.
     */
    boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photochoose);
        destroyed = false;
        this.initData();
        this.initView();
        GalleryRefresher.syncGalleryCache();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    private void initData() {
        progressBar = (ProgressBar) findViewById(R.id.progressbar_internet);

        galleryManager = GalleryDataHelper.getInstance();
        // The singleton is given the application context rather than the activity, so it does not
        // keep this screen alive.
        galleryManager.init(this.getApplicationContext());
        Intent data = getIntent();
        if (data != null) {
            jumpType = data.getIntExtra("JumpType", -1);
            imageList = (ArrayList<GalleryImage>) data.getSerializableExtra("ImageList");
        }
        selectedPaths = new ArrayList<String>();
        // Folder loading runs on its own thread so the UI thread is not blocked; the progress bar
        // is shown right after the thread starts.
        Thread fetchThread = new PhotoFolderLoadThread(this);
        fetchThread.start();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * As an instance field initializer this runs in the constructor, so the handler already exists
     * before onCreate starts the loader thread.
     */
    Handler handler = new PhotoChooseHandler(this);

    private void initView() {
        this.setLeftButton(R.drawable.btn_backbg_selector, this);
        this.setTitleResource(R.string.gallery_photos);
    }

    /**
     * Replaces the container without adding a back stack entry, so the folder list is the base
     * screen and Back from it finishes the activity.
     */
    final void showFoldFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.change_fragment, PhotoFoldFragment.newInstance(folders, false), "fold_tag");
        ft.commit();
    }

    /**
     * Shows the photo grid of the current folder.
     *
     * @param photos
     * @param orientationMode
     */
    private void showPhotoGrid(List<GalleryImage> photos, int orientationMode) {
        // Both branches build the grid from this.photos and differ only in the last newInstance
        // flag, which is false for jumpType 3; both add a back stack entry so Back returns to the
        // folder list.
        if (jumpType != 3) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.change_fragment,
                    PhotoGridFragment.newInstance(this.photos, orientationMode, this, imageList, false, true), "grid_tag");
            ft.addToBackStack(null);
            ft.commit();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.change_fragment,
                    PhotoGridFragment.newInstance(this.photos, orientationMode, this, imageList, false, false), "grid_tag");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                goBack();
                break;
            case R.id.right_text:
                // Tapping the confirm text with nothing picked shows a toast instead of returning
                // an empty result.
                if (selectedPaths.size() == 0) {
                    Toast.makeText(this, R.string.gallery_toast_no_photo_selected, Toast.LENGTH_SHORT).show();
                } else {
                    returnResult();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through goBack; any other key returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        } else {
            return false;
        }
    }

    private void goBack() {
        // With the grid on the back stack, Back pops to the folder list; with no entries left it
        // closes the screen.
        int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            this.finish();
        }
    }

    /**
     * The counter shows the current count, for example 3 after three picks, and is hidden at zero
     * so confirming is only offered with a selection.
     */
    private void updateSelectionCount() {
        setRightButtonText(getString(R.string.gallery_photo_selection_counter, selectedPaths.size()), this);
        if (selectedPaths.size() == 0) {
            setRightButtonVisibility(View.GONE);
        } else {
            setRightButtonVisibility(View.VISIBLE);
        }
    }

    private void returnResult() {
        // jumpType 1 replaces imageList with one GalleryImage per selected path, each marked
        // selected, and also sets "finish" to true; with nothing selected imageList goes back
        // unchanged.
        if (jumpType == 1) {
            Intent data = new Intent();
            data.putExtra("finish", true);
            if (selectedPaths != null && selectedPaths.size() > 0) {
                imageList.clear();
                GalleryImage galleryImage;
                for (int i = 0; i < selectedPaths.size(); ++i) {
                    galleryImage = new GalleryImage();
                    galleryImage.selected = true;
                    galleryImage.path = selectedPaths.get(i);
                    imageList.add(galleryImage);
                }
            }
            data.putExtra("ImageList", imageList);
            setResult(RESULT_OK, data);

        } else if (jumpType == 2) {
            Intent data = new Intent();
            data.putExtra("ImageList", selectedPaths);
            setResult(RESULT_OK, data);
        } else if (jumpType == 3) {
            Intent data = new Intent();
            if (selectedPaths != null && selectedPaths.size() > 0) {
                data.putExtra("ImageList", selectedPaths.get(0));
            }
            setResult(RESULT_OK, data);
        } else {
            // Any other jumpType sets no result and opens PublishActivity with the selected paths
            // and the value 1.
            PublishActivity.start(this, selectedPaths, 1);
        }
        // Every branch ends by closing this screen.
        finish();
    }

    @Override
    public boolean selectPhoto(String path, boolean select) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(PhotoChooseActivity.this, R.string.gallery_photo_not_exist, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Multi-select adds a path only when it is new and select is true, rejecting it with a
            // toast once the list already holds AppGlobals.defaultIndex entries; it returns true
            // only when the list changed, so reselecting a picked path or deselecting an unpicked
            // one returns false.
            if (!selectedPaths.contains(path) && select) { // 选择
                if (selectedPaths.size() >= AppGlobals.defaultIndex) {

                    Toast.makeText(PhotoChooseActivity.this, R.string.gallery_max_count_8, Toast.LENGTH_SHORT).show();
                    return false;
                } else {
                    selectedPaths.add(path);
                    updateSelectionCount();
                    return true;
                }
            } else if (!select && selectedPaths.contains(path)) {
                selectedPaths.remove(path);
                updateSelectionCount();
                return true;
            }
        }
        return false;
    }

    @Override
    public ArrayList<String> getSelectedPaths() {
        // Returns the field itself, so callers see and share the same list this activity edits.
        return selectedPaths;
    }

    @Override
    public void onFolderSelected(int position) {
        // position indexes straight into folders, which must already be loaded.
        PhotoFolder pf = folders.get(position);
        photos = pf.images;
        showPhotoGrid(photos, 0);
    }

    @Override
    public void onConfirmSelection() {
        returnResult();
    }

    @Override
    public boolean selectSinglePhoto(String path, boolean select) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(PhotoChooseActivity.this, R.string.gallery_photo_not_exist, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Single-select clears the list first, so it never holds more than one path;
            // deselecting just leaves it empty, and any non-empty path returns true.
            selectedPaths.clear();
            if (select) {
                selectedPaths.add(path);
                updateSelectionCount();
                return true;
            } else if (!select) {
                selectedPaths.remove(path);
                updateSelectionCount();
                return true;
            }
        }
        return false;
    }
}
