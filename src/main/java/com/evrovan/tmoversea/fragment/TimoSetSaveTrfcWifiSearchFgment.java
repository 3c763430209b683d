/*
 * Shows the Wi-Fi networks known to the device of the user_id argument and lets the user connect,
 * add or remove them. onActivityCreated builds the list with one header and swappable footers,
 * then asks WifiDataManager to scan and to fetch the saved list. It also registers a local TCP
 * receiver whose reported networks replace the list. wifiList is the adapter's backing list, and
 * every add, clear or remove on it is followed by notifyDataSetChanged. Add and delete screens
 * open through FragmentPage.timoSetSaveTrfcAddOrDel with request code 1 and report back in
 * onActivityResult.
 */
package com.evrovan.tmoversea.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HowDownAppActivity;
import com.evrovan.tmoversea.adapter.WifiAdapter;
import com.evrovan.tmoversea.bean.DeviceBean;
import com.evrovan.tmoversea.bean.TcpWifiInfoBean;
import com.evrovan.tmoversea.bean.WifiInfoBean;
import com.evrovan.tmoversea.dataManager.ResultCallback;
import com.evrovan.tmoversea.dataManager.WifiDataManager;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.receiver.TcpCommonReceiver;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.StringUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Wifi search list.
 */
public class TimoSetSaveTrfcWifiSearchFgment extends BasePageFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Read from the arguments and stays null when none were passed. It is sent with every scan,
     * list and connect request.
     */
    String userId;
    TextView titleView;
    WifiAdapter wifiAdapter;
    ListView wifiListView;

    private LayoutInflater inflater;

    private View cancelButton;
    private RelativeLayout locationLayout;
    private TextView macTextView;
    private TextView statusTextView;
    private TextView helpTextView;
    private View bottomFooterView;
    View searchFooterView;
    private View addFooterView;
    View emptyView;
    View refreshView;

    /**
     * Daemon timer, so its thread does not keep the process alive. It is cancelled in onDestroy.
     */
    private Timer timer = new Timer(true);
    private Handler handler = new Handler();
    /**
     * This same list object is handed to WifiAdapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<WifiInfoBean> wifiList = new ArrayList<>();

    private BroadcastReceiver tcpReceiver;

    // region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for inflating the list header in initViews.
        this.inflater = inflater;
        return inflater.inflate(R.layout.activity_timo_set_safe_traffic_search, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order matters. Views must exist before setupWifiList wires them. userId must be read
        // before setupWifiList looks up the device and before the scan and list requests send it.
        initViews();
        readArguments();
        setupWifiList();
        refreshWifiList(true);
        // The scan and the list fetch run at the same time. Whichever of this fetch and a TCP
        // report lands last decides the list contents.
        loadWifiList();
        registerTcpReceiver();
    }

    public void initViews() {
        View headerView = inflater.inflate(R.layout.header_timo_set_safe_traffic_search_list, null);
        // Each footer is inflated once and reused, so refreshFooters and the cancel button can
        // remove and re-add the same views.
        bottomFooterView = LayoutInflater.from(pageActivity).inflate(R.layout.footer_timo_set_safe_traffic_search_list, null);
        searchFooterView = LayoutInflater.from(pageActivity).inflate(R.layout.footer_timo_set_safe_traffic_search, null);
        addFooterView = LayoutInflater.from(pageActivity).inflate(R.layout.footer_timo_set_safe_traffic_add_list, null);
        cancelButton = addFooterView.findViewById(R.id.cancel_button);

        wifiListView = (ListView) pageActivity.findViewById(R.id.search_wifi_list_view);
        // The header takes list position 0, which is why onItemClick subtracts one. It is added
        // before setupWifiList calls setAdapter, as older Android versions require.
        wifiListView.addHeaderView(headerView);
        // The starting footer order is search footer, then bottom footer. The add footer replaces
        // the search footer later.
        wifiListView.addFooterView(searchFooterView);
        wifiListView.addFooterView(bottomFooterView);

        emptyView = headerView.findViewById(R.id.empty_view);
        refreshView = headerView.findViewById(R.id.refresh_view);
        statusTextView = (TextView) headerView.findViewById(R.id.status_text_view);
        titleView = (TextView) pageActivity.findViewById(R.id.title_view);
        macTextView = (TextView) bottomFooterView.findViewById(R.id.mac_text_view);
        helpTextView = (TextView) bottomFooterView.findViewById(R.id.help_text_view);
        locationLayout = (RelativeLayout) pageActivity.findViewById(R.id.location_view);
    }

    public void readArguments() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            // Without arguments, userId stays null and the device lookup below finds nothing.
            userId = arguments.getString("user_id");
        }
    }

    public void setupWifiList() {
        pageActivity.setPageTitle(getString(R.string.set_safe_traffic_find_wifi_address));

        wifiAdapter = new WifiAdapter(pageActivity, wifiList);
        wifiListView.setAdapter(wifiAdapter);
        wifiListView.setOnItemClickListener(this);
        refreshView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addFooterView.findViewById(R.id.add_button).setOnClickListener(this);
        helpTextView.setOnClickListener(this);

        DeviceBean device = MemberDeviceUtils.findDevice(userId);

        // The MAC line is shown only when a device is found and its MAC is not blank.
        if (device != null && StringUtils.isNotBlank(device.getMac())) {
            macTextView.setText(getString(R.string.timo_set_bind_choose_sosai_mac_title) + device.getMac());
            macTextView.setVisibility(View.VISIBLE);
        } else {
            macTextView.setVisibility(View.GONE);
        }

        // M2 and M2C devices get the out-of-range tip and no location block. Every other model,
        // and a missing device, shows the location layout.
        if ((device != null && device.product_version == DeviceModel.M2.getCode()) || (device != null && device.product_version == DeviceModel.M2C.getCode())) {
            statusTextView.setText(R.string.timo_out_of_range_tips);
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
        }
    }

    private void registerTcpReceiver() {
        tcpReceiver = TcpCommonReceiver.create(new TcpCommonReceiver.CommonCallbackAdapter() {
            @Override
            public void onReceived(String action, String json, JSONObject obj) {
                Logger2.error("rd", action + "--" + json);
                // the networks the watch reports after a scan take the list's place
                TcpWifiInfoBean info = new Gson().fromJson(String.valueOf(obj.optJSONObject("data")), TcpWifiInfoBean.class);
                // String.valueOf keeps a null userId from throwing. Reports for another device's
                // babyId are ignored.
                if (info != null && info.getWifis() != null && String.valueOf(userId).equals(info.getBabyId())) {
                    wifiList.clear();
                    wifiList.addAll(info.getWifis());
                    wifiAdapter.notifyDataSetChanged();
                    // A report switches the list to the add footer.
                    refreshFooters();
                }
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.tcp.action.common");

        // Registered only with LocalBroadcastManager, so only in-process broadcasts with the
        // common action arrive. It is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(tcpReceiver, filter);
    }

    // endregion

    // region Refresh List

    final void refreshFooters() {
        // Removing all three first, including any that are absent, leaves exactly add then bottom,
        // with no duplicate footers whichever state the list was in.
        wifiListView.removeFooterView(addFooterView);
        wifiListView.removeFooterView(searchFooterView);
        wifiListView.removeFooterView(bottomFooterView);
        wifiListView.addFooterView(addFooterView);
        wifiListView.addFooterView(bottomFooterView);
    }

    // endregion

    // region Events

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // ListView positions count the header, so list index is i - 1. With three networks, i = 0
        // is the header and i = 4 is a footer (index 3), and both are ignored.
        if (i - 1 >= 0 && i - 1 < wifiList.size()) {
            onWifiClicked(wifiList.get(i - 1), i - 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_button:
                goBack();
                break;
            case R.id.refresh_view:
                refreshWifiList(false);
                break;
            case R.id.cancel_button:
                // Cancel restores the search footer ahead of the bottom one and starts a new scan
                // as a first load, which keeps the empty view hidden.
                wifiListView.removeFooterView(addFooterView);
                wifiListView.removeFooterView(bottomFooterView);
                wifiListView.addFooterView(searchFooterView);
                wifiListView.addFooterView(bottomFooterView);
                refreshWifiList(true);
                break;
            case R.id.add_button:
                addWifi();
                break;
            case R.id.help_text_view:
                StatsReporter.reportClick("question", "qrnowificonnect");
                // Opens the Wi-Fi help page in HowDownAppActivity, passing its title and address
                // as extras.
                Intent intent = new Intent(pageActivity, HowDownAppActivity.class);
                intent.putExtra("title", getString(R.string.set_safe_traffic_set_location_title));
                intent.putExtra("url", "https://x1.evrovan.com/web/faqnew/oversea/wifi.html");
                startActivity(intent);
                break;
        }
    }

    // endregion

    // region Load Data

    private void refreshWifiList(boolean isFirstLoad) {
        // A first load hides both views. A manual refresh shows emptyView and hides the refresh
        // button until the scan request answers.
        if (isFirstLoad) {
            refreshView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        } else {
            refreshView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        WifiDataManager.requestScan(userId, new ResultCallback() {
            @Override
            public void onSuccess(Object... values) {
                // Success and failure restore the same state, so the refresh button comes back
                // either way. This callback never touches wifiList.
                refreshView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Object... values) {
                refreshView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    private void loadWifiList() {
        WifiDataManager.requestWifiList(userId, new ResultCallback() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object... values) {
                // A successful fetch replaces the whole list with values[0]. On failure the
                // current list is kept.
                List<WifiInfoBean> list = (List<WifiInfoBean>) values[0];
                wifiList.clear();
                wifiList.addAll(list);
                wifiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object... values) {
            }
        });
    }

    // endregion

    // region onWifiClicked

    private void addWifi() {
        Bundle bundle = new Bundle();
        // No bean is sent, so the new network's details come back only through the result Intent.
        bundle.putString("action_type", WifiActionType.add.name());
        bundle.putString("user_id", userId);
        FragmentPage.timoSetSaveTrfcAddOrDel.startForResult(pageActivity, bundle, 1);
    }

    private void onWifiClicked(WifiInfoBean bean, int position) {
        Logger2.error("listview", "gotoNexet---bean-----" + bean.getSsid() + ",bean.getid=====" + bean.getId());
        // Entries still connecting ignore taps.
        if (!bean.isLoading()) {
            // A second tap on the connected entry opens delete. For example, a first tap on an
            // available entry at index 2 sets clickPosition 2, and markConnected moves it to index
            // 0 with clickPosition 0. The next tap at index 0 matches and opens the delete page.
            if (bean.getIsAvaliable() == 1 && (position == bean.getClickPosition()) && bean.isRight()) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                bundle.putString("action_type", WifiActionType.del.name());
                bundle.putString("user_id", userId);
                FragmentPage.timoSetSaveTrfcAddOrDel.startForResult(pageActivity, bundle, 1);
            } else {
                // Stored before branching, so the next tap can be compared with it.
                bean.setClickPosition(position);

                if (bean.getIsAvaliable() == 1) {
                    // An already available network is marked connected locally, with no request
                    // sent.
                    markConnected(bean.getId(), bean.getSsid());
                } else {
                    // Networks that need a password go to the add page with the bean. Open ones
                    // are connected directly.
                    if (bean.passwdNeeded()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        bundle.putString("action_type", WifiActionType.add.name());
                        bundle.putString("user_id", userId);
                        FragmentPage.timoSetSaveTrfcAddOrDel.startForResult(pageActivity, bundle, 1);
                    } else {
                        connectWifi(bean, position);
                    }
                }
            }
        }
    }

    // endregion

    // region Handle Add or Delete Reault

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled. Without both extras, a rescan
        // runs.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            if (data.hasExtra("action_type") && data.hasExtra("bean")) {
                WifiActionType actionType = WifiActionType.valueOf(data.getStringExtra("action_type"));
                WifiInfoBean bean = (WifiInfoBean) data.getSerializableExtra("bean");
                if (WifiActionType.add.equals(actionType)) {
                    int pos = 0;
                    WifiInfoBean wi = null;
                    for (int i = 0; i < wifiList.size(); i++) {
                        WifiInfoBean w = wifiList.get(i);
                        // Only the first entry with the same SSID is updated, and pos becomes its
                        // list index.
                        if (w.getSsid().equals(bean.getSsid())) {
                            wi = w;
                            pos = i;
                            wifiList.get(i).setIsAvaliable(bean.getIsAvaliable());
                            break;
                        }
                    }

                    // Defaults to not loading when the add page does not send the flag.
                    boolean isLoading = data.getBooleanExtra("is_loading", false);
                    if (wi != null) {
                        wi.setLoading(isLoading);
                    } else {
                        // An unseen, non-blank SSID goes in at the top as available and connected.
                        // setSelection uses ListView positions, where the header is 0, so the new
                        // entry is at 1. A blank SSID adds nothing and pos stays 0.
                        if (!AppUtils.isBlank(bean.getSsid())) {
                            WifiInfoBean i = new WifiInfoBean();
                            i.setSsid(bean.getSsid());
                            i.setLoading(isLoading);
                            i.setMannualAdd(bean.isMannualAdd());
                            i.setIsAvaliable(1);
                            i.setRight(true);
                            wifiList.add(0, i);
                            pos = 1;
                        }
                    }
                    wifiAdapter.notifyDataSetChanged();
                    wifiListView.setSelection(pos);
                } else if (WifiActionType.del.equals(actionType)) {
                    // The entry is removed only when the returned bean is flagged as deleting.
                    // Otherwise the list is left unchanged.
                    if (bean.isDeling()) {
                        removeWifi(bean.getSsid());
                        wifiAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any other action type triggers a rescan.
                    refreshWifiList(false);
                }
            } else {
                refreshWifiList(false);
            }
        }
    }

    // endregion

    // region WiFi Connect

    private void connectWifi(WifiInfoBean bean, final int position) {
        final String ssid = bean.getSsid();
        WifiDataManager.connectWifi(userId, bean.getSsid(), bean.getBssid(), null, bean.getAnthMode(),
                bean.getPasswdNeeded(), bean.getType(), new ResultCallback() {
                    @Override
                    public void onSuccess(Object... values) {
                        // values[0] becomes the item id; the SSID is the one captured when the
                        // request was made, so a reordered list does not change the target.
                        markConnected((String) values[0], ssid);
                    }

                    @Override
                    public void onFailure(Object... values) {
                        // On failure, the entry is found again by SSID rather than index, and its
                        // loading and connected marks are cleared.
                        setLoadingBySsid(ssid, false);
                    }
                });
    }

    // region Update WiFi Item Status

    private void markConnected(String getBssid, String connectedSsid) {
        WifiInfoBean connectedWifi = null;
        // Every entry with the SSID is marked connected and all others are unmarked. If several
        // share the SSID, only the last one found is moved.
        for (WifiInfoBean wi : wifiList) {
            if (wi.getSsid().equals(connectedSsid)) {
                wi.setRight(true);
                wi.setLoading(false);
                wi.setIsAvaliable(1);
                wi.setId(getBssid);
                connectedWifi = wi;
            } else {
                wi.setRight(false);
            }
        }
        if (connectedWifi != null) {
            // The move happens after the loop, because changing the list inside a for-each would
            // throw ConcurrentModificationException.
            wifiList.remove(connectedWifi);
            wifiList.add(0, connectedWifi);
            // clickPosition 0 matches its new index, so one more tap opens the delete page.
            connectedWifi.setClickPosition(0);
        }
        wifiAdapter.notifyDataSetChanged();
    }

    private void setLoadingBySsid(String ssid, boolean isLoading) {
        // Every matching entry is updated. The connected mark is cleared whatever isLoading is.
        for (WifiInfoBean wi : wifiList) {
            if (wi.getSsid().equals(ssid)) {
                wi.setRight(false);
                wi.setLoading(isLoading);
            }
        }
        wifiAdapter.notifyDataSetChanged();
    }

    final void removeManualWifi(String ssid) {
        for (WifiInfoBean wifi : wifiList) {
            // Only the first manually added entry with that SSID is removed. Breaking right after
            // remove keeps the for-each from throwing ConcurrentModificationException.
            if (wifi.getSsid().equals(ssid) && wifi.isMannualAdd()) {
                wifiList.remove(wifi);
                break;
            }
        }
        wifiAdapter.notifyDataSetChanged();
    }

    private void removeWifi(String ssid) {
        for (WifiInfoBean wifi : wifiList) {
            // The first entry with the SSID is removed whether or not it was added manually. The
            // break is what keeps the iteration valid.
            if (wifi.getSsid().equals(ssid)) {
                wifiList.remove(wifi);
                break;
            }
        }
        wifiAdapter.notifyDataSetChanged();
    }

    // endregion

    // endregion

    // region Lifecycle

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same LocalBroadcastManager used in registerTcpReceiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(tcpReceiver);
        if (timer != null) {
            // Cancelling ends the timer thread and any scheduled tasks.
            timer.cancel();
        }
    }

    // endregion

}
