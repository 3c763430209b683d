/*
 * Shows a paged feed of FlowBean items for one baby id in a PullLoadListView, with a header view
 * and a load-end footer. onCreate binds both SimpleMusicService and MusicService. initList passes
 * the current binder values to the adapter, shows the cached feed from FlowCache and then requests
 * the newest page. Requests go through BabyFeedApi: fetch type 1 with the current time gets the
 * newest items, and type 2 with the last item's stamp gets older ones. updateEmptyState then works
 * out the loading flag and notifies the adapter.
 */
package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.FlowAdapter;
import com.evrovan.tmoversea.bean.FlowBean;
import com.evrovan.tmoversea.dataManager.BabyFeedApi;
import com.evrovan.tmoversea.dataManager.FlowCache;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.music.MusicPlayer2;
import com.evrovan.tmoversea.music.MusicService;
import com.evrovan.tmoversea.music.SimpleMusicService;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.FlowMoreView;
import com.evrovan.tmoversea.widget.waterfall.LoadMoreListener;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.ArrayList;
import java.util.List;

public class FlowMoreFragment extends BaseFragment implements FlowMoreView, LoadMoreListener {

    PullLoadListView listView;

    /**
     * Created in bindServices and handed to the adapter in initList; the cache load and the
     * callbacks fill this same list.
     */
    List<FlowBean<?>> items;
    FlowAdapter adapter;

    View footerView;
    ImageView emptyImage;

    boolean noMore;
    boolean loading;
    boolean isRefreshing;
    boolean isInitialized;
    private String babyId;
    /**
     * A non-null binder makes onPause pause playback and onDestroy unbind the matching connection.
     */
    MusicPlayer2 simpleMusicBinder;
    MusicPlayer musicBinder;

