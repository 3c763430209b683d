/*
 * Shows a pull-to-refresh, paged list of stories under two header rows: the first holds an
 * empty-state prompt with a subscribe link, the second a single featured track with its cover,
 * duration, size, play button and more button. On creation it binds to MusicService, registers for
 * local music and download broadcasts, builds the views, then requests the first track page and
 * the schedules of bound members whose device has stoyscheme 1. The service connection, receiver,
 * list and schedule callbacks and layout listener are all built with this activity, and they can
 * reach its package-visible fields and final update methods. Refresh restarts at page 1, while
 * load-more keeps the current page index. The schedule screen is opened for a result and schedules
 * are fetched again when it returns code 12.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.StoryAdapter;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.ScheduleStoryBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.dataManager.FileUploader;
import com.evrovan.tmoversea.dataManager.TrackApi;
import com.evrovan.tmoversea.dialog.SendToTimoHelper;
import com.evrovan.tmoversea.music.MusicLauncher;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DensityUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.GuideView;
import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, list-item and load-more listener, so onClick, onItemClick,
 * onRefresh and onLoadMore are where user actions enter.
 */
public class EverydayStoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListener {
    private View scheduleView;
    private ImageView manageButton;
    PullLoadListView listView;
    /**
     * Shared with storyAdapter, so list rows below the headers map to indexes in this list.
     */
    List<TrackBean> tracks;
    StoryAdapter storyAdapter;
    private View emptyView;
    private TextView subscribeView;

    private LinearLayout footerLayout;
    private TextView titleView;
    private ImageView coverView;
    private ImageView playButton;
    private TextView durationView;
    private TextView sizeView;
    private ImageView moreButton;
    private LayoutInflater inflater;
    /**
     * Null-checked in refreshView, updatePlayIcon and onDestroy; initData hands the adapter
     * whatever value it holds at that moment.
     */
    MusicPlayer musicPlayer;

    int refreshMode;
    /**
     * Page to request next; it starts at 1, onRefresh resets it to 1, and onLoadMore leaves it
     * unchanged.
     */
    int pageIndex = 1;
    private int pageSize = 20;
    private ImageLoader imageLoader;
    int loadState;
    int playbackState;
    int pageCount;
    /**
     * Track shown in the second header; while it is null, updateTrackView fills none of the header
     * views.
     */
    TrackBean currentTrack;
    /**
     * Type-2 schedules gathered from stored data; openScheduleSettings adds defaults when it is
     * empty.
     */
    ArrayList<ScheduleStoryBean> scheduleBeans;
    private ServiceConnection musicConnection = new MusicServiceConnection(this);
    private MusicBroadcastReceiver musicReceiver;
    private GuideView guideView;

