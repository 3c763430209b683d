/*
 * Shows one news column: a header with cover, title, description and a subscribe toggle, above a
 * paged list of tracks whose audio plays through a bound music service. initData reads the user id
 * and column from the intent, binds SimpleMusicService and fills items from
 * SupportDialogCallback's cache; initViews and setupList then build the header, footer and list in
 * that order. Every onResume reloads the first page, and reaching the list end asks for the next
 * page from offset. Callback objects such as NewsRefreshCallback, NewsLoadMoreCallback,
 * SubscribeCallback and NewsColumnMusicConnection receive this activity, which is why several
 * fields are package-visible.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsColumnBean;
import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.dataManager.NewsHttpManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.music.SimpleMusicService;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsColumnActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener{

    static final String TAG = NewsColumnActivity.class.getSimpleName();

    private String userId;
    /**
     * Read from the "NewThingColumn" extra and dereferenced throughout without a null check, so
     * the activity needs that extra.
     */
    NewsColumnBean column;
    /**
     * Seeded from the cache in initData; updateLoadMore compares its size with the cached total to
     * decide whether more pages exist.
     */
    List<NewsColumnItemBean> items = new ArrayList<>();
    /**
     * Start index sent with each page request; loadNews resets it to 0 for a reload and otherwise
     * sends its current value unchanged.
     */
    int offset;
    ProgressBar loadingBar;
    PullLoadListView listView;
    NewsColumnAdapter adapter;
    private LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Only cleared in this file, never assigned; while it is null, playItem skips playback and
     * only reports the click.
     */
    MusicPlayer2 musicPlayer;

    private LinearLayout headerView;
    private ImageView coverView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView subscribeButton;

    private View footerView;
    private ImageView footerImage;

    RefreshHandler handler = new RefreshHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_column_activity);
        initData();
        initViews();
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page every time the screen becomes visible, including right after
        // onCreate.
        loadNews(0);
    }

    /**
     * As an instance field it is built before onCreate runs, so it already exists when initData
     * binds the service.
     */
    private ServiceConnection musicConnection = new NewsColumnMusicConnection(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding the service and removing pending updates are both nested under this check.
        if (null != musicPlayer) {
            musicPlayer.pause();
            musicPlayer = null;
            unbindService(musicConnection);

            if ((null != handler) && handler.hasMessages(MSG_ID_UPDATE)) {
                handler.removeMessages(MSG_ID_UPDATE);
                // The handler is nulled only when an update was still queued.
                handler = null;
            }
        }
    }

    public void initData() {
        userId = getIntent().getStringExtra("userid");
        column = (NewsColumnBean) getIntent().getSerializableExtra("NewThingColumn");
        inflater = LayoutInflater.from(this);
        imageLoader = ImageLoader.getInstance();
        Intent intent = new Intent(this, SimpleMusicService.class);
        this.bindService(intent, musicConnection, Context.BIND_AUTO_CREATE);
        List<NewsColumnItemBean> list = SupportDialogCallback.getCachedItems(column.columnId);
        items.clear();
        items.addAll(list);
    }

    public void initViews() {
        headerView = (LinearLayout) inflater.inflate(R.layout.news_column_header_view, null);
        loadingBar = (ProgressBar) headerView.findViewById(R.id.loadingBar);
        subscribeButton = (TextView) headerView.findViewById(R.id.subscribeButton);
        titleView = (TextView) headerView.findViewById(R.id.titleView);
        descriptionView = (TextView) headerView.findViewById(R.id.descView);
        coverView = (ImageView) headerView.findViewById(R.id.coverView);

        listView = (PullLoadListView) findViewById(R.id.listView);

        footerView = inflater.inflate(R.layout.foot_item_layout, null);
        footerView.setBackgroundColor(Color.parseColor("#f7f7f7"));
        footerImage = (ImageView) footerView.findViewById(R.id.footer_image);
    }

    public void setupList() {

        setHeaderTitle(getString(R.string.newscolumn_label));

        setLeftButton(R.drawable.return_icon, this);

        bindColumnInfo();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);

        adapter = new NewsColumnAdapter(this);
        listView.setAdapter(adapter);
        listView.setLoadMoreListener(this);
        listView.setRefreshEnabled(false);
        listView.setThemeColor(Color.parseColor("#f0f0f0"));
        // Uses the cached items from initData, so load-more is set correctly before the first
        // network page arrives.
        updateLoadMore();
    }

    public void bindColumnInfo() {
        titleView.setText(column.columnTitle);
        descriptionView.setText(column.columnDescription);
        imageLoader.displayImage(column.columnCoverUrl, coverView);
        updateSubscribeButton();
        subscribeButton.setOnClickListener(this);
    }

    public void updateSubscribeButton() {
        if (column.isSubscribed) {
            subscribeButton.setText(getString(R.string.listening_no));
            subscribeButton.setTextColor(Color.parseColor("#999999"));
            subscribeButton.setBackgroundResource(R.drawable.ksv_edit_style_nolike);
        } else {
            subscribeButton.setText(getString(R.string.listening_listening));
            subscribeButton.setTextColor(Color.parseColor("#92cd12"));
            subscribeButton.setBackgroundResource(R.drawable.ksv_edit_style_like);
        }
    }

    public void playItem(NewsColumnItemBean item) {
        if (null != musicPlayer) {
            // Tapping the track that is already playing pauses it; a different URL, or the same
            // one while paused, stops the player and starts from the URL again.
            if (musicPlayer.isPlaying() && item.newAudioUrl.equals(musicPlayer.getCurrentUrl())) {
                musicPlayer.pause();
            } else {
                musicPlayer.stop();
                playAudio(item.newAudioUrl);
                // Update messages start even when playAudio ends up showing a dialog or toast
                // instead of playing.
                handler.sendEmptyMessage(MSG_ID_UPDATE);
            }
        }
        // For example, newsId 42 with a type value of 3 reports "newsitem-42-3".
        String extra = "newsitem-" + item.newsId + "-" + item.type.getValue();
        StatsReporter.reportClick("newscolumn", extra);
    }

    public void toggleSubscribe() {
        loadingBar.setVisibility(View.VISIBLE);
        subscribeButton.setText("");
        // The flag is flipped before the request, so updateSubscription sends the new state and
        // the label stays empty while the loading bar shows.
        column.isSubscribed = !column.isSubscribed;
        updateSubscription(userId, column);
    }

    private void playAudio(String mUrl) {
        // Carries the URL so that the dialog's continue choice can start playback later.
        ColumnDialogCallback dialogCallback = new ColumnDialogCallback(this,mUrl);
        // On Wi-Fi it plays at once; on another connection it plays only if mobile data is
        // allowed, and otherwise asks first; with no connection it shows a toast.
        if (NetworkUtils.isWifi()) {
            musicPlayer.play(mUrl);
        } else if (NetworkUtils.isConnected()) {
            if (musicPlayer.isMobileDataAllowed()) {
                musicPlayer.play(mUrl);
            } else {
                DialogUtils.showBottomChoiceDialog(this, getString(R.string.media_play),
                        getString(R.string.dialog_cancel), getString(R.string.dialog_continue_play),
                        dialogCallback);
            }
        } else if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, R.string.thing_item_online, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public void openGallery(NewsColumnItemBean item) {
        List<GalleryImage> imagesList = new ArrayList<GalleryImage>();
        GalleryImage image = new GalleryImage();
        image.path = item.newsImageUrl;
        imagesList.add(image);
        Intent scaleintent = new Intent();
        scaleintent.setClass(this, GalleryViewActivity.class);
        scaleintent.putExtra("ImageFrom", 3);
        scaleintent.putExtra("CurrentPosition", 0);
        scaleintent.putExtra("ShowPoint", false);
        scaleintent.putExtra("Paths", (Serializable) imagesList);
        scaleintent.putExtra("baby_Id", userId);
        startActivity(scaleintent);
        // Unlike playItem, this extra also carries the column id, e.g. "newsitem-7-42-3".
        String extra = "newsitem-" + column.columnId + "-" + item.newsId + "-" + item.type.getValue();
        StatsReporter.reportClick("newscolumn", extra);
    }

    @Override
    public void onRefresh() {
    }

    /**
     * refreshType:
     * 0 -- normalreload
     * 1 -- loadmore
     * @param refreshType
     */

    public void loadNews(int refreshType) {
        // Page size for both a reload and a load-more request.
        int count = 20;
        if (0 == refreshType) {
            // A reload always restarts from the first item and uses the refresh callback; any
            // other refreshType continues from offset with the load-more callback.
            offset = 0;
            NewsHttpManager.fetchColumnTracks(this,
                    column.columnId,
                    offset,
                    count,
                    new NewsRefreshCallback(this));
        } else {
            NewsHttpManager.fetchColumnTracks(this,
                    column.columnId,
                    offset,
                    count,
                    new NewsLoadMoreCallback(this));
        }
    }

    public void updateSubscription(String userId, NewsColumnBean column) {
        // Maps the already-toggled flag to the request: 1 subscribes and 0 unsubscribes.
        int operationType = column.isSubscribed? 1:0;
        NewsHttpManager.updateColumnState(userId, column.columnId, operationType, new SubscribeCallback(this));
    }

    public void updateLoadMore() {
        int totalCount = SupportDialogCallback.getTotalCount(column.columnId);
        // With 20 items held and a total of 45, load-more stays on; at 45 of 45, or with a total
        // of 0, it is turned off.
        if (items.size() >= totalCount) {
            listView.setLoadMoreEnabled(false);
        } else {
            listView.setLoadMoreEnabled(true);
        }
    }

    static final int MSG_ID_UPDATE = 101010;

    @Override
    public void onClick(View v) {
        // No default branch: clicks from other views do nothing here.
        switch (v.getId()) {
            case R.id.subscribeButton:
                toggleSubscribe();
                break;
            case R.id.rightImg:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadNews(1);
    }
}
