/*
 * Lists the current user's comment notices from TimelineDao, one page of PAGE_SIZE at first, with
 * load-more, item clicks, long-clicks and a clear-all button that share one confirm dialog. New
 * notices arrive through FeedCommentListActivity$MyReceiver, which prepends them to commentList.
 * Opening an item marks it read and sets needsRefresh, so onResume redraws the list after the
 * detail page closes. Leaving marks every loaded item read and resets the comment unread counters.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.dialog.DialogCallback;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.fragment.SocialFragment;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentListActivity extends BaseActivity implements View.OnClickListener {

    final static String TAG = FeedCommentListActivity.class.getSimpleName();

    AppPreferences userPrefs;
    ImageLoader imageLoader;
    /**
     * Rows per database page, and the size below which load-more is turned off, both here and in
     * the receiver.
     */
    static int PAGE_SIZE = 20;
    TimelineDao commentDao;
    PullLoadListView listView;
    List<FeedCommentItemBean> commentList = new ArrayList<FeedCommentItemBean>();
    List<FeedCommentItemBean> cachedList = new ArrayList<FeedCommentItemBean>();
    FeedCommentAdapter adapter;
    RelativeLayout emptyLayout;
    private TextView titleText;
    private FeedCommentListActivity$MyReceiver receiver;
    /**
     * Set when an item is marked read; onResume then redraws once and clears it.
     */
    private boolean needsRefresh = false;
    /**
     * Row the delete dialog acts on; clear-all stores -100, which matches no list position.
     */
    int clickedPosition;
    DialogCallback confirmDialog;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commentlist);

        setLeftButton(R.drawable.back, this);
        setRightText(R.string.clear_all, this);
        setTitleText(getString(R.string.message));

        // initListView must come first, since loadLocalComments uses listView and emptyLayout and
        // builds the adapter that setupAdapterAndState attaches.
        initListView();
        loadLocalComments();
        setupAdapterAndState();
        registerCommentReceiver();
    }

    private void loadLocalComments() {
        userPrefs = AppPreferences.getInstance();
        imageLoader = ImageLoader.getInstance();
        commentDao = TimelineDao.getInstance();
        commentList.clear();
        // Reads from offset 0 for at most PAGE_SIZE rows; a null or empty result shows the empty
        // layout.
        List<FeedCommentItemBean> items = commentDao.queryCommentsByUser(userPrefs.getUserId(), 0, PAGE_SIZE);
        if (items != null && items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            commentList.addAll(items);
            // A short first page means nothing more to load, e.g. 12 rows < 20 turns pull-to-load
            // off.
            if (items.size() < PAGE_SIZE) {
                listView.stopLoadMore();
                listView.setPullLoadEnable(false);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter = new FeedCommentAdapter(this, this, commentList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            adapter.notifyDataSetChanged();
            needsRefresh = false;
        }
    }

    private void initListView() {
        confirmDialog = new DeleteCommentDialogListener(this);
        listView = (PullLoadListView) findViewById(R.id.refresh_list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.resetState();
        listView.setOnItemClickListener(new FeedCommentItemClickListener(this));
        listView.setOnItemLongClickListener(new FeedCommentLongClickListener(this));
        setScrollListener();
        titleText = (TextView) findViewById(R.id.tv_no_packet);
        titleText.setText(getString(R.string.subscribe_comment));
        emptyLayout = (RelativeLayout) findViewById(R.id.layout_no_packet);
    }

    private void setScrollListener() {
        PauseOnScrollListener psl = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        listView.setOnScrollListener(psl);
    }

    private void setupAdapterAndState() {
        listView.setCacheColorHint(0);
        listView.setAdapter(adapter);
        listView.setLoadListener(new FeedCommentLoadMoreListener(this));
        // The clear-all button is hidden and disabled when there is nothing to clear.
        if (commentList == null || commentList.size() == 0) {
            setRightEnabled(false);
            setRightVisibility(View.GONE);
        } else {
            if (commentList != null && commentList.size() > 0) {
                setRightEnabled(true);
                setRightVisibility(View.VISIBLE);
            }
        }
    }

    private void registerCommentReceiver() {
        receiver = new FeedCommentListActivity$MyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.timeline_news");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                exitPage();
                break;
            case R.id.right_text:
                clickedPosition = -100;
                DialogUtils.showBottomChoiceDialog(this,
                        getString(R.string.text_clear_all_comment),
                        getString(R.string.text_cancel),
                        getString(R.string.text_confirm),
                        confirmDialog);
                break;
            default:break;
        }
    }

    /**
     * Only rows loaded into commentList with isread 0 are updated, in the database and in memory;
     * rows never paged in stay unread.
     */
    private void markAllRead() {
        if (commentList != null && commentList.size() > 0) {
            for (int i = 0; i < commentList.size(); i++) {
                if (commentList.get(i).getIsread() == 0) {
                    commentDao.markCommentRead(commentList.get(i));
                    commentList.get(i).setIsread(1);
                }
            }
        }
    }

    /**
     * Marks the row read before opening detail; "Input" tells the detail page whether to start
     * with input.
     */
    final void openDetail(int position, FeedCommentItemBean bean, boolean input) {
        markReadAt(position);
        Intent intent = new Intent(FeedCommentListActivity.this, FeedItemDetailActivity.class);
        intent.putExtra("Input", input);
        intent.putExtra("Bean", bean);
        startActivity(intent);
    }

    void markReadAt(int position) {
        // A position at or past the end of the list is ignored; an already read row causes no
        // database write and no refresh.
        if (commentList != null && commentList.size() > position && commentList.get(position).getIsread() == 0) {
            commentDao.markCommentRead(commentList.get(position));
            commentList.get(position).setIsread(1);
            needsRefresh = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through exitPage, then the event still reaches super.
            exitPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitPage() {
        markAllRead();
        // Resets the per-user counter "<userId>_Comment_News" and the fragment's static unread
        // count to 0 before finishing.
        userPrefs.putInt(userPrefs.getUserId() + "_Comment_News", 0);
        SocialFragment.unreadCount = 0;
        FeedCommentListActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate so later broadcasts do not reach this
        // finished activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
