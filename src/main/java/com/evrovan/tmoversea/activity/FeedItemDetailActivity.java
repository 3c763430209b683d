/*
 * Shows one feed post with its images, like avatars and comments, and lets the user like, comment,
 * reply, delete their own comment or delete the post. onCreate runs a fixed order: initData reads
 * the opening Intent, initViews builds the header, list and comment bar and starts the remote
 * detail load, initListView attaches the adapter, and then the receiver is registered. User
 * actions are applied optimistically: each change is written to TimelineDao, queued as a task on
 * SyncTaskManager, and applied at once to feedItem and commentList. Broadcasts handled by the
 * receiver later bring in server results. refreshFeedView and refreshLikesAndComments redraw the
 * header from feedItem.
 */
package com.evrovan.tmoversea.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.dialog.ConfirmDialog;
import com.evrovan.tmoversea.dialog.CustomDialog;
import com.evrovan.tmoversea.fragment.SocialFragment;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.CommentAddTask;
import com.evrovan.tmoversea.utils.CommentDeleteTask;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.FeedDeleteTask;
import com.evrovan.tmoversea.utils.LikeEvent;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.SyncTaskManager;
import com.evrovan.tmoversea.views.AutoWrapLinearlayout;
import com.evrovan.tmoversea.views.CircleImageView;
import com.evrovan.tmoversea.views.FeedDataView;
import com.evrovan.tmoversea.views.ImageGridLayout;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class FeedItemDetailActivity extends BaseActivity implements View.OnClickListener {

    static final String TAG = FeedItemDetailActivity.class.getSimpleName();
    /**
     * Rows shown by the adapter; it is a list separate from feedItem.comments, so most changes
     * update both, and the receiver changes it too.
     */
    List<FeedItemBean.Comments> commentList = new ArrayList<FeedItemBean.Comments>();
    FeedCommentsAdapter adapter;
    /**
     * Starts null; the refresh and merge methods return early until it is set.
     */
    FeedItemBean feedItem;
    /**
     * Bean from the opening Intent; its feed id and sender id drive the detail load, and its
     * feed_id decides which push notices the receiver accepts.
     */
    FeedCommentItemBean commentItem;
    ImageLoader imageLoader;
    PullLoadListView listView;
    TextView bottomTitle;
    /**
     * Set just before a profile is opened and cleared again in onResume.
     */
    boolean openingProfile = false;
    FrameLayout loadingContainer;
    RelativeLayout rootLayout;
    RelativeLayout bottomBar;
    ImageGridLayout imageGrid;
    IWXAPI wxApi;
    private ImageView playIcon;
    boolean showInputOnStart = false;
    private CustomDialog actionDialog;
    private View headerView;
    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView descView;
    private AutoWrapLinearlayout likesLayout;
    private AppPreferences userSession;
    RelativeLayout commentBar;
    ImageView backIcon;
    Button sendButton;
    private EditText commentInput;
    private FeedItemDetailActivity$MyReceiver receiver;
    /**
     * Row index in listView of the comment being replied to, header views included: with one
     * header and list position 3 it is 4.
     */
    int replyListPosition;
    int replyIndex;
    /** Extra height kept above the comment bar when the keyboard puts the replied row above it. */
    int offset;
    private ImageView likeCommentDivider;
    private View likesDivider;
    /**
     * Toggled by onReplyClick, so one tap opens the input and the next tap closes it.
     */
    private boolean inputVisible = false;
    Handler handler = new Handler();
    boolean keyboardOpen = false;
    static int imageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feeditem_detail);
        // initData must run before initViews, which uses commentItem to start the load; initViews
        // must run before initListView, which uses listView and rootLayout.
        registerWeChat();
        initData();
        initViews();
        initListView();
        registerReceiver5();
    }

    private void registerWeChat() {
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            showInputOnStart = intent.getBooleanExtra("Input", false);
            commentItem = (FeedCommentItemBean) intent.getSerializableExtra("Bean");
        }
        // This log line reads commentItem without a null check, so the opening Intent must carry
        // the "Bean" extra.
        Logger2.error(TAG, "[initData] feedId=====" + commentItem.getFeed_id());
        imageLoader = ImageLoader.getInstance();
        userSession = AppPreferences.getInstance();
        adapter = new FeedCommentsAdapter(this, this);
        imageSize = getResources().getDimensionPixelSize(R.dimen.feeditem_thumb_size);
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.feedDetailRootLayout);
        // Inflated without a parent because the list takes it as its header view.
        headerView = LayoutInflater.from(this).inflate(R.layout.feed_detail_header, null);
        avatarView = (ImageView) headerView.findViewById(R.id.feed_detail_avatar);
        imageGrid = (ImageGridLayout) headerView.findViewById(R.id.feed_detail_images);
        playIcon = (ImageView) headerView.findViewById(R.id.feed_play_icon);
        playIcon.setVisibility(View.GONE);
        nameView = (TextView) headerView.findViewById(R.id.feed_detail_username);
        timeView = (TextView) headerView.findViewById(R.id.feed_detail_timestamp);
        descView = (TextView) headerView.findViewById(R.id.feed_detail_desc);
        likesLayout = (AutoWrapLinearlayout) headerView.findViewById(R.id.likes_layout);
        loadingContainer = (FrameLayout) findViewById(R.id.feed_loading_container);
        likeCommentDivider = (ImageView) headerView.findViewById(R.id.feed_like_comment_divider);
        likesDivider = headerView.findViewById(R.id.feed_likes_divider);
        // A white footer of fixed minimum height leaves blank space below the last comment.
        View footer = new View(this);
        footer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.feeditem_photo_footer_height));
        footer.setBackgroundColor(Color.WHITE);
        listView = (PullLoadListView) findViewById(R.id.lv_detail_comments);
        listView.setBackgroundColor(Color.WHITE);
        // Pull-to-refresh and pull-to-load are both off, so the list shows just the comments it is
        // given.
        listView.setPullRefreshEnabled(false);
        listView.setPullLoadEnabled(false);
        listView.initLoadMore();
        listView.addHeaderView(headerView);
        listView.addFooterView(footer);
        initScrollListener();
        commentBar = (RelativeLayout) findViewById(R.id.comment_bottom_bar);
        commentBar.setVisibility(View.VISIBLE);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        commentInput = (EditText) findViewById(R.id.et_comment_send);
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.addTextChangedListener(new CommentTextWatcher(this));
        bottomBar = (RelativeLayout) findViewById(R.id.rl_comment_layout);
        bottomTitle = (TextView) findViewById(R.id.title_text);
        bottomBar.setVisibility(View.VISIBLE);
        backIcon = (ImageView) findViewById(R.id.iv_feed_detail_icon);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        // The remote load takes the feed id and the notice sender's id; its callback gets this
        // activity.
        if (commentItem != null) {
            loadUserFeed(commentItem.getFeed_id(), commentItem.sender.user_id);
        }
    }

    private void initScrollListener() {
        // The two true flags pause image loading both while scrolling and while flinging.
        PauseOnScrollListener pauseOnScrollListener = new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true);
        listView.setOnScrollListener(pauseOnScrollListener);
    }

    private void initListView() {
        setLeftButton(R.drawable.back_icon_selector, this);
        setTitleText(getString(R.string.feed_detail_title));
        rootLayout.setBackgroundColor(Color.WHITE);
        listView.setCacheColorHint(0);
        listView.setSelector(2131558619);
        listView.setAdapter(adapter);
    }

    private void registerReceiver5() {
        // The receiver gets this activity so it can change its fields; it is unregistered in
        // onDestroy.
        receiver = new FeedItemDetailActivity$MyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.timeline_news");
        filter.addAction("com.evrovan.x1.feed.like.action.success");
        filter.addAction("com.evrovan.x1.feed.comment.action.success");
        filter.addAction("com.evrovan.x1.feed.comment.delete.action.success");
        filter.addAction("com.evrovan.x1.feed.delete.action.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Lays locally stored changes over the loaded feed, in order: likes, then added comments, then
     * deleted comments, each filtered to this feed's id. A stored like toggles the user's like: if
     * that user_id is already in likes, the last match is removed, like_count drops and liked
     * becomes false; otherwise the like is added. Example: server likes [A] with a count of 1 and
     * a stored like by A gives [] with a count of 0. Deleted comments are removed from both lists
     * by id, every match and not just the first.
     */
    final void mergeLocalChanges() {
        if (feedItem != null) {
            List<FeedItemBean.Likes> localLikes = TimelineDao.getInstance().queryLikes(userSession.getUserId());
            LinkedList<FeedItemBean.Comments> localComments = TimelineDao.getInstance().queryCommentEntries
                    (userSession.getUserId());
            LinkedList<FeedItemBean.Comments> deletedComments = TimelineDao.getInstance().queryDeletedComments
                    (userSession.getUserId());
            if (localLikes != null) {
                for (FeedItemBean.Likes like : localLikes) {
                    if (feedItem.id == like.feed_id) {
                        int pos = -1;
                        for (int i = 0; i < feedItem.likes.size(); i++) {
                            if (feedItem.likes.get(i).user_id == like.user_id) {
                                pos = i;
                            }
                        }
                        if (pos >= 0) {
                            feedItem.like_count--;
                            feedItem.liked = false;
                            feedItem.likes.remove(pos);
                        } else {
                            feedItem.like_count++;
                            feedItem.liked = true;
                            feedItem.likes.add(like);
                        }
                    }
                }
            }
            if (localComments != null) {
                for (FeedItemBean.Comments comments : localComments) {
                    if (feedItem.id == comments.feedId) {
                        feedItem.comments.add(comments);
                        commentList.add(comments);
                    }
                }
            }
            if (deletedComments != null) {
                for (FeedItemBean.Comments comments : deletedComments) {
                    if (feedItem.id == comments.feedId) {
                        Iterator<Comments> iterator = feedItem.comments.iterator();
                        while (iterator.hasNext()) {
                            Comments c = iterator.next();
                            if (c.id == comments.id) {
                                iterator.remove();
                            }
                        }
                        Iterator<Comments> iterator1 = commentList.iterator();
                        while (iterator1.hasNext()) {
                            Comments c = iterator1.next();
                            if (c.id == comments.id) {
                                iterator1.remove();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        openingProfile = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked: a touch above the comment bar's top clears and hides the
        // input. For example, with the bar top at 1500 a touch at y 800 hides it. The event is
        // still passed to super, so the tapped view gets it too.
        int[] listBar = new int[2];
        commentBar.getLocationInWindow(listBar);
        int top = listBar[1];
        float y = ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (y < top) {
                clearCommentInput();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                setTouchOutsideInput(true);
            } else {
                setTouchOutsideInput(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void loadUserFeed(long feedId, long userId) {
        FeedRemoteApi.getFeedDetail(feedId, userId, new FeedDetailLoadCallback(this));
    }

    final void refreshFeedView() {
        if (feedItem != null) {
            FeedItemBean.User user = feedItem.getUser();
            imageLoader.displayImage(user.get100Icon(), avatarView);
            nameView.setText(FeedDataView.getDisplayName(user.role_name, user.name));
            timeView.setText(DateUtils.getRelativeTime(feedItem.getCreate_time()));

            // With one image, the grid takes that image's width and height, and it is bound at
            // scale 1.2 with a play icon for feed_type 3. With several images, each is bound at
            // 1.0 with its index. A null list leaves the grid as it was.
            final List<FeedItemBean.Imgs> images = feedItem.getImgList();
            if (images != null && images.size() == 1) {
                FeedItemBean.Imgs item = images.get(0);
                imageGrid.setImageSize(item.width, item.height);
                ImageView iv = new ImageView(this);
                FeedDataView.bindImage(iv, item, feedItem.isLocal, 1.2, 0, feedItem, null);
                imageGrid.removeAllViews();
                imageGrid.addView(iv);
                if (feedItem.getFeed_type() == 3) {
                    playIcon.setVisibility(View.VISIBLE);
                    playIcon.setOnClickListener(new VideoOpenListener(this));
                } else {
                    playIcon.setVisibility(View.GONE);
                }
            } else if (images != null) {
                imageGrid.removeAllViews();
                for (int i = 0; i < images.size(); i++) {
                    FeedItemBean.Imgs photo = images.get(i);
                    ImageView v = new ImageView(this);
                    FeedDataView.bindImage(v, photo, feedItem.isLocal, 1.0, i, feedItem, null);
                    imageGrid.addView(v);
                }
            }
            // An empty description shows the default text in grey (#999999); real text is drawn in
            // #333333.
            if (TextUtils.isEmpty(feedItem.getDesc())) {
                descView.setText(R.string.default_feed_desc);
                descView.setTextColor(Color.parseColor("#999999"));
            } else {
                descView.setText(feedItem.getDesc());
                descView.setTextColor(Color.parseColor("#333333"));
            }
            refreshLikesAndComments();
        }
    }

    final void refreshLikesAndComments() {
        if (feedItem != null) {
            // The divider between likes and comments is hidden only when there are no likes and no
            // comments, whether comments is null or empty.
            if (feedItem.like_count == 0 && (feedItem.comments == null || feedItem.comments.size() == 0)) {
                likeCommentDivider.setVisibility(View.GONE);
            } else {
                likeCommentDivider.setVisibility(View.VISIBLE);
            }
            if (feedItem.like_count == 0) {  //不显示头像行的分割线
                likesDivider.setVisibility(View.GONE);
            } else {
                likesDivider.setVisibility(View.VISIBLE);
            }
            // Avatars are rebuilt from scratch each time; each click listener gets its index i
            // into feedItem.likes.
            likesLayout.removeAllViews();
            int iconSize = getResources().getDimensionPixelSize(R.dimen.like_icon_size);
            if (feedItem.likes != null) {
                for (int i = 0; i < feedItem.likes.size(); i++) {
                    CircleImageView icon = new CircleImageView(this);
                    icon.setMaxWidth(iconSize);
                    icon.setMaxHeight(iconSize);
                    imageLoader.displayImage(feedItem.likes.get(i).get100Icon(), icon);
                    likesLayout.addView(icon);
                    icon.setOnClickListener(new LikerAvatarClickListener(this, i));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:  //返回按钮
                goBack();
                break;
            case R.id.common_feed_more_action_btn:  //点击feed右上角的按钮:举报、分享、删除、刷新
                // The dialog is told whether the current user owns the feed, by comparing the
                // owner's id as a string with the session id, and gets one listener for each
                // action.
                actionDialog = CustomDialog.create(this, feedItem.id, String.valueOf(feedItem.user.user_id).equals(userSession
                        .getUserId()), feedItem.isLiked(), feedItem.isLocal, v, new ShareDialogListener(this), new ReportDialogListener
                        (this), new ReplyDialogListener(this), new RefreshDialogListener
                        (this), new DeleteFeedListener(this));
                break;
            case R.id.feed_like_icon:  //点赞
                toggleLike();
                break;
            case R.id.feed_detail_images:
                Object tag = v.getTag();
                if (tag != null) {
                    FeedItemBean.Photos img = (FeedItemBean.Photos) tag;
                    FeedDataView.openPhotoViewer(this, "feeddetail", img);
                }
                break;
            case R.id.comment_item_textview:   //点击评论或者回复评论
                // A listPosition of -1 leaves replyListPosition and offset unchanged.
                Comments comments = (Comments) v.getTag();
                onReplyClick(comments, -1, 0);
                break;
            case R.id.btn_send:   //发送评论或者回复评论
                Logger2.error(TAG, "[onClick] btn_send");
                // The send button's tag holds the comment being replied to, set in onReplyClick;
                // its author becomes the reply target, and a null tag sends a top-level comment.
                Comments comments1 = (Comments) v.getTag();
                String msg = commentInput.getText().toString().trim();
                if (comments1 != null) {
                    sendComment(msg, comments1.user);
                } else {
                    sendComment(msg, null);
                }
                break;
            case R.id.common_feed_avatar_view:  //点击头像
                StatsReporter.reportClick("feeddetail", "feedavatar");
                openProfile(String.valueOf(feedItem.user.user_id));
                break;
        }
    }

    void openProfile(String userId) {
        // Nothing happens unless the user is found as a member; the user's own profile opens
        // without RoleType, anyone else's with RoleType 1.
        Member member = MemberDeviceUtils.findMember(userId);
        if (member != null) {
            Intent intent = new Intent();
            intent.putExtra("member", member);
            if (userSession.getUserId().equals(userId)) {
                intent.setClass(this, ParentsInfoActivity.class);
            } else {
                intent.putExtra("RoleType", 1);
                intent.setClass(this, ParentsInfoActivity.class);
            }
            openingProfile = true;
            startActivity(intent);
        }
    }

    void deleteFeed(FeedItemBean feedItem) {
        // A local feed never reached the server, so it is only removed from the store. Otherwise
        // the deletion is recorded and a delete task is queued. Both paths hand the feed to
        // SocialFragment.sharedFeed and close the screen.
        if (feedItem.isLocal) {
            TimelineDao.getInstance().deleteFeed(feedItem.id);
            SocialFragment.sharedFeed = feedItem;
            finish();
        } else {
            TimelineDao.getInstance().insertDeletedFeed(feedItem.id, Long.parseLong(userSession.getUserId
                    ()));
            FeedDeleteTask t = new FeedDeleteTask();
            t.feedId = feedItem.id;
            SyncTaskManager.getInstance().addTask(t);
            SocialFragment.sharedFeed = feedItem;
            finish();
        }
    }

    final void clearCommentInput() {
        // The keyboard is not hidden here; callers hide it separately.
        commentInput.setText("");
        inputVisible = false;
    }

    final void showCommentInput() {
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        inputVisible = true;
    }

    final void onReplyClick(Comments comments, int listPosition, int replyIndex) {
        //判断是否是自己发的评论，需要删除
        if (comments != null && String.valueOf(comments.user.user_id).equals
                (userSession.getUserId())) {
            ConfirmDialog.show(this, new DeleteCommentListener(this, comments));
        } else {
            if (inputVisible) {
                clearCommentInput();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            } else {
                showCommentInput();
                // The keyboard is requested 100 ms after focus through the handler; onDestroy
                // removes the task if it is still pending.
                handler.postDelayed(new ShowKeyboardTask(this), 100);
                if (comments != null) {
                    commentInput.setHint(getString(R.string.reply_comment) + FeedDataView.getDisplayName(comments.user.role_name, comments.user.name));
                } else {
                    commentInput.setHint("");
                }
                sendButton.setTag(comments);
                // Only taps that come with a list position record where the replied row sits, for
                // example replyListPosition = 1 + 3 = 4 with one header.
                if (listPosition >= 0) {
                    replyListPosition = listView.getHeaderViewsCount() + listPosition;
                    this.offset = replyIndex;
                }
            }
        }
    }

    void deleteComment(Comments comments) {
        // A local comment is only removed from the store; a comment the server knows is recorded
        // as deleted and a delete task is queued. Both paths remove the same object from both
        // lists.
        if (comments.isLocal) {
            TimelineDao.getInstance().deleteCommentEntry(comments.id);
            feedItem.comments.remove(comments);
            commentList.remove(comments);
            adapter.notifyDataSetChanged();
        } else {
            TimelineDao.getInstance().insertDeletedComment(comments.id, feedItem.id, Long.parseLong
                    (userSession.getUserId()));
            CommentDeleteTask task = new CommentDeleteTask();
            task.commentId = comments.id;
            task.feedId = feedItem.id;
            SyncTaskManager.getInstance().addTask(task);
            feedItem.comments.remove(comments);
            commentList.remove(comments);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every tap stores a like record and queues a LikeEvent with the same time-based like_id,
     * whether it likes or unlikes; mergeLocalChanges reads such records as toggles. Membership is
     * found by user_id, last match: with likes [B, A] and current user A, index 1 is removed and
     * like_count drops. A new like goes to the front.
     */
    final void toggleLike() {
        FeedItemBean.Likes like = new FeedItemBean.Likes();
        Member member = MemberDeviceUtils.findMember(AppPreferences.getInstance().getUserId());
        like.user_id = Long.parseLong(member.user_id);
        like.head = member.photo;
        like.feed_id = feedItem.id;
        like.like_id = System.currentTimeMillis();
        like.send_status = 2;
        like.isLocal = true;
        TimelineDao.getInstance().insertLike(like);
        LikeEvent e = new LikeEvent();
        e.feedId = feedItem.id;
        e.userId = like.user_id;
        e.likeId = like.like_id;
        SyncTaskManager.getInstance().addTask(e);
        // liked is flipped on its own, not derived from whether the user was found in likes.
        feedItem.liked = feedItem.liked ? false : true;
        int existIndex = -1;
        for (int i = 0; i < feedItem.likes.size(); i++) {
            if (feedItem.likes.get(i).user_id == like.user_id) {
                existIndex = i;
            }
        }
        if (existIndex == -1) {
            feedItem.likes.add(0, like);
            feedItem.like_count++;
        } else {
            feedItem.likes.remove(existIndex);
            feedItem.like_count--;
        }
        refreshLikesAndComments();
    }

    private void sendComment(String comment, FeedItemBean.User user) {
        // An empty input does nothing; the caller trims the text first, so blanks count as empty.
        // More than 1000 characters only shows a toast: 1000 are sent, 1001 are not.
        if (!TextUtils.isEmpty(comment)) {
            if (comment.length() > 1000) {
                Toast.makeText(this, R.string.comment_too_long, Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                Comments c = new Comments();
                // The current time serves as the comment's id; the same id goes into the store and
                // into the queued task.
                c.id = System.currentTimeMillis();
                c.isLocal = true;
                c.feedId = feedItem.id;
                Member m = MemberDeviceUtils.findMember(AppPreferences.getInstance().getUserId());
                c.user.user_id = Long.parseLong(m.user_id);
                c.user.head = m.photo;
                c.user.role_name = m.role_name;
                c.user.name = m.name;
                // A value of -1 tells the task this is not a reply.
                long replyuid = -1;
                if (user != null) {
                    c.reply_to.user_id = user.user_id;
                    c.reply_to.name = user.name;
                    c.reply_to.head = user.head;
                    c.reply_to.role_name = user.role_name;
                    replyuid = user.user_id;
                }
                c.isLocal = true;
                c.comment = comment;
                c.create_time = System.currentTimeMillis();
                c.send_status = 2;
                c.upload_num = 0;
                TimelineDao.getInstance().insertCommentEntry(c);
                CommentAddTask task = new CommentAddTask();
                task.feedId = feedItem.id;
                task.replyToUserId = replyuid;
                task.userId = c.user.user_id;
                task.content = c.comment;
                task.commentId = c.id;
                SyncTaskManager.getInstance().addTask(task);
                clearCommentInput();
                // Clearing the tag and hint makes the next send a top-level comment unless a reply
                // is chosen again.
                sendButton.setTag(null);
                commentInput.setHint("");
                feedItem.comments.add(c);
                commentList.add(c);
                adapter.notifyDataSetChanged();
                // The scroll is posted so it runs after the list has taken the new row.
                if (adapter.getCount() > 1) {
                    listView.post(new ScrollToBottomTask(this));
                }
            }
        }
    }

    private void loadFeedDetail(long feedId) {
        FeedRemoteApi.reportFeedByType(feedId, "feed", new CommentActionCallback(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        showInputOnStart = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, drops pending handler tasks such as the delayed keyboard
        // request, and detaches the WeChat API.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        handler.removeCallbacksAndMessages(null);
        wxApi.detach();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goBack finishes the activity, and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goBack() {
        // When opened from a push, the unread comment counter stored under the user id plus
        // "_Comment_News" is reset, as is SocialFragment.unreadCount. HomeActivity is then opened
        // on the social tab before finishing.
        boolean fromPush = getIntent().getBooleanExtra("PUSH", false);
        if (fromPush) {
            userSession.putInt(userSession.getUserId() + "_Comment_News", 0);
            SocialFragment.unreadCount = 0;
            Intent homeIntent = new Intent();
            homeIntent.setClass(this, HomeActivity.class);
            homeIntent.putExtra("TabType", "social");
            startActivity(homeIntent);
        }
        finish();
    }

}
