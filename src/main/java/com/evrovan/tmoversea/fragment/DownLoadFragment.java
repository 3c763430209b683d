/*
 * Shows the albums known to the DownloadManager as a list, with a summary line, a pause/resume
 * toggle and an empty-state layout. onCreate binds MusicService through the serviceConnection
 * field and registers a DownloadReceiver for the download broadcast action. onResume,
 * pauseDownloads and resumeDownloads all end in refreshList, which refills the shared albums list,
 * creates or notifies the adapter, and then recomputes the summary text, the toggle state and the
 * empty view. onDestroy unbinds the service only if a binder was set, and it always unregisters
 * the receiver.
 */
package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.DownloadAdapter;
import com.evrovan.tmoversea.bean.DownloadAlbumBean;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class DownLoadFragment extends Fragment implements View.OnClickListener {

    private TextView editText;
    private TextView totalText;
    ToggleButton toggleButton;
    private ListView listView;
    private LinearLayout emptyLayout;

    private LayoutInflater inflater;

    /**
     * Cleared and refilled in place by refreshList rather than reassigned, so the instance passed
     * to DownloadAdapter is the one updated before notifyDataSetChanged.
     */
    List<DownloadAlbumBean> albums;
    private DownloadAdapter adapter;
    Activity activity;

    private BroadcastReceiver downloadReceiver;
    /**
     * Passed to the adapter only when the adapter is first created, so a binder set later does not
     * reach an existing adapter; onDestroy unbinds only while this is non-null.
     */
    MusicPlayer serviceBinder;
    /**
     * Kept across view recreations so the inflated layout and its listeners are built only once
     * per fragment instance.
     */
    private View rootView;

    public static DownLoadFragment newInstance(Bundle args) {
        DownLoadFragment newFragment = new DownLoadFragment();
        newFragment.setArguments(args);     // 设置参数
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindMusicService();
        activity = getActivity();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.evrovan.tmoversea.story.download");
        // The receiver gets this fragment so it can call back into it when a download broadcast
        // arrives.
        downloadReceiver = new DownloadReceiver(this);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                downloadReceiver, intentFilter);
    }

    private void bindMusicService() {
        Intent intent = new Intent(getActivity(), MusicService.class);
        getActivity().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;

        if (rootView == null) {
            rootView = this.inflater.inflate(
                    R.layout.activity_music_album_list_download, null);
            toggleButton = (ToggleButton) rootView.findViewById(R.id.toggle_btn);
            editText = (TextView) rootView.findViewById(R.id.btn_right);
            listView = (ListView) rootView.findViewById(R.id.listview);
            totalText = (TextView) rootView.findViewById(R.id.tv_dir_size);

            emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
            // Starts visible; updateEmptyView hides it once refreshList finds at least one album.
            emptyLayout.setVisibility(View.VISIBLE);

            toggleButton.setOnClickListener(this);
            editText.setOnClickListener(this);
            listView.setOnItemClickListener(new AlbumItemClickListener(this));
            listView.setOnItemLongClickListener(new AlbumItemLongClickListener(
                    this));
        }
        // A reused rootView may still be attached to the previous container, and Android throws
        // IllegalStateException when adding a view that already has a parent, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshList();
    }

    /**
     * The list is rebuilt from a fresh DownloadManager snapshot on every call, so repeated calls
     * do not duplicate entries.
     */
    final void refreshList() {
        long downloadSize = 0;
        long totalSize = 0;
        if (albums != null) {
            albums.clear();
        } else {
            albums = new ArrayList<>();
        }
        List<DownloadAlbumBean> downloadAlbums =DownloadManager.getInstance().getDownloadAlbums();
        if(downloadAlbums != null) {
            albums.addAll((downloadAlbums));
        }
        // The adapter is created only once there is data; until then the ListView has no adapter
        // and only the empty layout shows.
        if (adapter == null) {
            if (albums != null && albums.size() > 0) {
                DownloadAdapterCallback callback = new DownloadAdapterCallback(
                        this);
                adapter = new DownloadAdapter(activity, albums, callback);
                adapter.setMusicPlayer(serviceBinder);
                listView.setAdapter(adapter);
            }
        } else {
            adapter.notifyDataSetChanged();
        }

        // Sums over all albums, e.g. downloadSize 1000 and 2000 give 3000, which is formatted by
        // AppUtils.formatDataSize; the downloadTotal sum below is passed to the string
        // unformatted.
        for (int i = 0; i < downloadAlbums.size(); i++) {
            downloadSize += downloadAlbums.get(i).downloadSize;
        }

        for (int i = 0; i < downloadAlbums.size(); i++) {
            totalSize += downloadAlbums.get(i).downloadTotal;
        }

        this.totalText.setText(this.getString(R.string.clear_space_surplus, totalSize, AppUtils.formatDataSize(downloadSize)));
        // Runs after the counts are set, because the toggle state decides whether totalText stays
        // visible.
        updateToggleState();
        updateEmptyView();
    }

    final void updateEmptyView() {
        if (albums != null && albums.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Status 0 hides the toggle and shows the summary; 1 shows it unchecked; 2 shows it checked;
     * any other value leaves both views as they are.
     */
    final void updateToggleState() {
        int status = DownloadManager.getInstance().getOverallStatus();
        switch (status) {
            case 0:
                toggleButton.setVisibility(View.GONE);
                totalText.setVisibility(View.VISIBLE);
                break;
            case 1:
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setChecked(false);
                totalText.setVisibility(View.GONE);
                break;
            case 2:
                toggleButton.setVisibility(View.VISIBLE);
                toggleButton.setChecked(true);
                totalText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                showClearDialog();
                break;
            case R.id.toggle_btn:
                // ToggleButton flips its checked state before onClick runs, so isChecked here is
                // the state the user just requested.
                if (toggleButton.isChecked()) {
                    if (!NetworkUtils.isWifi()
                            && !DownloadManager.getInstance().isDownloading()) {
                        // The toggle is reset to unchecked before the confirmation dialog opens;
                        // ConfirmDialogCancelClick receives this fragment so it can act on the
                        // choice.
                        toggleButton.setChecked(false);
                        DialogUtils
                                .showDefaultDialog(activity,
                                        new ConfirmDialogCancelClick(this));
                    } else {
                        resumeDownloads();
                        toggleButton.setChecked(true);
                    }
                } else {
                    pauseDownloads();
                }
                break;
        }
    }

    private void pauseDownloads() {
        DownloadManager.getInstance().pauseAll();
        refreshList();
    }

    final void resumeDownloads() {
        DownloadManager.getInstance().resumeAll();
        refreshList();
    }

    /**
     * The OK button's handler receives this fragment; the dialog shows the clear-cache prompt with
     * cancel and ok labels.
     */
    private void showClearDialog() {
        ConfirmDialogOkClick okClick = new ConfirmDialogOkClick(this);
        DialogUtils.showBottomChoiceDialog(activity,
                getString(R.string.settings_clear_cache), getString(R.string.cancel),
                getString(R.string.ok), okClick);
    }

    public void setServiceBinder(MusicPlayer serviceBinder) {
        this.serviceBinder = serviceBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (serviceBinder != null) {
            getActivity().unbindService(serviceConnection);
            serviceBinder = null;
        }
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(downloadReceiver);
    }

    /**
     * Field initializers run during construction, so this connection already exists when onCreate
     * calls bindMusicService.
     */
    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
}
