/*
 * Runs a gallery picker titled with select_video: a folder list from GalleryDataHelper comes
 * first, then a grid of the chosen folder's items pushed on the back stack. The selection is a
 * list of paths kept here and shared with the fragments through PhotoSelectListener; selectPhoto
 * caps it at AppGlobals.defaultIndex entries and updates the count in the title. Confirming via
 * the right text or onConfirmSelection calls finishWithResult, which either returns the paths as
 * GalleryImage items (JumpType 1) or opens PublishActivity. Back pops the grid first and then
 * finishes.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.PhotoFoldFragment;
import com.evrovan.tmoversea.fragment.PhotoGridFragment;
import com.evrovan.tmoversea.fragment.PhotoSelectListener;
import com.evrovan.tmoversea.gallery.GalleryDataHelper;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.gallery.PhotoFolder;
import com.evrovan.tmoversea.paths.AppGlobals;

import java.util.ArrayList;
import java.util.List;

public class VideoChooseActivity extends BaseActivity implements OnClickListener, PhotoSelectListener {

	private GalleryDataHelper photoManager;
	private List<PhotoFolder> photoFolders;
	/**
	 * Paths in the order they were ticked; getSelectedPaths returns this same list object, so
	 * fragments see changes at once.
	 */
	private ArrayList<String> selectedPaths;
	private List<GalleryImage> currentPhotos;
	/**
	 * Replaced by the "ImageList" extra whenever an intent is present, passed to the grid, and
	 * refilled by finishWithResult.
	 */
	private ArrayList<GalleryImage> imageList = new ArrayList<GalleryImage>();
	/**
	 * Defaults to -1 when the extra is missing; only 1 returns a result instead of opening
	 * PublishActivity.
	 */
	private int jumpType;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_video_choose);
		initData();
		setupViews();
	}

	private void initData() {
		photoManager = GalleryDataHelper.getInstance();
		// The helper is initialized with the application context before its folders are read
		// below.
		photoManager.init(getApplicationContext());

		Intent data = getIntent();
		if (data != null) {
			jumpType = data.getIntExtra("JumpType", -1);
			imageList =  (ArrayList<GalleryImage>) data.getSerializableExtra("ImageList");
		}
		photoFolders = photoManager.getPhotoFolders(true);
		selectedPaths = new ArrayList<String>();
	}

	private void setupViews() {
		setLeftIcon(R.drawable.nav_back, this);
		setTitleRes(R.string.select_video);
		showFoldFragment();
	}

	private void showFoldFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		Fragment fragment1 = PhotoFoldFragment.newInstance(photoFolders, true);
		// The folder list is not added to the back stack, so once the grid is popped the back
		// count is 0 and goBack finishes.
		transaction.replace(R.id.fragment_container, fragment1, "fold_tag").commit();
	}

	private void showPhotoGrid(List<GalleryImage> photos, int index) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The grid is built from currentPhotos, which onFolderSelected sets just before calling
		// this, and is added to the back stack so back returns to the folder list.
		Fragment fragment2 = PhotoGridFragment.newInstance(currentPhotos, index, this, imageList, true, true);
		transaction.replace(R.id.fragment_container, fragment2, "grid_tag").addToBackStack(null).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			goBack();
			break;
		case R.id.right_text:
			// With nothing selected a toast is shown and the activity stays open.
			if (selectedPaths.size() == 0) {
				Toast.makeText(VideoChooseActivity.this, R.string.pls_select_photo, Toast.LENGTH_SHORT).show();
				return;
			}
			finishWithResult();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key; other keys return false without reaching super.
		boolean be = keyCode == KeyEvent.KEYCODE_BACK;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return be;
	}

	private void goBack() {
		int count = getSupportFragmentManager().getBackStackEntryCount();
		if (count > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	private void updateTitle() {
		// Formats the current count into the selected_count string, so 3 ticked paths show a title
		// built with 3.
		String title = getString(R.string.selected_count, selectedPaths.size());
		setRightText(title,this);
	}

	@Override
	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	@Override
	public void onFolderSelected(int position) {
		PhotoFolder album = photoFolders.get(position);
		currentPhotos = album.images;
		showPhotoGrid(currentPhotos, 0);
	}

	@Override
	public boolean selectPhoto(String path, boolean checked) {
		boolean changed = false;
		if (TextUtils.isEmpty(path)) {
			Toast.makeText(this, R.string.unknow_error, Toast.LENGTH_SHORT).show();
			return changed;
		}

		// Unchecking a selected path removes it, and checking a new path adds it only while below
		// the cap; checking an already selected path or unchecking an unselected one changes
		// nothing and returns false.
		if (selectedPaths.contains(path) || !checked) {
			if (!checked && selectedPaths.contains(path)) {
				selectedPaths.remove(path);
				updateTitle();
				changed = true;
			}
		} else {
			if (selectedPaths.size() < AppGlobals.defaultIndex) {
				selectedPaths.add(path);
				updateTitle();
				changed = true;
			} else {
				// With AppGlobals.defaultIndex paths already selected, a further check shows this
				// toast and returns false.
				Toast.makeText(this, R.string.max_choice_photo_count, Toast.LENGTH_SHORT).show();
			}
		}
		return changed;
	}

	@Override
	public boolean selectSinglePhoto(String photo, boolean checked) {
		// Single selection is not supported here and always reports no change.
		return false;
	}

	private void finishWithResult() {
		// For JumpType 1 the list is rebuilt from the selected paths, each marked selected, and
		// returned with "finish" true; with no selection the received list is returned unchanged.
		if (jumpType == 1) {
			Intent data = new Intent();
			data.putExtra("finish", true);
			
			if (selectedPaths != null && selectedPaths.size() > 0) {
				imageList.clear();
				for (int i = 0; i < selectedPaths.size(); i++) {
					GalleryImage image = new GalleryImage();
					image.isSelected = true;
					image.path = selectedPaths.get(i);
					imageList.add(image);
				}
			}
			data.putExtra("ImageList", imageList);
			this.setResult(RESULT_OK, data);
		} else {
			// Any other JumpType hands the paths to PublishActivity with a fixed 3.
			PublishActivity.start(this, selectedPaths, 3);
		}
		finish();
	}

	@Override
	public void onConfirmSelection() {
		finishWithResult();
	}
}
