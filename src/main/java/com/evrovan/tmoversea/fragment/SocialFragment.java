/*
 * Drives the social timeline screen: a pull-to-refresh list of cached feeds and local drafts, with
 * server pages requested on refresh and load-more. On startup, onCreate prepares fields, sets up
 * the WeChat API, registers the feed receiver and starts SyncTaskManager. onCreateView then builds
 * the views once, and setupList shows the local feeds before requesting the first page. User
 * actions such as liking, commenting, deleting and publishing change feedItems immediately, record
 * the change through TimelineDao, and queue a task on SyncTaskManager; the receiver later applies
 * the server's results to the same list. Camera, crop, gallery and video results from
 * onActivityResult either go to PublishActivity or upload a header image. Badge state reaches the
 * tab through notifyTabBadge.
 */
package com.evrovan.tmoversea.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FeedCommentListActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.activity.PhotoChooseActivity;
import com.evrovan.tmoversea.activity.PublishActivity;
import com.evrovan.tmoversea.adapter.FeedAdapter;
import com.evrovan.tmoversea.bean.UserInfo.Member;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Imgs;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Likes;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.cut.VideoCompressor;
import com.evrovan.tmoversea.dataManager.FeedRemoteApi;
import com.evrovan.tmoversea.dataManager.TimelineCache;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.dialog.ConfirmDialog;
import com.evrovan.tmoversea.dialog.CustomDialog;
import com.evrovan.tmoversea.dialog.PublishOptionsDialog;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.CommentAddTask;
import com.evrovan.tmoversea.utils.CommentDeleteTask;
import com.evrovan.tmoversea.utils.FeedDeleteTask;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.GalleryRefresher;
import com.evrovan.tmoversea.utils.ImageUploadTask;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.KeyboardResizer;
import com.evrovan.tmoversea.utils.LikeEvent;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.SyncTaskManager;
import com.evrovan.tmoversea.views.FeedItemListener;
import com.evrovan.tmoversea.views.ImageUrlUtils;
import com.evrovan.tmoversea.views.OnActionConfirmListener;
import com.evrovan.tmoversea.views.OnCancelClickListener;
import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SocialFragment extends BaseFragment
        implements OnClickListener, FeedItemListener, LoadMoreListener {

    static final String TAG = SocialFragment.class.getSimpleName();
    View contentLayout;

    private TextView headerTitle;
    private TextView headerCount;


    RelativeLayout rootLayout;

    ImageView headerAvatar;
    TextView roleAction;

    PullLoadListView listView;
    private View headerView;
    private View headerPublishView;
    private LinearLayout publishEntry;
    private TextView publishText;
    private View footerView;
    ImageView footerImage;
    TextView unreadBadgeText;
    ImageView unreadBadgeIcon;
    ImageView publishButton;
    ImageLoader imageLoader;


    /**
     * Unread comment-notice count, restored from "<userId>_Comment_News". It is static, so it is
     * shared by every instance; setupList shows values above 99 as "99+".
     */
    public static int unreadCount = 0;
    /**
     * The single list behind feedAdapter. It holds local drafts at the front, then cached or
     * server feeds, plus photo-guide entries marked with view_type 1. Any change to it needs
     * notifyDataSetChanged or updateEmptyState.
     */
    ArrayList<FeedItemBean> feedItems;
    FeedAdapter feedAdapter;
    AppPreferences userSession;
    private SocialFragment$MyReceiver feedReceiver;
    /**
     * Created in initFields; the receiver posts refreshTask to it.
     */
    Handler uiHandler = null;
    FrameLayout loadingContainer;
    static int imageSize;
    static int avatarSize;
    IWXAPI wxApi;
    private InputMethodManager inputMethodManager;
    private CustomDialog moreDialog;
    public static FeedItemBean sharedFeed;
    /**
     * Set by the receiver on a "feed" notice and read by onResume to decide whether to refresh.
     */
    public static boolean hasNewFeed = false;
    /**
     * When true, onResume scrolls to the top, refreshes, and clears the flag.
     */
    public static boolean scrollToTopOnResume = false;
    /**
     * Adapter position plus header count to select once the keyboard has resized the layout; -1
     * means there is nothing pending.
     */
    int pendingScrollPosition = -1;
    int clickPosition;
    /**
     * True while the comment input is shown in place of the home tab; it flips between the two
     * states in onCommentClick.
     */
    private boolean homeTabHidden = false;
    boolean hasUnreadFeed = false;
    boolean noMoreFeeds = false;
    /**
     * Stops the first onResume from refreshing on hasNewFeed, since setupList has already
     * requested the first page.
     */
    private boolean firstResume = true;
    /**
     * Combined with hasUnreadFeed to decide whether the tab shows its dot.
     */
    private boolean hasPhotoGuide = false;
    /**
     * Gallery list last used to build the photo guide. onResume compares a fresh check against it
     * to detect changes.
     */
    private List<GalleryImage> photoGalleryItems;
    Runnable refreshTask = new TimelineNewsRunnable(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.error(TAG, "onCreate");
        // initFields must run before registerFeedReceiver, because the receiver immediately relies
        // on uiHandler, feedItems and userSession.
        initFields();
        initWeChat();
        registerFeedReceiver();
        // 启动异步任务管理器
        SyncTaskManager.getInstance().start();
    }


    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.error(TAG, "onCreateView");
        // The inflated tree is kept across onCreateView calls, so views and list setup happen only
        // once. It is detached from any previous parent before being returned, so the container
        // can add it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_social, null);
            initViews(inflater, rootView);
            setupList(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    private void initFields() {
        KeyboardResizer.assistActivity(activity);
        uiHandler = new Handler();
        userSession = AppPreferences.getInstance();
        FileUtils.ensureDir(com.evrovan.tmoversea.paths.AppGlobals.videoDir);
        imageLoader = ImageLoader.getInstance();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        feedItems = new ArrayList<FeedItemBean>();
        avatarSize = getResources().getDimensionPixelSize(R.dimen.y64);
        imageSize = getResources().getDimensionPixelSize(R.dimen.y180);
        // Keys are prefixed with the user id, so each signed-in user keeps separate unread state.
        unreadCount = userSession.getInt2(userSession.getUserId() + "_Comment_News");
        hasUnreadFeed = userSession.getBoolean2(userSession.getUserId() + "_NewFeed");
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @SuppressLint("InflateParams")
    public void initViews(LayoutInflater inflater, View rootView) {
        contentLayout = rootView.findViewById(R.id.content_layout);
        unreadBadgeText = (TextView) rootView.findViewById(R.id.feed_hint_icon_text);
        unreadBadgeIcon = (ImageView) rootView.findViewById(R.id.feed_hint_icon);
        loadingContainer = (FrameLayout) rootView.findViewById(R.id.loading_container);
        listView = (PullLoadListView) rootView.findViewById(R.id.feed_listview);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        headerPublishView = inflater.inflate(R.layout.item_feed_publish_list, null);
        publishEntry = (LinearLayout) headerPublishView.findViewById(R.id.ll_feed_empty);
        publishText = (TextView) headerPublishView.findViewById(R.id.tv_btn_publish);
        publishEntry.setOnClickListener(this);
        publishText.setOnClickListener(this);
        footerView = inflater.inflate(R.layout.item_feed_list_footer, null);
        footerImage = (ImageView) footerView.findViewById(R.id.iv_feed_list_footer);
        headerView = inflater.inflate(R.layout.feed_photo_choose_header, null);
        headerAvatar = (ImageView) headerView.findViewById(R.id.avatar_photo);
        headerTitle = (TextView) headerView.findViewById(R.id.photo_title);
        roleAction = (TextView) headerView.findViewById(R.id.role_action);
        headerCount = (TextView) headerView.findViewById(R.id.photo_description);
        publishButton = (ImageView) rootView.findViewById(R.id.feed_publish_icon);
        publishButton.setOnClickListener(this);
        headerAvatar.setOnClickListener(this);
        rootView.findViewById(R.id.feed_hint_layout).setOnClickListener(this);

        // Treats a gap of more than 200 px between the window root and this layout as an open
        // keyboard. For example, a 1920 px root and a 1200 px layout give 720, so the pending row
        // is selected and reset to -1, which makes the scroll happen once per request.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                        if (heightDiff > 200 && pendingScrollPosition >= 0) {
                            listView.setSelection(pendingScrollPosition);
                            pendingScrollPosition = -1;
                        }
                    }


                });

    }

    private void setupList(View rootView) {
        // Headers are added in this order, headerView then headerPublishView; onCommentClick adds
        // getHeaderViewsCount() to adapter positions before selecting a row.
        listView.addFooterView(footerView);
        listView.initFooterState();
        listView.setPullRefreshEnabled(true);
        listView.setLoadMoreEnabled(true);
        listView.addHeaderView(headerView);
        listView.setLoadingIcon(R.drawable.default_image_loading_icon);
        Drawable drawable = getResources().getDrawable(R.drawable.progress_bar_color_bg);
        listView.setHeaderDrawable(drawable);
        listView.setTextColor("#333333");
        listView.setAdapter(null);
        listView.setOnLoadMoreListener(this);

        // For example, a count of 7 shows "7" and 150 shows "99+". A count of 0 hides the badge
        // here with INVISIBLE, while onResume uses GONE.
        if (unreadCount > 0) {
            String text = unreadCount + "";

            if (unreadCount > 99) {
                text = "99+";
            }
            unreadBadgeIcon.setVisibility(View.VISIBLE);
            unreadBadgeText.setVisibility(View.VISIBLE);
            unreadBadgeText.setText(text);
        } else {
            unreadBadgeIcon.setVisibility(View.INVISIBLE);
            unreadBadgeText.setVisibility(View.INVISIBLE);
        }

        listView.addHeaderView(headerPublishView);
        feedAdapter = new FeedAdapter(getActivity(), feedItems, this);
        listView.setAdapter(feedAdapter);
        // Local content is shown before the network reply arrives. Flag 1 with the current time is
        // the refresh request; onLoadMore uses flag 2 with the last item's create_time.
        loadLocalFeeds();
        requestFeeds(System.currentTimeMillis(), 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge is hidden only here; onResume never re-shows it for a nonzero count.
        if (unreadCount == 0) {
            unreadBadgeIcon.setVisibility(View.GONE);
            unreadBadgeText.setVisibility(View.GONE);
        }
        notifyTabBadge();
        // A refresh happens on a later resume if a new feed was flagged and the list is scrolled
        // to the top. Otherwise the scroll-to-top request is handled.
        if (!firstResume && hasNewFeed && listView.getFirstVisiblePosition() == 0) {
            onRefresh();
        } else {
            if (scrollToTopOnResume) {
                listView.setSelection(0);
                onRefresh();
                scrollToTopOnResume = false;
            }
        }
        // The guide is rebuilt only when a non-null gallery result differs by equals() from the
        // list last inserted; a null result leaves the current guide in place.
        List<GalleryImage> response = GalleryRefresher.checkForNewPhotos();
        if (response != null && !response.equals(photoGalleryItems)) {
            removePhotoGuide();
            insertPhotoGuide();
            feedAdapter.notifyDataSetChanged();
        }
        firstResume = false;
        FileUtils.ensureDir(com.evrovan.tmoversea.paths.AppGlobals.videoDir);
        // A layout listener for the publish guide is attached on every resume until isShowGuide2
        // returns true.
        if (!userSession.isShowGuide2()) {
            publishButton.getViewTreeObserver().addOnGlobalLayoutListener(new PublishGuideLayoutListener(this));
        }
        Logger2.error(TAG, "[onResume]");
    }


    /**
     * Registers with LocalBroadcastManager, so only broadcasts sent within this process arrive;
     * onDestroy unregisters the receiver.
     */
    private void registerFeedReceiver() {
        feedReceiver = new SocialFragment$MyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.timeline_news");
        filter.addAction("com.evrovan.x1.feed.action.success");
        filter.addAction("com.evrovan.x1.feed.action.fail");
        filter.addAction("com.evrovan.x1.feed.like.action.success");
        filter.addAction("com.evrovan.x1.feed.comment.action.success");
        filter.addAction("com.evrovan.x1.feed.comment.delete.action.success");
        filter.addAction("com.evrovan.x1.feed.delete.action.success");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(feedReceiver, filter);

    }

    /**
     * The order matters. Queued local actions are merged into the cached feeds first, drafts are
     * placed at the front of feedItems, the cached feeds are appended after them, and the photo
     * guide goes in last so it is placed relative to the final list. Any exception clears the
     * timeline cache.
     */
    private void loadLocalFeeds() {
        try {
            ArrayList<FeedItemBean> feeds = TimelineCache.loadTimeline();
            mergeLocalState(feeds);
            loadDraftFeeds();
            updateHeader();
            feedItems.addAll(feeds);
            insertPhotoGuide();
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
            TimelineCache.clearTimeline();
        }
    }

    /**
     * The header shows the first banner image, or a default image when there is none. It then
     * shows the upload-time text, the admin member count, and a role action chosen from the
     * members' role names.
     */
    final void updateHeader() {
        List<Imgs> imgs = TimelineCache.loadBanner();
        if (imgs != null && imgs.size() > 0) {
            headerAvatar.setVisibility(View.VISIBLE);
            String url = ImageUrlUtils.buildPhotoUrl(imgs.get(0).photos);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            imageLoader.displayImage(url, headerAvatar, options);
        } else {
            headerAvatar.setImageResource(R.drawable.trip_pic_default);
        }
        if (userSession.getUploadPhotosTime() > 0) {
            headerTitle.setText(getString(R.string.upload_photos_desc, userSession.getUploadPhotosTime()));
        } else {
            headerTitle.setText(R.string.upload_photos_forever_desc);
        }

        ArrayList<Member> members = MemberDeviceUtils.getAdminMembers();
        headerCount.setText(getString(R.string.image_choose_number, members.size()));

        boolean isCaptain = false, isAdmin = false;
        for (Member member : members) {
            // The captain check matches by suffix, while the admin check needs an exact match.
            if (member.role_name.endsWith(getString(R.string.captain))) {
                isCaptain = true;
            }
            if (member.role_name.equals(getString(R.string.admin))) {
                isAdmin = true;
            }
        }

        String role = "";
        // Captain plus admin shows a device-name chooser with an arrow icon and leaves role empty.
        // Admin alone offers the captain role. Any other case offers the admin role. The tag and
        // role passed to RoleClickListener follow the same choice.
        if (isCaptain && isAdmin) {
            Drawable dr = getActivity().getResources().getDrawable(R.drawable.common_choose_arrow);
            dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
            roleAction.setCompoundDrawables(dr, null, null, null);
            roleAction.setText(R.string.device_name_choose);
            roleAction.setTag(getString(R.string.toast_choose_device_name));
        } else if (isAdmin) {
            roleAction.setCompoundDrawables(null, null, null, null);
            roleAction.setText(getString(R.string.edit_trip_captain_role));
            role = getString(R.string.captain);
            roleAction.setTag(getString(R.string.captain));
        } else {
            roleAction.setCompoundDrawables(null, null, null, null);
            roleAction.setText(getString(R.string.edit_trip_admin_role));
            role = getString(R.string.admin);
            roleAction.setTag(getString(R.string.admin));
        }

        roleAction.setOnClickListener(new RoleClickListener(this, role));

    }

    /**
     * Drafts for the current user are inserted at index 0, ahead of everything already in the
     * list.
     */
    final void loadDraftFeeds() {
        LinkedList<FeedItemBean> localFeeds = TimelineDao.getInstance().queryFeeds(userSession.getUserId());
        if (localFeeds != null) {
            feedItems.addAll(0, localFeeds);
        }
    }

    /**
     * Replays unsynced local actions from TimelineDao onto freshly cached server feeds. Deleted
     * feeds are dropped, and each queued like acts as a toggle. Local comments are appended and
     * locally deleted comments are removed by id. Actions whose feed is not in the list are
     * skipped.
     */
    private void mergeLocalState(List<FeedItemBean> feeds) {
        List<Likes> likes = TimelineDao.getInstance().queryLikes(userSession.getUserId());
        LinkedList<Comments> comments = TimelineDao.getInstance().queryCommentEntries(userSession.getUserId());
        LinkedList<Comments> deletedComments = TimelineDao.getInstance().queryDeletedComments(userSession.getUserId());
        LinkedList<FeedItemBean> deletedFeeds = TimelineDao.getInstance().queryDeletedFeeds(userSession.getUserId());


        if (deletedFeeds != null && deletedFeeds.size() != 0) {
            for (Iterator<FeedItemBean> iterator = feeds.iterator(); iterator.hasNext(); ) {
                FeedItemBean feedItem = iterator.next();
                for (FeedItemBean deletedFeed : deletedFeeds) {
                    if (deletedFeed.id == feedItem.id) {
                        iterator.remove();
                    }
                }
            }
        }

        if (likes != null) {
            for (Likes like : likes) {
                FeedItemBean feed = findFeedById(feeds, like.feed_id);
                if (feed == null) {
                    continue;
                }
                // If the user already appears in the likes, the queued like is an unlike. For
                // example, a feed showing 3 likes that include this user becomes 2 likes with
                // liked false; otherwise it becomes 4 with liked true.
                int pos = -1;
                for (int i = 0; i < feed.likes.size(); i++) {
                    if (feed.likes.get(i).user_id == like.user_id) {
                        pos = i;
                    }
                }
                if (pos >= 0) {
                    feed.like_count--;
                    feed.liked = false;
                    feed.likes.remove(pos);
                } else {
                    feed.like_count++;
                    feed.liked = true;
                    feed.likes.add(like);
                }
            }
        }
        if (comments != null) {
            for (Comments comment : comments) {
                FeedItemBean feed = findFeedById(feeds, comment.feedId);
                if (feed == null) {
                    continue;
                }
                feed.comments.add(comment);
            }
        }
        if (deletedComments != null) {
            for (Comments comment : deletedComments) {
                FeedItemBean feed = findFeedById(feeds, comment.feedId);
                if (feed == null) {
                    continue;
                }
                for (Iterator<Comments> iterator = feed.comments.iterator(); iterator.hasNext(); ) {
                    Comments comentItem = iterator.next();
                    if (comentItem.id == comment.id) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Adds a photo-guide row when the gallery reports new photos. Nothing is added if the list is
     * empty or the gallery result is null or empty, and hasPhotoGuide follows that outcome.
     */
    public void insertPhotoGuide() {
        if (feedItems.size() == 0) {
            return;
        }
        FeedItemBean photoGuideItem = new FeedItemBean();
        photoGuideItem.view_type = 1;
        photoGalleryItems = GalleryRefresher.checkForNewPhotos();
        photoGuideItem.items = photoGalleryItems;
        if (photoGuideItem.items == null || photoGuideItem.items.size() <= 0) {
            hasPhotoGuide = false;
            return;
        } else {
            hasPhotoGuide = true;
        }
        // The guide goes after the leading pinned feeds, meaning feed_type 2 whose first image
        // config has top == 1. For example, two pinned feeds followed by a normal one put the
        // guide at index 2.
        int pos = 0;
        for (FeedItemBean feedItem : feedItems) {
            if (feedItem.feed_type == 2 && feedItem.imgList != null && feedItem.imgList.size() > 0 && feedItem.imgList.get(0).config != null && feedItem.imgList.get(0).config.top == 1) {
                pos++;
            } else {
                break;
            }
        }
        com.evrovan.tmoversea.utils.StatsReporter.reportShow("feedhome", "feedfindedphotoguide" + "-" + photoGuideItem.items.size());
        feedItems.add(pos, photoGuideItem);

    }

    /**
     * Removes only the first view_type 1 entry. It clears the snapshot so that onResume sees the
     * next gallery result as a change, then updates the tab badge.
     */
    private void removePhotoGuide() {
        for (Iterator<FeedItemBean> iterator = feedItems.iterator(); iterator.hasNext(); ) {
            FeedItemBean feedItem = iterator.next();
            if (feedItem.view_type == 1) {
                iterator.remove();
                break;
            }
        }
        photoGalleryItems = null;
        hasPhotoGuide = false;
        notifyTabBadge();
    }

    public void refreshPhotoGuide() {
        removePhotoGuide();
        feedAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search that returns the first feed with the id, or null.
     */
    private FeedItemBean findFeedById(List<FeedItemBean> feeds, long id) {
        for (FeedItemBean feed : feeds) {
            if (feed.id == id) {
                return feed;
            }
        }
        return null;
    }

    /**
     * Results are handled by FeedRequestListener, which is given the same flag to tell a refresh
     * (1) from a load-more (2).
     */
    private void requestFeeds(long stamp, int flag) {
        FeedRemoteApi.requestFeeds(
                getActivity(), stamp, flag, 2, new FeedRequestListener(this, flag));
    }

    /**
     * A non-empty list hides the publish entry and enables load-more unless noMoreFeeds is set. An
     * empty list shows the entry and disables load-more, and also hides the footer image when
     * noMoreFeeds is set. The adapter is notified in every case.
     */
    final void updateEmptyState() {
        if (feedItems.size() > 0) {
            publishEntry.setVisibility(View.GONE);

            if (noMoreFeeds) {
                listView.setLoadMoreEnabled(false);
            } else {
                listView.setLoadMoreEnabled(true);
            }

        } else {
            publishEntry.setVisibility(View.VISIBLE);
            if (noMoreFeeds) {
                footerImage.setVisibility(View.GONE);
            }
            listView.setLoadMoreEnabled(false);
        }
        feedAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        Logger2.error(TAG, "onRefresh");
        // When offline, the refresh spinner is stopped so it does not keep spinning with no
        // request in flight.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            listView.stopRefresh();
        } else {
            requestFeeds(System.currentTimeMillis(), 1);
        }
    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            listView.stopLoadMore();
        } else {
            // The last item's create_time is the cursor for the next page. No request is sent when
            // the list is empty, the last item is null, or its time is 0 or less.
            if (feedItems.size() > 0) {

                FeedItemBean feedBean = feedItems.get(feedItems.size() - 1);
                if (feedBean != null) {
                    long stamp = feedBean.create_time;
                    if (stamp > 0) {
                        requestFeeds(stamp, 2);
                    }
                }
            }
        }
    }

    @Override
    public void onCommentClick(int position, int lastPosition, final FeedItemBean feedItem, final Comments comments) {
        // Tapping your own comment offers deletion; the author is identified by comparing the
        // string form of user_id with the session user id. Any other tap, including a null
        // comment, opens the reply input.
        if (comments != null && String.valueOf(comments.user.user_id).equals(userSession.getUserId())) {
            // 删除评论 「单击提示删除」
            ConfirmDialog.show(getActivity(), new OnActionConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        deleteComment(feedItem, comments);
                    }
                }
            });
        } else {
            //回复评论
            ((HomeActivity) getActivity()).showReplyInput(feedItem, comments);
            // A second tap while the input is open restores the tab. Otherwise the row to reveal
            // is queued for the layout listener: with no comment, the feed's last row (endPosition
            // - 1); with a comment, its position. For example, position 5 with 2 headers gives 7.
            if (homeTabHidden) {
                showHomeTab();
            } else {
                hideHomeTab();
                if (comments == null) {
                    pendingScrollPosition = feedItem.endPosition - 1 + listView.getHeaderViewsCount();
                    clickPosition = lastPosition;
                } else {
                    pendingScrollPosition = position + listView.getHeaderViewsCount();
                    clickPosition = lastPosition;
                }
            }
        }
    }


    // 删除评论
    private void deleteComment(FeedItemBean feedBean, Comments comment) {
        // A comment that was never synced only needs its pending entry removed. A synced comment
        // is recorded as deleted, so mergeLocalState hides it after a reload, and a
        // CommentDeleteTask is queued.
        if (comment.isLocal) {
            TimelineDao.getInstance().deleteCommentEntry(comment.id);
            // 本地评论
            feedBean.comments.remove(comment);
            feedAdapter.notifyDataSetChanged();
        } else {
            TimelineDao.getInstance().insertDeletedComment(comment.id, feedBean.id, Long.parseLong(userSession.getUserId()));
            CommentDeleteTask task = new CommentDeleteTask();
            task.commentId = comment.id;
            task.feedId = feedBean.id;
            SyncTaskManager.getInstance().addTask(task);

            feedBean.comments.remove(comment);
            feedAdapter.notifyDataSetChanged();
            // 异步删除评论
        }
    }

    //回复评论
    private void sendComment(String commentContent, final FeedItemBean feedItem, FeedItemBean.User user) {
        // Empty text is ignored, and text over 1000 characters is rejected with a toast. The
        // current time in milliseconds serves as the local comment id and is also passed to
        // CommentAddTask, which ties the queued task to the stored row.
        if (!TextUtils.isEmpty(commentContent)) {
            if (commentContent.length() > 1000) {
                Toast.makeText(getActivity(), R.string.comment_max, Toast.LENGTH_SHORT).show();
                return;
            }
            showHomeTab();
            inputMethodManager.hideSoftInputFromWindow(listView.getWindowToken(), 0);
            final Comments comment = new Comments();
            comment.id = System.currentTimeMillis();
            comment.isLocal = true;
            comment.feedId = feedItem.id;
            Member member = MemberDeviceUtils.findMember(AppPreferences.getInstance().getUserId());
            comment.user.user_id = Long.parseLong(member.user_id);
            comment.user.head = member.photo;
            comment.user.role_name = member.role_name;
            comment.user.name = member.name;
            // -1 is sent as the reply target when the comment answers the feed itself rather than
            // another comment.
            long reply_user_id = -1;
            if (user != null) {
                comment.reply_to.user_id = user.user_id;
                comment.reply_to.name = user.name;
                comment.reply_to.head = user.head;
                comment.reply_to.role_name = user.role_name;
                reply_user_id = user.user_id;
            }
            comment.isLocal = true;
            comment.comment = commentContent;
            comment.create_time = System.currentTimeMillis();
            // Status 2 and an upload count of 0 mark a fresh pending send for the sync task.
            comment.send_status = 2;
            comment.upload_num = 0;
            TimelineDao.getInstance().insertCommentEntry(comment);


            CommentAddTask commentAddTask = new CommentAddTask();
            commentAddTask.feedId = feedItem.id;
            commentAddTask.replyToUserId = reply_user_id;
            commentAddTask.userId = comment.user.user_id;
            commentAddTask.content = comment.comment;
            commentAddTask.commentId = comment.id;
            SyncTaskManager.getInstance().addTask(commentAddTask);


            feedItem.comments.add(comment);
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Confirmation deletes the feed; cancelling only reports a click statistic.
     */
    @Override
    public void onDeleteRequest(final FeedItemBean feedItem) {
        // 删除动态
        ConfirmDialog.show(getActivity(), new com.evrovan.tmoversea.views.OnActionConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        if (confirm) {
                            deleteFeed(feedItem);
                        }
                    }
                }, new OnCancelClickListener() {
                    @Override
                    public void OnClick() {
                        com.evrovan.tmoversea.utils.StatsReporter.reportClick("feedhome", "deletefeedpop" + "-" + "2");
                    }
                }
        );

    }

    @Override
    public void share(FeedItemBean feedItem, View view, Bitmap bmp) {
        // Ownership is decided by comparing the string form of the feed author's user_id with the
        // session user id; the dialog's listeners route back into this fragment.
        moreDialog = CustomDialog.show(getActivity(), feedItem.id, String.valueOf(feedItem.user.user_id).equals(userSession.getUserId()), feedItem.isLiked(), feedItem.isLocal, view,
                new FeedShareListener(this, bmp, feedItem),
                new FeedLikeListener(this, feedItem),
                new FeedCommentListener(this, feedItem),
                new FeedDeleteListener(this, feedItem),
                new FeedReportClickListener(this, feedItem));
    }


    public void loadFeedDetail(long feed_id) {
        // Sends a report of type "feed" for feed_id. Only success shows a toast; failures and
        // errors are just logged.
        FeedRemoteApi.reportFeedByType(feed_id, "feed", new FeedRemoteApi.FeedReportListener() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onError(Exception exception) {
                        Logger2.error(TAG, "[onError] " + exception);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger2.error(TAG, "[onFail] " + code + ": " + msg);
                    }

                    @Override
                    public void onSuccess() {

                        Logger2.error(TAG, "[onSuccess]");
                        Toast.makeText(getActivity(), R.string.feed_report_share_btn_tip, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    // 删除动态
    final void deleteFeed(FeedItemBean feedItem) {
        // Finds a local video to remove alongside the feed: first the stored video_local path,
        // else "<videoDir><feedId>.mp4". It stays empty if neither file exists. imgList entry 0 is
        // read only when the feed has images.
        String localVideoUrl = "";
        if (feedItem.getImgList() != null && !feedItem.getImgList().isEmpty()
                && !AppUtils.isBlank(feedItem.getImgList().get(0).video_local) && new File(feedItem.getImgList().get(0).video_local).exists()) {
            localVideoUrl = feedItem.getImgList().get(0).video_local;
        } else {
            localVideoUrl = com.evrovan.tmoversea.paths.AppGlobals.videoDir + feedItem.getId() + ".mp4";
            if (!new File(localVideoUrl).exists()) {
                localVideoUrl = "";
            }
        }

        // Local drafts are deleted from the DAO outright and updateEmptyState runs, since the list
        // may now be empty. Server feeds are recorded as deleted, so mergeLocalState drops them
        // after a reload, and a FeedDeleteTask is queued. The video file is removed in both cases.
        if (feedItem.isLocal) {
            TimelineDao.getInstance().deleteFeed(feedItem.id);
            feedItems.remove(feedItem);

            updateEmptyState();
            if (!AppUtils.isBlank(localVideoUrl))
                FileUtils.deleteFile(localVideoUrl);

        } else {
            TimelineDao.getInstance().insertDeletedFeed(feedItem.id, Long.parseLong(userSession.getUserId()));
            feedItems.remove(feedItem);
            feedAdapter.notifyDataSetChanged();
            FeedDeleteTask feedDeleteTask = new FeedDeleteTask();
            feedDeleteTask.feedId = feedItem.id;
            SyncTaskManager.getInstance().addTask(feedDeleteTask);
            if (!AppUtils.isBlank(localVideoUrl))
                FileUtils.deleteFile(localVideoUrl);
        }
    }

    final void showHomeTab() {
        // homeTabHidden false corresponds to the comment input being hidden.
        homeTabHidden = false;
        ((HomeActivity) getActivity()).hideCommentInput();
    }

    final void hideHomeTab() {
        homeTabHidden = true;
        ((HomeActivity) getActivity()).showCommentInput();
    }

    /**
     * Always stores a Likes row and queues a LikeEvent. Whether the action adds or removes a like
     * is decided only by whether the user is already in likes, the same toggle rule
     * mergeLocalState replays. The current time in milliseconds serves as like_id.
     */
    public void toggleLike(FeedItemBean feedItem) {
        Likes like = new Likes();
        Member member = MemberDeviceUtils.findMember(AppPreferences.getInstance().getUserId());
        like.user_id = Long.parseLong(member.user_id);
        like.head = member.photo;
        like.feed_id = feedItem.id;
        like.like_id = System.currentTimeMillis();
        like.send_status = 2;
        like.isLocal = true;
        TimelineDao.getInstance().insertLike(like);

        //告诉异步任务管理器，去发送like请求
        LikeEvent eventLike = new LikeEvent();
        eventLike.feedId = feedItem.id;
        eventLike.userId = like.user_id;
        eventLike.likeId = like.like_id;
        SyncTaskManager.getInstance().addTask(eventLike);

        // liked is flipped on its own, separately from the likes lookup below.
        feedItem.liked = !feedItem.liked;
        int pos = -1;
        for (int i = 0; i < feedItem.likes.size(); i++) {
            if (feedItem.likes.get(i).user_id == like.user_id) {
                pos = i;
            }
        }
        // A new like goes to the front of the list; an existing one is removed and like_count
        // drops by one.
        if (pos == -1) {
            feedItem.likes.add(0, like);
            feedItem.like_count++;
        } else {
            feedItem.likes.remove(pos);
            feedItem.like_count--;
        }
        feedAdapter.notifyDataSetChanged();
    }


    @Override
    public void onPublishClick() {
        // The camera time is saved first because onActivityResult rebuilds the photo path as
        // photoDir + cameraTime + ".jpg".
        userSession.setCameraTime(System.currentTimeMillis());
        PublishOptionsDialog.show(getActivity(), this, userSession.getCameraTime(), null, 1);
    }

    @Override
    public void onPhotoGuideSelected(FeedItemBean feedItem) {
        // The gallery cache is synced before the guide row is removed and the chooser is opened
        // with request code 18.
        GalleryRefresher.syncGalleryCache();
        feedItems.remove(feedItem);
        feedAdapter.notifyDataSetChanged();
        Intent intent = new Intent(getActivity(), PhotoChooseActivity.class);
        startActivityForResult(intent, 18);
        hasPhotoGuide = false;
        notifyTabBadge();
    }

    @Override
    public void onPhotoGuideClosed(FeedItemBean feedItem) {
        GalleryRefresher.syncGalleryCache();
        feedItems.remove(feedItem);
        feedAdapter.notifyDataSetChanged();
        hasPhotoGuide = false;
        notifyTabBadge();
    }

    final void notifyTabBadge() {
        if (tabListener != null) {
            // The tab shows a dot when there is an unread feed or a photo guide, together with the
            // unread comment count.
            tabListener.onLoadState("social", hasUnreadFeed || hasPhotoGuide, unreadCount);
        }
    }

    /**
     * 处理拍照、裁剪、图库选图及选视频的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 17:
                // 相机 拍照
                if (resultCode == Activity.RESULT_OK) {
                    if (CropHelper.isStorageReady()) {
                        // Rebuilds the path that the camera wrote to from the saved camera time,
                        // asks the media scanner to index the file, and opens the publisher with
                        // type 1.
                        String path = com.evrovan.tmoversea.paths.AppGlobals.photoDir + userSession.getCameraTime() + ".jpg";

                        File takenPhoto = new File(path);
                        Logger2.error(TAG, "[onActivityResult] path===" + path);
                        Uri uri = Uri.fromFile(takenPhoto);
                        if (uri != null) {
                            ImageUtils.notifyMediaScan(getActivity(), uri);

                            ArrayList<String> pathList = new ArrayList<String>();
                            pathList.add(path);
                            PublishActivity.start(getActivity(), pathList, 1);

                        }
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
                    }
                    // 更新mediacache
                    GalleryRefresher.syncGalleryCache();
                }
                break;

            case 19:
                // 拍照后裁剪
                if (resultCode == Activity.RESULT_OK) {
                    if (CropHelper.isStorageReady()) {

                        String path = com.evrovan.tmoversea.paths.AppGlobals.photoDir + userSession.getCameraTime() + ".jpg";

                        File takenPhoto = new File(path);
                        Uri uri = Uri.fromFile(takenPhoto);
                        CropHelper.startCrop(this, uri);
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 20:
                // 从图库选图后裁剪
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String filePath = resolveImagePath(uri);
                    // When no file path can be resolved, the content is copied to
                    // "<storageDir>/<millis>.png"; the crop still starts from the original uri.
                    if (AppUtils.isBlank(filePath)) {
                        // 无法解析出路径时，先将内容写入本地文件
                        saveUriToFile(uri, FileUtils.getStorageDir(getActivity()) + "/" + System.currentTimeMillis() + ".png");

                    }

                    CropHelper.startCrop(this, uri);
                }
                break;
            case 21:
                // crophelper启动系统crop后 回调的activity
                if (resultCode == Activity.RESULT_OK) {
                    if (CropHelper.isStorageReady()) {
                        if (data == null) {
                            break;
                        }
                        // The crop result's uri is read from the "data" parcelable extra, and its
                        // path becomes the new header image.
                        Uri uri = (Uri) data.getParcelableExtra("data");

                        onLocalImagePicked(uri.getPath());

                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 22:
                // 从系统图库取视频
                if (resultCode == Activity.RESULT_OK) {
                    if (CropHelper.isStorageReady()) {
                        if (data == null) {
                            break;
                        }
                        Uri uri = data.getData();
                        final String filePath = resolveImagePath(uri);
                        Logger2.error(TAG, "getimagepath==" + uri.getPath());
                        File file = new File(filePath);

                        // available() is used as the file size. Videos over 10 * 1024 * 1024 bytes
                        // are compressed to "<videoDir><millis>_compress.mp4" before publishing
                        // with type 3; smaller ones are published from their original path.
                        int oriSize = 0;
                        try {
                            FileInputStream fis = new FileInputStream(file);
                            oriSize = fis.available();
                            Logger2.error(TAG, "oriagena file size==" + oriSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        final String compressPath = com.evrovan.tmoversea.paths.AppGlobals.videoDir + System.currentTimeMillis() + "_compress" + ".mp4";
                        if (uri != null) {
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            if (oriSize > 10 * 1024 * 1024) {
                                // On success compressPath is passed to publish. On failure
                                // nothing happens.
                                VideoCompressor.compress(getContext(), filePath, compressPath, new VideoCompressor.VideoCompressorListener() {
                                    @Override
                                    public void onCompressSuccess() {
                                        ArrayList<String> pathList = new ArrayList<String>();
                                        pathList.add(compressPath);
                                        PublishActivity.start(getActivity(), pathList, 3);
                                    }

                                    @Override
                                    public void onCompressFail() {
                                    }
                                });
                            } else {
                                ArrayList<String> pathList = new ArrayList<String>();
                                pathList.add(filePath);
                                PublishActivity.start(getActivity(), pathList, 3);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(),
                                getString(R.string.sdcard_not_found), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Creates the target file if needed and copies the uri's content in 1024-byte chunks. If no
     * stream can be opened, the file is left as created. Both streams are closed in finally.
     */
    private void saveUriToFile(Uri uri, String path) {
        File fi = new File(path);
        if (!fi.exists()) {
            try {
                fi.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = openUriStream(uri);
            fos = new FileOutputStream(fi);
            byte[] data = new byte[1024];

            if (fis != null) {
                int len;
                while ((len = fis.read(data)) != -1) {
                    fos.write(data, 0, len);
                }
            }
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Open a stream for the URI, using any scheme we know about.
     */
    private InputStream openUriStream(Uri uri) {
        InputStream stream = null;
        try {
            // A FileNotFoundException from either branch is swallowed, so callers get null.
            if (uri.getScheme().equals("file")) {
                stream = new FileInputStream(uri.getPath());
            } else {
                stream = getActivity().getContentResolver()
                        .openInputStream(uri);
            }
        } catch (FileNotFoundException fnfe) {
        }
        return stream;
    }


    private void onLocalImagePicked(String path) {
        if (!TextUtils.isEmpty(path)) {
            headerAvatar.setVisibility(View.VISIBLE);
            if (path.startsWith("/")) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                imageLoader.displayImage("file://" + path, headerAvatar, options);
            } else {
                imageLoader.displayImage(path, headerAvatar);
            }
            // inJustDecodeBounds fills only outWidth and outHeight without loading pixels. If the
            // file cannot be decoded, both are -1. The image is then queued for upload with status
            // 0.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            Imgs localImgs = new Imgs();
            localImgs.send_status = 0;
            localImgs.upload_num = 0;
            localImgs.localPath = path;
            BitmapFactory.decodeFile(localImgs.localPath, options);
            localImgs.width = options.outWidth;
            localImgs.height = options.outHeight;
            ImageUploadTask task = new ImageUploadTask();
            task.imgs = localImgs;
            SyncTaskManager.getInstance().addTask(task);
        }


    }

    private String resolveImagePath(Uri uri) {
        // A file URI gives its path directly; any other URI is looked up through the MediaStore
        // DATA column.
        if (uri.getScheme().equals("file")) {
            return uri.getPath();
        } else {
            return queryDataPath(uri);
        }
    }

    private String queryDataPath(Uri uri) {
        String imagePath = "";
        Cursor cursor = getActivity().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null,
                null);
        // Returns "" when the cursor is null or has no rows.
        if (cursor!= null &&cursor.moveToFirst()) {
            int pathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagePath = cursor.getString(pathIndex);
        }
        if (cursor != null) {
            cursor.close();
        }
        return imagePath;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comment_send:
                // The send button's tag carries the target feed, the comment being answered, and
                // the typed text. When a comment is present, the reply is addressed to its author.
                CommentTarget target = (CommentTarget) v.getTag();
                FeedItemBean feedItem = target.bean;
                Comments comments = target.comments;
                String comment = target.content;
                if (comments != null) {
                    sendComment(comment, feedItem, comments.user);
                } else {
                    sendComment(comment, feedItem, null);
                }
                break;
            case R.id.feed_publish_icon:
            case R.id.ll_feed_empty:
            case R.id.tv_btn_publish:
                com.evrovan.tmoversea.utils.StatsReporter.reportClick("feedhome", "feedpublic");
                userSession.setCameraTime(System.currentTimeMillis());
                PublishOptionsDialog.show(getActivity(), this, userSession.getCameraTime(), null, 1);
                break;
            case R.id.avatar_photo:
                userSession.setCameraTime(System.currentTimeMillis());
                // The header image opens the same options dialog with mode 3 instead of mode 1.
                PublishOptionsDialog.show(getActivity(), this, userSession.getCameraTime(), null, 3);
                break;
            case R.id.feed_hint_layout:
                com.evrovan.tmoversea.utils.StatsReporter.reportClick("feedhome", "feedmessage");
                Intent intent = new Intent(getActivity(), FeedCommentListActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void insertFeedFromIntent(Intent data) {
        FeedItemBean feedBean = (FeedItemBean) data.getSerializableExtra("feed");
        // Inserts only when the "refresh" extra is true and a feed is present. The new feed goes
        // after the leading pinned feeds and photo-guide rows; for example, [pinned, guide,
        // normal] gives index 2. The list then selects that index.
        if (data.getBooleanExtra("refresh", false) && feedBean != null) {
            int pos = 0;
            for (FeedItemBean feed : feedItems) {
                if (feed.feed_type == 2 && feed.imgList != null && feed.imgList.size() > 0 && feed.imgList.get(0).config != null && feed.imgList.get(0).config.top == 1) {
                    pos++;
                } else if (feed.view_type == 1) {
                    pos++;
                } else {
                    break;
                }
            }
            feedItems.add(pos, feedBean);
            updateEmptyState();
            listView.setSelection(pos);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (feedReceiver != null) {
            // Unregisters the receiver so no further broadcasts touch this fragment's fields.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(feedReceiver);
        }
        if (rootLayout != null) {
            Drawable d = rootLayout.getBackground();
            if (d != null) {
                // Clears the background drawable's callback and the background itself before
                // destruction, then detaches the WeChat API.
                d.setCallback(null);
            }
            rootLayout.setBackgroundDrawable(null);
        }
        wxApi.detach();
        super.onDestroy();
    }
}
