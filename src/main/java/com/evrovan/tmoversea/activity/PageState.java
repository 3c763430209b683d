package com.evrovan.tmoversea.activity;

import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.CloudAlbumGridFragment;

/**
 * What the cloud album shows: an empty page with the cloud backup off or on, the photo grid, or
 * the grid selecting photos to upload or save. The title bar's back icon and right text reach
 * addFromEmpty (leave the screen; in select mode leave select mode), its left text and right image
 * addFromGrid (the grid's right image starts select mode; in it the left text selects all or
 * none).
 */
public enum PageState {
    EmptyPageClose, EmptyPageOpen, GridViewShow, GridViewSet;

    boolean isGrid() {
        return this == GridViewShow || this == GridViewSet;
    }

    /** Shows this state's page (the empty page or the grid with the photos), then applies it. */
    public void render(CloudAlbumActivity activity) {
        activity.findViewById(R.id.empty_container).setVisibility(isGrid() ? View.GONE : View.VISIBLE);
        activity.findViewById(R.id.grid_container).setVisibility(isGrid() ? View.VISIBLE : View.GONE);
        CloudAlbumGridFragment fragment = activity.getGridFragmentByTag();
        if (!isGrid()) {
            if (fragment != null) {
                fragment.reset();
            }
            activity.showEmptyFragment(this == EmptyPageOpen);
        } else if (fragment == null) {
            fragment = new CloudAlbumGridFragment();
            fragment.showPhotos(activity.photos, activity.hasMore);
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.grid_container, fragment, CloudAlbumActivity.gridAlbumTag).commitNowAllowingStateLoss();
        } else {
            fragment.showPhotos(activity.photos, activity.hasMore);
        }
        apply(activity);
    }

    /** The title bar, the storage bar and the action buttons of this state. */
    public void apply(CloudAlbumActivity activity) {
        CloudAlbumGridFragment fragment = activity.getGridFragmentByTag();
        if (fragment != null) {
            fragment.setSelectMode(this == GridViewSet);
        }
        activity.actionLayout.setVisibility(this == GridViewSet ? View.VISIBLE : View.GONE);
        activity.toolbarLayout.setVisibility(this == GridViewSet ? View.GONE : View.VISIBLE);
        activity.setRightImageVisibility(View.GONE);
        activity.setRightTextVisibility(View.GONE);
        if (this == GridViewSet) {
            activity.setRightText(activity.getString(R.string.cloud_album_done), activity);
            showSelection(activity);
            return;
        }
        activity.setTitleText(activity.getString(R.string.cloud_album_title));
        activity.setLeftIcon(R.drawable.title_back, activity);
        if (this == GridViewShow) {
            activity.setRightButton(R.drawable.cloud_album_select, activity);
        }
        activity.updateStorageInfo();
        // the upload mode matters only while the watch backs its photos up
        activity.findViewById(R.id.upload_mode_layout).setVisibility(activity.cloudPhotoOn ? View.VISIBLE : View.GONE);
        activity.<android.widget.TextView>findViewById(R.id.upload_mode_text).setText(
                activity.uploadMode == 1 ? R.string.upload_mode_auto : R.string.upload_mode_manual);
    }

    /** The selection's count as the title, select all or none as the left text, the buttons. */
    static void showSelection(CloudAlbumActivity activity) {
        int count = activity.selectedPhotos.size();
        activity.setTitleText(count == 0 ? activity.getString(R.string.select_item_title)
                : activity.getString(activity.hasVideoSelected() ? R.string.photo_and_video_upload_title
                        : R.string.upload_title, String.valueOf(count)));
        activity.setLeftText(activity.getString(activity.isAllSelected() ? R.string.cancel_share_hint
                : R.string.label_select_all), activity);
        activity.updateActionButtons();
    }

    public void addFromEmpty(CloudAlbumActivity activity) {
        if (this == GridViewSet) {
            new CloudAlbumSelectionHandler(activity).leaveSelection();
        } else {
            activity.finish();
        }
    }

    public void addFromGrid(CloudAlbumActivity activity) {
        if (this == GridViewShow) {
            activity.pageState = GridViewSet;
            activity.pageState.apply(activity);
        } else if (this == GridViewSet) {
            if (activity.isAllSelected()) {
                activity.deselectAll();
            } else {
                activity.selectAll();
            }
            activity.getGridFragmentByTag().reload();
            showSelection(activity);
        }
    }
}
