package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.database.CollectionDao;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.media.RingMediaPlayer;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * "My favourites" of the me tab: the kept voice messages and texts, newest first, ten a page from
 * CollectionDao. A voice plays on a tap (fetched to the phone first when it is not there); a long
 * press offers share and delete; edit mode deletes the checked ones.
 */
public class MyCollectionDatasActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = MyCollectionDatasActivity.class.getSimpleName();
    static final int PAGE_SIZE = 10;

    /** The voice favourites loaded; a fetched file's path is written on each entry of its chat. */
    static List<ChatFavorM1Bean> voiceFavorList = new ArrayList<ChatFavorM1Bean>();

    List<ChatFavorM1Bean> datas;
    final List<ChatFavorM1Bean> favorCache = voiceFavorList;
    final ArrayList<ChatFavorM1Bean> favorList = new ArrayList<ChatFavorM1Bean>();
    final List<ChatFavorM1Bean> checkedItems = new ArrayList<ChatFavorM1Bean>();
    LayoutInflater inflater;
    final MediaPlayer mediaPlayer = RingMediaPlayer.getInstance();
    final ImageLoader imageLoader = ImageLoader.getInstance();
    final Handler handler = new Handler();
    ImageView playingImage;
    AnimationDrawable playingAnimation;
    ChatFavorM1Bean currentPlaying;
    MyCollectionDatasAdapter adapter;
    PullLoadListView listView;
    View emptyView;
    /** Edit mode: rows check on a tap. */
    boolean checkable;
    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        listView = (PullLoadListView) findViewById(R.id.collection_list);
        emptyView = findViewById(R.id.collection_empty);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setLoadMoreListener(new RefreshListener(this));
        adapter = new MyCollectionDatasAdapter(this, this, favorList);
        listView.setAdapter(adapter);
        showTitle();
        voiceFavorList.clear();
        loadData();
    }

    private void showTitle() {
        setTitleText(R.string.collection_title);
        setLeftButton(R.drawable.ic_back_btn, this);
        setRightButton(R.drawable.ic_setting, this);
    }

    /** Loads page pageIndex. */
    void loadData() {
        List<ChatFavorM1Bean> page = CollectionDao.getInstance().query(userPrefs.getUserId(), pageIndex, PAGE_SIZE);
        for (ChatFavorM1Bean bean : page) {
            if (bean.getType() == 1) {
                voiceFavorList.add(bean);
            }
        }
        new CollectionLoadListener(this).onSuccess(new ArrayList<ChatFavorM1Bean>(page));
        new EmptyCheckListener(this).onSuccess();
    }

    /** A removed favourite leaves the checks and, once none is left, the list shows it is empty. */
    void notifyFavorRemoved(ChatFavorM1Bean bean) {
        checkedItems.remove(bean);
        if (favorList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /** The favourite as the voice message it was, for the share preview. */
    ChatMsgBean toChatMessage(ChatFavorM1Bean bean) {
        ChatMsgBean message = new ChatMsgBean();
        message.setId(bean.getId());
        message.setChattype(1);
        message.setUserid(bean.getFromId());
        message.setName(bean.getFromName());
        message.setLength(bean.getVoiceLength());
        message.setServicestamp(bean.getCreatedAt());
        message.setContent(bean.localUrlForVoice != null ? bean.localUrlForVoice : bean.getFavorUrl());
        return message;
    }

    /** A voice not yet on the phone: fetched into the favourites folder, then played. */
    void startPlayback(ChatFavorM1Bean bean, boolean[] playState, ImageView icon, int position, ProgressBar progressBar) {
        String localPath = AppGlobals.tempDir + "/FAVORATE/" + bean.getFromId() + "_" + bean.getCreatedAt()
                + AppGlobals.amrIniSuffix;
        progressBar.setVisibility(View.VISIBLE);
        icon.setVisibility(View.INVISIBLE);
        new Thread(new FavorVoiceFetchTask(this, bean, localPath,
                new VoiceDownloadListener(this, bean, progressBar, icon), playState, position)).start();
    }

    /** Plays the voice from the phone, or stops it when it is the one playing. */
    void playLocal(ChatFavorM1Bean bean, boolean[] playState, ImageView icon, int position, ProgressBar progressBar) {
        progressBar.setVisibility(View.INVISIBLE);
        icon.setVisibility(View.VISIBLE);
        boolean wasPlaying = bean == currentPlaying && mediaPlayer.isPlaying();
        stopVoice();
        if (wasPlaying) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(bean.localUrlForVoice);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            Logger2.error(TAG, "favourite not played: " + e);
            return;
        }
        icon.setImageResource(R.drawable.chat_animation_other);
        playingAnimation = (AnimationDrawable) icon.getDrawable();
        playingAnimation.start();
        playingImage = icon;
        currentPlaying = bean;
        bean.setPlaying(true);
        playState[0] = true;
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, bean, icon, playState));
    }

    void stopVoice() {
        adapter.stopPlaying();
        currentPlaying = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            if (checkable) {
                setEditMode(false);
            } else {
                finish();
            }
        } else if (!checkable) {
            setEditMode(true);
        } else {
            for (ChatFavorM1Bean bean : new ArrayList<ChatFavorM1Bean>(checkedItems)) {
                new FavorActionCallback(this, bean, favorList.indexOf(bean), null, this).onDelete();
            }
            setEditMode(false);
        }
    }

    void setEditMode(boolean edit) {
        stopVoice();
        checkable = edit;
        adapter.setEditMode(edit);
        if (edit) {
            updateTitleBar(this, R.drawable.ic_setting, R.drawable.ic_accept_gray,
                    getString(R.string.title_edit_none_selected), false);
        } else {
            showTitle();
        }
    }

    @Override
    protected void onPause() {
        stopVoice();
        super.onPause();
    }

    /** Voice bubbles grow with the length: 12 units plus one a second (at most 60). */
    static int getVoiceWidth(MyCollectionDatasActivity activity, int padding, ChatFavorM1Bean bean) {
        return padding * (12 + Math.min(Math.max(bean.getVoiceLength(), 0), 60));
    }

    /** Edit mode's title: the delete (or settings) icon, the leave icon and the count. */
    static void updateTitleBar(MyCollectionDatasActivity activity, int rightIcon, int leftIcon, String title,
                               boolean enabled) {
        activity.setRightButton(rightIcon, activity);
        activity.setLeftButton(leftIcon, activity);
        activity.setTitleText(title);
        activity.setRightEnabled(enabled || !activity.checkable);
    }

    /** The menu of one favourite: a voice can be shared, a text copied; both can be deleted. */
    static void showItemMenu(MyCollectionDatasActivity activity, Context context, int position, ImageView icon,
                             ChatFavorM1Bean bean) {
        byte[] choices = bean.getType() == 1 ? new byte[]{0, 1, 1, 0, 1} : new byte[]{1, 0, 1, 0, 1};
        DialogUtils.showOptionsDialog(context, new FavorActionCallback(activity, bean, position, icon, context),
                choices);
    }
}
