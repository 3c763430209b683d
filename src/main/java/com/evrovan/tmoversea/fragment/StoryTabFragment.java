/*
 * Runs the story tab: a header with a play button and a playing animation, and an album grid whose
 * footer holds a track card and an evening-story entry. onAttach keeps the context, which onCreate
 * uses to bind MusicService, pick the current member and register a local receiver for music
 * broadcasts. onDestroy undoes the binding and the receiver. The root view is built once and
 * reused, while setupView reruns on each onCreateView and sends album and topic requests with
 * callbacks built around this fragment. musicPlayer, once set, drives the play controls through
 * updatePlayState and supplies the extras for the detail page.
 */
package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.DownloadActivity;
import com.evrovan.tmoversea.activity.EverydayStoryActivity;
import com.evrovan.tmoversea.activity.StoryDetailActivity;
import com.evrovan.tmoversea.adapter.AlbumGridAdapter;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.dataManager.TrackApi;
import com.evrovan.tmoversea.download.DownloadManager;
import com.evrovan.tmoversea.manager.MemberManager;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.DeviceStateUtil;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.StatusBarUtils;
import com.evrovan.tmoversea.views.GifView;
import com.evrovan.tmoversea.views.GridViewWithHeaderAndFooter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StoryTabFragment extends BasePageFragment implements View.OnClickListener {
    private ImageView avatarView;
    private TextView titleView;
    private ImageView playButton;

    private GifView playingGif;

    private ImageLoader imageLoader;

    /**
     * start page
     */
    int pageIndex = 1;

    /**
     * page size (default : 20)
     */
    private int pageSize = 20;

    private LinearLayout trackLayout;
    private TextView trackTitleText;
    private ImageView trackCoverImage;
    private LinearLayout eveningLayout;
    private LinearLayout secondLayout;

    private MemberManager memberManager;

    private Context context;

    private GridViewWithHeaderAndFooter gridView;

    private AlbumGridAdapter adapter;

    private LayoutInflater inflater;

    /**
     * Only cleared here, in onDestroy; every use in this class checks it for null first.
     */
    MusicPlayer musicPlayer;

    TrackBean currentTrack;
    int playPosition;
    ArrayList<TrackBean> trackList;

    int progress;
    int duration;
    int playState;


    /**
     * Public and static, so one set of options is shared. A single placeholder covers empty URIs,
     * loading and failures. Images are cached in memory and on disk and are not scaled. RGB_565
     * uses 2 bytes per pixel instead of 4 and drops alpha.
     */
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .showImageForEmptyUri(2130838927)
            .showImageOnLoading(2130838927)
            .showImageOnFail(2130838927)
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * Kept here because onCreate, which follows onAttach, binds the service with this context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding uses context from onAttach. The receiver is registered here and unregistered in
        // onDestroy, so the two stay paired.
        bindMusicService();
        initUserAndImageLoader();
        registerMusicReceiver();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the page activity's shared title bar.
        pageActivity.titleBar.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before initViews, which inflates the header and footer through this field.
        this.inflater = inflater;

        // initViews runs once per cached view, so listeners, header and footer are attached only
        // once.
        if(rootView == null) {
            rootView = LayoutInflater.from(context).inflate(2130903274, null);
            initViews(rootView);
        }

        // Runs on every view request, so the play image reset and both requests repeat each time
        // the tab's view is recreated.
        setupView();

        // The reused view may still belong to the old container, and a view can have only one
        // parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void bindMusicService() {
        Intent bindIntent = new Intent(context, MusicService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the result arrives through
        // musicConnection.
        context.bindService(bindIntent, musicConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Field initializers run during construction, so this exists before onCreate hands it to
     * bindService, even though it is declared below.
     */
    private ServiceConnection musicConnection = new MusicServiceConnection(this);

    @Override
    public void onResume() {
        super.onResume();

        // Syncs the player first, so the redraw reflects playback that changed while the tab was
        // away.
        if(musicPlayer != null) {
            musicPlayer.syncState();
            updatePlayState();
        }

        
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger2.error("StoryTabFragment", "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();

        Logger2.error("StoryTabFragment", "onStop()");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Logger2.error("StoryTabFragment", "onDestroyView()");
    }

    /**
     * Has three outcomes. If the player is playing, the gif animates and the button is shown with
     * the playing image. If it is paused with current music, the gif stops and hides and the
     * button takes the other image. With no current music, the gif stops and the button hides. The
     * null checks let it run before initViews.
     */
    final void updatePlayState() {

        if(musicPlayer != null && musicPlayer.hasCurrentMusic()) {
            if(musicPlayer.isPlaying()) {
                if(playingGif != null) {
                    playingGif.setVisibility(View.VISIBLE);
                    playingGif.play(2130837711);
                }
                if(playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setImageResource(2130838395);
                }
            } else {
                if(playingGif != null) {
                    playingGif.stop();
                    playingGif.setVisibility(View.GONE);
                }
                if(playButton != null) {
                    playButton.setImageResource(2130838812);
                }
            }
        } else {
            if(playingGif != null) {
                playingGif.stop();
            }
            if(playButton != null) {
                playButton.setVisibility(View.GONE);
            }
        }

    }

    private MusicReceiver musicReceiver;
    private void registerMusicReceiver() {
        musicReceiver = new MusicReceiver(this);
        IntentFilter filter = new IntentFilter();
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_PROGRESS");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_DURATION");
        filter.addAction("com.evrovan.tmoversea.music.UPDATE_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.STOP_CURRENT_MUSIC");
        filter.addAction("com.evrovan.tmoversea.music.pause.broadcast");
        filter.addAction("com.evrovan.tmoversea.music.play.broadcast");
        filter.addAction("com.evrovan.tmoversea.music.STOP_LAST_MUSIC");
        filter.addAction("com.evrovan.x1.tcp.action.permission");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(musicReceiver, filter);
    }

    /**
     * The loop has no break, so the last member matching cachedUserId wins. A null cachedUserId
     * matches none and leaves the current member unchanged.
     */
    private void initUserAndImageLoader() {
        imageLoader = ImageLoader.getInstance();
        memberManager = MemberManager.getInstance(getActivity());
        List<Member> members = MemberDeviceUtils.getBoundMembers();
        Member currentMember = null;
        for(Member member : members) {
            if(DeviceStateUtil.cachedUserId != null && DeviceStateUtil.cachedUserId.equals(member.user_id)) {
                currentMember = member;
            }
        }
        if(currentMember != null) {
            memberManager.setCurrentMember(currentMember);
        }

    }

    /**
     * 初始化Views
     */
    private void initViews(View view) {
        avatarView = (ImageView) view.findViewById(2131624754);
        titleView = (TextView) view.findViewById(2131624759);
        playButton = (ImageView) view.findViewById(R.id.story_premier_tab_btn_play);
        playingGif = (GifView) view.findViewById(R.id.story_tab_tv_peace);
        gridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.story_gridview);
        View headerView = inflater.inflate(2130903236, null);
        View footerView = inflater.inflate(2130903289, null);

        // These views are found in the footer itself, because the footer is not yet inside the
        // root view's hierarchy.
        trackTitleText = (TextView) footerView.findViewById(R.id.footer_story_title);
        trackCoverImage = (ImageView) footerView.findViewById(R.id.footer_story_cover_img);
        eveningLayout = (LinearLayout) footerView.findViewById(R.id.story_evening_story);
        trackLayout = (LinearLayout) footerView.findViewById(R.id.story);
        secondLayout = (LinearLayout) footerView.findViewById(R.id.story_second);

        gridView.b(headerView);
        gridView.a(footerView);
        // The play button and the gif share this fragment as listener, and onClick handles both
        // the same way.
        gridView.setOnItemClickListener(new StoryGridItemClickListener(this));
        playButton.setOnClickListener(this);
        playingGif.setOnClickListener(this);
        view.findViewById(R.id.common_title_right_iv).setOnClickListener(this);

        StatusBarUtils.setStatusBarPadding(getActivity(), avatarView);
    }


    /**
     * Removes members whose device is missing or whose stoyscheme is not 1, working directly on
     * the list returned by getBoundRoleOneMembers. iterator.remove avoids
     * ConcurrentModificationException during the loop. The result is true only if a member
     * remains, a non-basic device exists and the parsed permission flag equals "1". Example: one
     * member with stoyscheme 1 and one with no device leaves one member, so the other two checks
     * decide.
     */
    private boolean hasStoryDevices() {
        boolean result = false;

        ArrayList<Member> members = MemberDeviceUtils.getBoundRoleOneMembers();

        Iterator<Member> iterator = members.iterator();
        while(iterator.hasNext()){
            Member member = (Member) iterator.next();
            DeviceBean device = MemberDeviceUtils.findDevice(member.user_id);

            if(!(device != null && device.stoyscheme == 1)) {
                iterator.remove();
            }
        }

        if(members.size() != 0) {
            result = MemberDeviceUtils.hasNonBasicDevice()
                    && AppPreferences.getInstance().parseAnyFlag(AppPreferences.getInstance().getPermission()).equals("1");
        }

        return result;
    }


    /**
     * A null currentTrack hides the card. The options are rebuilt on each call, with their own
     * placeholder for empty or failed URLs and none while loading.
     */
    public void updateTrackCard() {

        if(currentTrack != null) {
            trackLayout.setVisibility(View.VISIBLE);
            trackTitleText.setText(currentTrack.title);

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageForEmptyUri(2130838048)
                    .showImageOnFail(2130838048)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            imageLoader.displayImage(currentTrack.sub_cover_img, trackCoverImage, options);

        } else {
            trackLayout.setVisibility(View.GONE);
        }
    }


    public void setAlbums(List<AlbumBean> albums) {
        // Null or empty input leaves the grid unchanged; the adapter is rebuilt when a different
        // list is given and only notified for the same list.
        if (albums != null && albums.size() > 0) {
            boolean sameList = albums == this.albums;
            this.albums = albums;
            if (adapter == null || !sameList) {
                adapter = new AlbumGridAdapter(hostContext, albums);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setupView() {
        // This image is a default; onResume runs after onCreateView, and its updatePlayState
        // replaces it when a player exists.
        playButton.setImageResource(2130838812);

        if (NetworkUtils.isWifi()) {
            DownloadManager.getInstance().startDownloadThread();
        }

        eveningLayout.setOnClickListener(this);

        // The track card and the recommended-album request depend on hasStoryDevices, while topics
        // load in every case.
        if(hasStoryDevices()) {
            loadRecommendAlbums();
            trackLayout.setVisibility(View.VISIBLE);
        } else {
            trackLayout.setVisibility(View.GONE);
        }

        loadTopics();

    }

    private void loadRecommendAlbums() {
        RecommendAlbumsCallback callback = new RecommendAlbumsCallback(this);
        // With the default fields this asks for page 1 with 20 entries.
        TrackApi.fetchTrackPage(context, pageIndex, pageSize, callback);
    }

    private void loadTopics() {
        TopicsCallback topicsCallback = new TopicsCallback(this);
        TrackApi.searchByTags(context, null, topicsCallback);
    }

    /**
     * Last list given to setAlbums; setAlbums compares against it by reference.
     */
    List<AlbumBean> albums;

    @Override
    public void onClick(View v) {
        // Both play views report the same click event and open the same detail page.
        switch (v.getId()) {
            case R.id.story_premier_tab_btn_play:
                StatsReporter.reportClick("story", "storyhomeplay");
                openPlayDetail();
                break;
            case R.id.story_tab_tv_peace:
                StatsReporter.reportClick("story", "storyhomeplay");
                openPlayDetail();
                break;
            case 2131625246:
                onMenuClick();
                break;
            case R.id.common_title_right_iv:
                StatsReporter.reportClick("story", "storyhomedownload");
                startActivity(new Intent(getActivity(), DownloadActivity.class));
                break;
            case R.id.story_evening_story:
                StatsReporter.reportClick("story", "storyeveningstory");
                startActivity(new Intent(getActivity(), EverydayStoryActivity.class));
                break;

        }
    }

    /**
     * 打开播放详情页，并把当前播放的内容传递给详情页.
     */
    private void openPlayDetail() {

        // Before the service is connected there is no player to show, and the tap does nothing.
        if (musicPlayer == null) {
            return;
        }
        Intent intent = new Intent(context, StoryDetailActivity.class);

        // The track list is cast because putExtra accepts it only as a Serializable.
        intent.putExtra("Play", 0);
        intent.putExtra("TrackList", (Serializable) musicPlayer.getTrackList());
        intent.putExtra("AlbumBean", musicPlayer.getAlbum());
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_MUSIC", musicPlayer.getCurrentMusic());
        intent.putExtra("com.evrovan.tmoversea.activity.StoryDetailActivity.CURRENT_POSITION", musicPlayer.getCurrentPosition());
        startActivity(intent);
    }

    /**
     * Undoes onCreate: stops the animation, unbinds the service, drops the player and unregisters
     * the receiver. getActivity is still valid here, since onDestroy precedes onDetach.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(playingGif != null) {
            playingGif.stop();
        }

        if(musicConnection != null) {
            context.unbindService(musicConnection);
        }

        if(musicPlayer != null) {
            musicPlayer = null;
        }

        if(musicReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(musicReceiver);
        }


    }

}
