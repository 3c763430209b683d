/*
 * Shows the downloaded tracks of one album, taken from the intent extra "AlbumBean", as a list
 * where the user ticks tracks and then deletes them after a bottom-sheet confirmation. onCreate
 * binds the music service, loads tracks from the DownloadManager singleton, binds and configures
 * the views, then registers a local broadcast receiver. The lists tracks and selectedTracks are
 * handed by reference to a DownloadTrackAdapter, so refreshTracks refills the same list in place
 * and notifies the adapter. updateSelectionUi derives the delete button state and the select-all
 * checkbox from the sizes of those two lists.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.DownloadTrackAdapter;
import com.evrovan.tmoversea.adapter.TrackSelectListener;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

public class TrackLocalDeleteActivity extends BaseActivity implements OnClickListener {
	private PullLoadListView pullLoadListView;
	private LinearLayout selectAllLayout;
	private ImageView selectAllIcon;
	private TextView deleteView;
	AlbumBean album;
	private PlaybackBroadcastReceiver playbackReceiver;
	MusicPlayer musicController;
	/**
	 * Shared with the adapter by reference once it exists, so later changes must mutate this list
	 * rather than assign a new one.
	 */
	List<TrackBean> tracks;
	/**
	 * Holds the ticked tracks; the adapter receives the same list object, so clearing or filling
	 * it here is what the rows show after notifyDataSetChanged.
	 */
	List<TrackBean> selectedTracks;
	DownloadTrackAdapter adapter;

	/**
	 * Mirrors tracks.size() after each refreshTracks, or 0 when the list is null.
	 */
	private int trackCount;
	int positionFrom;
	int positionTo;
	int lastPosition;
	private TrackSelectListener itemCallback;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_track_local_delete);
		// bindService returns before the connection callback runs, so musicController may still be
		// null when setupViews builds the adapter with it.
		bindMusicService();
		loadData();
		// bindViews must run before setupViews, which dereferences the views, and loadData before
		// both, because refreshTracks needs album, selectedTracks and itemCallback.
		bindViews();
		setupViews();
		registerPlaybackReceiver();
	}

	private void loadData() {
		album = (AlbumBean) this.getIntent().getSerializableExtra("AlbumBean");
		tracks = DownloadManager.getInstance().getTracksOfAlbum(album);
		selectedTracks = new ArrayList<TrackBean>();
		// Passed to the adapter in refreshTracks, so it must exist before setupViews runs.
		itemCallback = new TrackSelectCallback(this);
	}

	private void bindViews() {
		pullLoadListView = (PullLoadListView) findViewById(R.id.listview);
		deleteView = (TextView) findViewById(R.id.delete_text);
		selectAllIcon = (ImageView) findViewById(R.id.select_all_icon);
		selectAllLayout = (LinearLayout) findViewById(R.id.select_all_layout);
	}

	private void setupViews() {
		setTitleRes(R.string.local_data);
		
		pullLoadListView.setPullRefreshEnable(false);
		pullLoadListView.setPullLoadEnable(false);
		deleteView.setOnClickListener(this);
		selectAllIcon.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		
		deleteView.setText(R.string.delete_btn);

		refreshTracks();
	}
	
	/**
	 * Greys out and disables the delete text when nothing is ticked and uses the darker color
	 * otherwise; the select-all icon is checked only when the two list sizes match.
	 */
	final void updateSelectionUi() {
		if (selectedTracks.size() == 0) {
			deleteView.setClickable(false);
			int getcolor = getResources().getColor(R.color.black_999);
			deleteView.setTextColor(getcolor);
		} else {
			deleteView.setClickable(true);
			int getcolor = getResources().getColor(R.color.black_333);
			deleteView.setTextColor(getcolor);
		}
		// Only sizes are compared, so an empty album (0 of 0) shows the select-all box as checked.
		if (selectedTracks.size() == tracks.size()) {
			selectAllIcon.setImageResource(R.drawable.checkbox_checked);
		} else {
			selectAllIcon.setImageResource(R.drawable.checkbox_unchecked);
		}

	}

	private void bindMusicService() {
		Intent musicAction = new Intent(this, MusicService.class);
		bindService(musicAction, musicConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Field initializers run at construction, before onCreate, so this connection already exists
	 * when bindMusicService passes it to bindService.
	 */
	private ServiceConnection musicConnection = new MusicServiceConnection(TrackLocalDeleteActivity.this);

	private void registerPlaybackReceiver() {
		playbackReceiver = new PlaybackBroadcastReceiver(TrackLocalDeleteActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
		filter.addAction("com.evrovan.tmoversea.music.UPDATE_DURATION");
		filter.addAction("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
		filter.addAction("com.evrovan.tmoversea.music.pause.broadcast");
		filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
		filter.addAction("com.evrovan.tmoversea.music.DELETE_CURRENT_MUSIC");
		filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
		filter.addAction("com.evrovan.tmoversea.story.download");

		// LocalBroadcastManager delivers only broadcasts sent inside this process; the receiver is
		// unregistered in onDestroy.
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
		manager.registerReceiver(playbackReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both calls are guarded because the adapter or the controller may not exist yet when the
		// activity resumes.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (musicController != null) {
			musicController.refreshState();
		}
		Logger2.error("TrackActivity", "onresume");
	}

	/**
	 * Rereads the album's tracks from DownloadManager and copies them into the existing list,
	 * creating the adapter only on the first call and merely notifying it afterwards.
	 */
	final void refreshTracks() {
		List<TrackBean> newTracks = DownloadManager.getInstance().getTracksOfAlbum(album);
		if (tracks != null) {
			tracks.clear();
		} else {
			tracks = new ArrayList<TrackBean>();
		}
		// A null or empty result from DownloadManager leaves the list empty rather than null.
		if (newTracks != null && newTracks.size() > 0) {
			tracks.addAll(newTracks);
		}

		if (tracks == null) {
			trackCount = 0;
		} else {
			trackCount = tracks.size();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		} else if (tracks != null) {
			adapter = new DownloadTrackAdapter(this, album, tracks, selectedTracks, musicController, itemCallback);
			pullLoadListView.setAdapter(adapter);
		}
		// A new item click listener is set on every refresh, replacing the previous one.
		pullLoadListView.setOnItemClickListener(new TrackItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding happens only when a controller was obtained; the receiver is unregistered in
		// every case.
		if (musicController != null) {
			unbindService(musicConnection);
			musicController = null;
		}
		LocalBroadcastManager.getInstance(this).unregisterReceiver(playbackReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.select_all_layout:
		case R.id.select_all_icon:
			// Toggles between all and none: with 2 of 5 tracks ticked a tap selects all 5, and
			// with 5 of 5 ticked it clears the selection.
			if (tracks != null) {
				if (selectedTracks.size() == tracks.size()) {
					selectedTracks.clear();
					selectAllIcon.setImageResource(R.drawable.checkbox_unchecked);
				} else {
					selectedTracks.clear();
					if (tracks != null) {
						selectedTracks.addAll(tracks);
					}

					selectAllIcon.setImageResource(R.drawable.checkbox_checked);
				}
				// The adapter is notified after the list changes so every row redraws its
				// checkbox.
				updateSelectionUi();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete_text:
			// With nothing ticked no dialog opens; DeleteConfirmListener handles the user's choice
			// in the dialog.
			if (selectedTracks.size() > 0) {
				DeleteConfirmListener itemListener = new DeleteConfirmListener(this);
				DialogUtils.showBottomChoiceDialog(TrackLocalDeleteActivity.this, getString(R.string.delete_dialog_txt),
						getString(R.string.cancel), getString(R.string.delete), itemListener);

			}
			break;
		default:
			break;
		}
	}

	
}