    /**
     * Set to 1 on refresh, 2 on load-more and the step number in showGuide; viewToJson reads it to
     * pick the vertical offset.
     */
    int loadType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_everyday_story);

        // The order matters: initData creates inflater, which initViews needs for the headers, and
        // setupList uses listView, subscribeView and footerLayout from initViews.
        bindMusicService();
        registerReceivers();
        initData();
        initViews();
        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but a layout listener is added only while the guide is not marked
        // as shown.
        addLayoutListener(manageButton);
    }

    private void addLayoutListener(View target) {
        if(!AlbumPrefs.isGuideShown()) {
            target.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, target));
        }
    }

    private void bindMusicService() {
        Intent intent = new Intent(this, MusicService.class);
        // BIND_AUTO_CREATE starts the service if needed; the binding stays until unbindService in
        // onDestroy.
        bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    private void initData() {
        imageLoader = ImageLoader.getInstance();
        tracks = new ArrayList<>();
        inflater = LayoutInflater.from(this);
        // The adapter holds the same tracks list, so changing tracks and calling
        // notifyDataSetChanged updates the rows without a new adapter.
        storyAdapter = new StoryAdapter(this, tracks, inflater, musicPlayer);
        scheduleBeans = new ArrayList<>();
    }

    private void registerReceivers() {
        musicReceiver = new MusicBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_DURATION");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.pause.broadcast");
        filter.addAction("com.evrovan.tmoversea.music.play.broadcast");
        filter.addAction("com.evrovan.tmoversea.music.STOP_LAST_MUSIC");
        filter.addAction("com.evrovan.tmoversea.story.download");
        // Registered with LocalBroadcastManager, so only in-process broadcasts arrive; onDestroy
        // unregisters the same receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(musicReceiver, filter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the header count are header rows and are ignored; with a header count of
        // 2, position 2 maps to tracks index 0.
        if(position >= listView.getHeaderViewsCount()) {
            TrackBean trackBean = tracks.get(position - listView.getHeaderViewsCount());
            ArrayList<TrackBean> trackList = new ArrayList<>();
            trackList.add(trackBean);
            // The detail screen gets a playlist holding only the clicked track.
            openAlbumDetail(position - listView.getHeaderViewsCount(), trackList, trackBean.album);
            // The click key carries the album id, so album 7 gives "storycellplayalbum-7".
            StatsReporter.reportClick("story", "storycellplayalbum-" + trackBean.album.id);
        }
    }

    private void openAlbumDetail(int pos, ArrayList<TrackBean> trackList, AlbumBean album) {
        Intent intent=new Intent(this, StoryDetailActivity.class);
        // The extras describe a one-track list: length 1, current index 0 and start position 0,
        // with Play set to 1.
        intent.putExtra("Play", 1);
        intent.putExtra("TrackList", trackList);
        intent.putExtra("AlbumBean", album);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.MUSIC_LENGTH", 1);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", 0);
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_POSITION", 0);
        startActivity(intent);
    }

    final void refreshView() {
        // updatePlayIcon reads currentTrack.id, so it runs only when a track exists.
        if(currentTrack != null) {
            updatePlayIcon();
        }
        if(storyAdapter != null) {
            storyAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        setTitleText(R.string.drawer_everyday_story);
        setRightButton(R.drawable.navibar_settings_bg, this);
        manageButton = (ImageView) findViewById(R.id.btn_manage);

        listView = (PullLoadListView) findViewById(R.id.list);
        // A null root is used because addHeaderView supplies the layout params; the lint
        // suppression on this method covers that.
        View headerView1 = inflater.inflate(R.layout.layout_everyday_header1, null);
        View headerView2 = inflater.inflate(R.layout.layout_everyday_header2, null);
        // Header 1 is added first, so the empty prompt sits above the featured-track header.
        listView.addHeaderView(headerView1);
        listView.addHeaderView(headerView2);

        listView.setPullIcon(R.drawable.pull_icon_big);
        Drawable progressDrawable = getResources().getDrawable(R.drawable.progress_rotation_tips);
        listView.setLoadingDrawable(progressDrawable);
        listView.setHintTextColor("#333333");

        emptyView = headerView1.findViewById(R.id.empty);

        scheduleView = headerView2.findViewById(R.id.schedule_layout);
        titleView = (TextView) headerView2.findViewById(R.id.title);
        coverView = (ImageView) headerView2.findViewById(R.id.cover);
        playButton = (ImageView) headerView2.findViewById(R.id.play_button);
        durationView = (TextView) headerView2.findViewById(R.id.duration_tv);
        sizeView = (TextView) headerView2.findViewById(R.id.size_tv);
        moreButton = (ImageView) headerView2.findViewById(R.id.more_button);
        subscribeView = (TextView) headerView1.findViewById(R.id.subscribe);

        footerLayout = (LinearLayout) findViewById(R.id.footer_view);
        // The footer starts hidden; it is passed to the adapter and to the send dialog.
        footerLayout.setVisibility(View.GONE);

        guideView = (GuideView) findViewById(R.id.guide);
    }

    private void setupList() {
        storyAdapter.setFooterLayout(footerLayout);
        listView.setAdapter(storyAdapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setOnItemClickListener(this);
        listView.setLoadListener(this);

        subscribeView.setOnClickListener(this);
        // Stored schedules set the empty view first, then the first track page and fresh schedules
        // are requested.
        loadScheduleStatus();
        loadStories();
        fetchUserSchedules();
    }

    private void loadScheduleStatus() {
        // Keeps only members whose device is found and has stoyscheme 1; iterator.remove deletes
        // during the loop without a ConcurrentModificationException.
        ArrayList<UserInfo.Member> members = MemberDeviceUtils.getBoundRoleOneMembers();
        Iterator<UserInfo.Member> iterator = members.iterator();
        while (iterator.hasNext()){
            DeviceBean device = MemberDeviceUtils.findDevice(iterator.next().user_id);
            if(device == null || device.stoyscheme != 1) {
                iterator.remove();
            }
        }

        boolean hide = true;
        if(members.size() == 0) {
            setEmptyViewHidden(true);
        } else {
            for(UserInfo.Member member : members) {
                List<ScheduleStoryBean> local = AlbumPrefs.getScheduleStories(member.user_id);
                if(local != null) {
                    for(ScheduleStoryBean bean : local) {
                        // Only type 2 is kept, the same type that fetchUserSchedules requests and
                        // that default schedules get.
                        if(bean.type == 2) {
                            scheduleBeans.add(bean);
                        }
                    }
                }
            }
            // hidden only when no schedule is switched on
            if(scheduleBeans.size() != 0) {
                hide = false;
                for (ScheduleStoryBean bean : scheduleBeans) {
                    if(bean.state == 1) {
                        hide = true;
                    }
                }
            }
            // The empty view shows only when there are type-2 schedules and none has state 1:
            // states 0 and 0 show it, one state 1 hides it, and no schedules hide it.
            setEmptyViewHidden(hide);
        }
    }

    final void updatePlayIcon() {
        // The pause icon appears only when the player is bound and playing this exact track;
        // otherwise the play icon appears.
        if(musicPlayer != null && musicPlayer.isPlaying() && musicPlayer.getPlayingId() == currentTrack.id) {
            playButton.setImageResource(R.drawable.icon_pause_story);
        } else {
            playButton.setImageResource(R.drawable.icon_play_story);
        }
    }

    private void loadStories() {
        StoryListCallback listCallback = new StoryListCallback(this);
        // Requests page pageIndex with pageSize 20 rows; the callback gets this activity to apply
        // the result.
        TrackApi.fetchTrackPage(this, pageIndex, pageSize, listCallback);
    }

    final void updateTrackView() {
        // On the first page with no track, the featured-track header is removed with GONE.
        if(pageIndex == 1 && currentTrack == null) {
            scheduleView.setVisibility(View.GONE);
        }
        if (currentTrack != null) {
            durationView.setText(AppUtils.formatDuration(currentTrack.duration));
            sizeView.setText(AppUtils.formatDataSize(currentTrack.amr_size));
            // Titles longer than 10 characters are cut: a 12-character title shows its first 10
            // characters plus "...", and a 10-character title shows whole.
            if(currentTrack.title.length()>10) {
                titleView.setText(currentTrack.title.substring(0, 10) + "...");
            } else {
                titleView.setText(currentTrack.title);
            }
            // The cover is cached in memory and on disk, shows the placeholder when the URI is
            // empty or loading fails, is not scaled, and decodes as RGB_565 at 2 bytes per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(R.drawable.album_placeholder_bg)
                    .showImageOnFail(R.drawable.album_placeholder_bg)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            imageLoader.displayImage(currentTrack.sub_cover_img, coverView, options);
            updatePlayIcon();
        }
        // Runs whether or not a track is set, so the list rows refresh either way.
        storyAdapter.notifyDataSetChanged();
    }

    private void fetchUserSchedules() {
        ArrayList<UserInfo.Member> members = MemberDeviceUtils.getBoundRoleOneMembers();
        Iterator<UserInfo.Member> iterator = members.iterator();
        while (iterator.hasNext()){
            DeviceBean device = MemberDeviceUtils.findDevice(iterator.next().user_id);
            if(device == null || device.stoyscheme != 1) {
                iterator.remove();
            }
        }
        // Uses the same member filter as loadScheduleStatus; no members hides the empty view and
        // skips the request.
        if(members.size() == 0) {
            setEmptyViewHidden(true);
        } else {
            // comma-separated user ids
            StringBuilder stringBuilder = new StringBuilder();
            for(int i = 0; i < members.size(); i++) {
                stringBuilder.append(members.get(i).user_id);
                stringBuilder.append(",");
            }
            // The else branch ensures at least one id, so this removes only the trailing comma:
            // ids 5 and 8 give "5,8".
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            ScheduleCallback scheduleCallback = new ScheduleCallback(this);
            // Asks for schedules of type 2 only, passed as the array text "[2]".
            FileUploader.fetchSchedules(stringBuilder.toString(), "[2]", scheduleCallback);
        }
    }

    void setEmptyViewHidden(boolean hidden) {
        if(hidden) {
            // GONE rather than INVISIBLE, so the header collapses and takes no space.
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding is tied to musicPlayer having been set; clearing it makes later null checks
        // treat the player as gone.
        if (musicPlayer != null) {
            unbindService(musicConnection);
            musicPlayer = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(musicReceiver);
    }

    @Override
    public void onRefresh() {
        // A refresh starts again at page 1 and requests both schedules and stories.
        pageIndex = 1;
        loadType = 1;
        fetchUserSchedules();
        loadStories();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps pageIndex as it is and marks the load as type 2.
        loadType = 2;
        loadStories();
    }

    @Override
    public void onClick(View v) {
        // One switch serves the title-bar buttons, the subscribe link and the header buttons; any
        // other id does nothing.
        switch (v.getId()){
            case R.id.btn_back:{
                finish();
                break;
            }
            case R.id.btn_manage:{
                StatsReporter.reportClick("eveningstory", "eveningstorymanage");
                openScheduleSettings();
                break;
            }
            case R.id.subscribe:{
                StatsReporter.reportClick("eveningstory", "eveningstorysubscribe");
                openScheduleSettings();
                break;
            }
            case R.id.play_button:{
                togglePlayback();
                break;
            }
            case R.id.more_button:{
                // The send dialog opens only when a featured track is shown.
                if(currentTrack != null) {
                    SendToTimoHelper.showSendDialog(this, currentTrack, footerLayout);
                }
                break;
            }
        }
    }

    private void openScheduleSettings() {
        Intent intent = new Intent(this, ScheduleSetActivity.class);
        ArrayList<UserInfo.Member> members = MemberDeviceUtils.getBoundRoleOneMembers();
        Iterator<UserInfo.Member> iterator = members.iterator();
        while (iterator.hasNext()){
            DeviceBean device = MemberDeviceUtils.findDevice(iterator.next().user_id);
            // Besides the usual filter, this drops devices whose product version matches the M2 or
            // M2C code.
            if(device == null || device.stoyscheme != 1 || device.getProduct_version() == DeviceModel.M2.getCode() || device.getProduct_version() == DeviceModel.M2C.getCode()) {
                iterator.remove();
            }
        }
        intent.putExtra("members", members);
        // Defaults are added only when nothing was loaded; they stay in scheduleBeans, so a second
        // opening reuses them instead of adding more.
        if(scheduleBeans.size() == 0) {
            // default schedules: 21:00 on workdays, 21:30 on weekends, switched off
            for (int i = 0; i < members.size(); i++) {
                ScheduleStoryBean bean = new ScheduleStoryBean();
                bean.type = 2;
                // Times are minutes after midnight: 1260 = 21 × 60 and 1290 = 21 × 60 + 30.
                bean.workday_time = 1260;
                bean.weekend_time = 1290;
                // Member ids are strings here; a non-numeric id makes parseInt throw
                // NumberFormatException.
                bean.user_id = Integer.parseInt(members.get(i).user_id);
                bean.state = 0;
                scheduleBeans.add(bean);
            }
        }
        intent.putExtra("scheduleBeans", scheduleBeans);
        intent.putExtra("fromPage", 1);
        // Request code 1 is matched in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only result code 12 refetches schedules; any other result keeps the current
                // state.
                if(resultCode == 12) {
                    fetchUserSchedules();
                }
                break;
        }
    }

    private void togglePlayback() {
        if(musicPlayer.isPlaying()) {
            // When the player is playing, the track that is already loaded is paused. Any
            // other track is started through MusicLauncher with a one-track list.
            if(currentTrack.getId() == musicPlayer.getPlayingId()) {
                musicPlayer.pause();
                playButton.setImageResource(R.drawable.icon_play_story);
            } else {
                // The playing track is paused first, so it stops before the new one is launched.
                musicPlayer.pause();
                ArrayList<TrackBean> trackBeans = new ArrayList<>();
                trackBeans.add(currentTrack);
                // Launches a one-track list at index 0 and position 0 with the track's own album.
                MusicLauncher.launch(this, 0, 0, musicPlayer, trackBeans, currentTrack.album, false);
            }
        } else {
            // The same track resumes from where it was paused instead of restarting.
            if(currentTrack.getId() == musicPlayer.getPlayingId()) {
                musicPlayer.play();
            } else {
                ArrayList<TrackBean> trackBeans = new ArrayList<>();
                trackBeans.add(currentTrack);
                MusicLauncher.launch(this, 0, 0, musicPlayer, trackBeans, currentTrack.album, false);
            }
        }
    }

    public void showGuide(int way, View... target) {
        if(way == 1) {
            // Steps 1, 2, 3 and 31 are marked as shown before display; any other value only sets
            // loadType and shows the guide.
            AlbumPrefs.setStepOneShown(true);
        } else if(way == 2) {
            AlbumPrefs.setStepTwoShown(true);
        } else if(way == 3) {
            AlbumPrefs.setStepThreeShown(true);
        } else if(way == 31) {
            AlbumPrefs.setStepFourShown(true);
        }
        // This must come before viewsToJson, because viewToJson reads loadType to choose its
        // offset.
        loadType = way;
        guideView.show(way, viewsToJson(target));
    }

    private JSONArray viewsToJson(View... target) {
        // With no target views, this returns an empty array.
        int count = target.length;
        JSONArray jsonArray = new JSONArray();
        for(int i = 0; i< count;i++) {
            JSONObject jsonObject = viewToJson(target[i]);
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    // center of the view in window coordinates, y shifted up by a step-dependent offset
    private JSONObject viewToJson(View target) {
        JSONObject jsonObject = new JSONObject();
        int []location = new int[2];
        // The window position is the view's top-left, so half the width and height give its
        // center: a view at (100, 300) sized 80×60 gives x 140 and y 330 before the offset.
        target.getLocationInWindow(location);
        try {
            jsonObject.put("x", location[0] + target.getWidth() / 2);
            // Step 1 moves y up by 40dp; every other value moves it up by 25dp.
            if(loadType == 1) {
                jsonObject.put("y", location[1] + target.getHeight() / 2 - DensityUtils.dp2px(40.0F));
            } else if (loadType == 2){
                jsonObject.put("y", location[1] + target.getHeight() / 2 - DensityUtils.dp2px(25.0F));
            } else {
                jsonObject.put("y", location[1] + target.getHeight() / 2 - DensityUtils.dp2px(25.0F));
            }
        } catch (JSONException e) {
            // On failure, the object is still returned with whatever keys were already put.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