    /**
     * The id is stored under "baby_id"; bindServices reads it without a null check on the
     * arguments, so the fragment needs arguments such as the ones set here.
     */
    public static FlowMoreFragment newInstance(String babyId) {
        FlowMoreFragment newFragment = new FlowMoreFragment();
        Bundle args = new Bundle();
        args.putString("baby_id", babyId);
        newFragment.setArguments(args); // 设置参数
        return newFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with reportOut in onDestroy.
        StatsReporter.reportIn("dynamic");
        bindServices();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated fresh on each call. The header is added here; the footer is added
        // later in initList.
        View rootView = inflater.inflate(R.layout.flow_more_fragment, null);
        listView = (PullLoadListView) rootView.findViewById(R.id.flow_more_list);
        View headerView = inflater.inflate(R.layout.flow_related_devices, null);
        listView.addHeaderView(headerView);

        footerView = inflater.inflate(R.layout.layout_load_end, null);
        // The same grey as setFooterBackgroundColor in initList, so the footer matches.
        footerView.setBackgroundColor(Color.parseColor("#f7f7f7"));

        emptyImage = (ImageView) footerView.findViewById(R.id.special_empty_img);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 reloads the newest page; any other code is ignored.
        switch (requestCode) {
            case 1:
                refreshItems();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback from the simple player stops when the fragment leaves the screen.
        if (simpleMusicBinder != null && simpleMusicBinder.isPlaying()) {
            simpleMusicBinder.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatsReporter.reportOut("dynamic");
        if(musicBinder != null){
            getActivity().unbindService(musicServiceConnection);
        }

        if (simpleMusicBinder != null) {
            getActivity().unbindService(simpleServiceConnection);
        }
    }

    /**
     * Besides binding, this creates items and reads babyId, so it must run before onCreateView's
     * list and initList are used.
     */
    private void bindServices() {
        items = new ArrayList<>();
        babyId = getArguments().getString("baby_id");

        Intent intent = new Intent(getActivity(), SimpleMusicService.class);
        getActivity().bindService(intent, simpleServiceConnection,
                Context.BIND_AUTO_CREATE);

        Intent intent1 = new Intent(getActivity(), MusicService.class);
        getActivity().bindService(intent1, musicServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Load-more is enabled and pull-refresh disabled, and the list shows cached items before the
     * network response replaces them.
     */
    final void initList() {
        adapter = new FlowMoreAdapter(this, getActivity(), items, babyId,simpleMusicBinder,musicBinder,this);
        listView.addFooterView(footerView);
        listView.reset();
        listView.setPullLoadEnabled(true);
        loading = false;
        listView.setPullRefreshEnabled(false);
        listView.setFooterProgressRes(R.drawable.loading_progress);
        Drawable drawable = hostContext.getResources().getDrawable(R.drawable.shape_btn_load_more_enabled);
        listView.setFooterBackground(drawable);
        listView.setFooterBackgroundColor(Color.parseColor("#f7f7f7"));
        listView.setFooterTextColor("#333333");
        listView.setAdapter(adapter);
        listView.setPullLoadListener(this);
        loadCachedItems();
        fetchItems(System.currentTimeMillis(), 1);
    }

    private void loadCachedItems() {
        // Any exception while reading the cache deletes the stored flows, so the next load does
        // not fail the same way; items then keeps whatever it already held.
        try {
            ArrayList<FlowBean<?>> list = FlowCache.loadFlows(babyId);
            items.clear();
            items.addAll(list);
            // Passing true marks the data as cached, so loading stays false.
            updateEmptyState(true);
        } catch (Exception e) {
            e.printStackTrace();
            FlowCache.deleteFlows(babyId);
        }
    }

    private void fetchItems(long stamp, int fetchType) {
        // The fetch type goes to the callback too, so it can tell a newest-page result from an
        // older page.
        BabyFeedApi.requestBabyFeeds(getActivity(), babyId, stamp, fetchType,
                new ListDataCallback(this,fetchType));
    }

    /**
     * Needs the adapter from initList. With items present, loading is true only when noMore and
     * cached are both false, e.g. 20 fresh items with noMore false give true. With no items,
     * loading is false and the empty image is hidden once noMore is set.
     */
    void updateEmptyState(boolean cached) {
        if (items.size() > 0) {
            if (noMore || cached) {
                loading = false;
            } else {
                loading = true;
            }
        } else {
            if (noMore) {
                emptyImage.setVisibility(View.GONE);
            }
            loading = false;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Offline, the refresh indicator is ended at once, because no request will complete it.
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(getActivity(), getString(R.string.connectivity_unavailable),
                    Toast.LENGTH_SHORT).show();
            listView.setRefreshComplete();
        }else{
            fetchItems(System.currentTimeMillis(), 1);
        }

    }

    @Override
    public void onLoadMore() {
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(getActivity(), getString(R.string.connectivity_unavailable),
                    Toast.LENGTH_SHORT).show();
            listView.setLoadMoreComplete();
        }else{
            // Paging continues from the last item's stamp; nothing is requested when the list is
            // empty, the last item is null or its stamp is not positive.
            if (items.size() > 0) {
                FlowBean<?> last = items.get(items.size() - 1);
                if (last != null) {
                    long stamp = last.stamp;
                    if (stamp > 0) {
                        fetchItems(stamp, 2);
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(FlowBean<?> item) {
        // The item's id is sent as text, and the callback receives the tapped item with the
        // detail.
        BabyFeedApi.requestBabyDetail(getActivity(), babyId, String.valueOf(item.id), new FlowDetailCallback(this,item));
    }

    /**
     * Both connections are created at construction, so they exist when onCreate binds the
     * services.
     */
    private ServiceConnection simpleServiceConnection = new MusicPlayerConnection(this);

    private ServiceConnection musicServiceConnection = new MusicControllerConnection(this);

    /**
     * Requests the newest page like onRefresh, but hands the result to RefreshCallback instead of
     * ListDataCallback.
     */
    public void refreshItems() {
        BabyFeedApi.requestBabyFeeds(getActivity(), babyId, System.currentTimeMillis(),
                1, new RefreshCallback(this));
    }

}
