package com.evrovan.tmoversea.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.database.ChargeRecordDb;
import com.evrovan.tmoversea.service.QueryChargeService;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The watch's SIM balance and data: the answers kept for it (ChargeRecordDb) and two queries. A
 * query the server takes waits for the watch's answer (TCP 34 "bill") in QueryChargeService, which
 * keeps a timeout record after a minute; either way the list is read again.
 */
public class QueryChargeFragment extends Fragment implements View.OnClickListener {
    String userId;
    private String from;
    TextView statusText;
    private ArrayAdapter<String> recordAdapter;
    private final List<String> records = new ArrayList<String>();
    final QueryChargeConnection connection = new QueryChargeConnection();
    private final QueryChargeRecordReceiver receiver = new QueryChargeRecordReceiver(this);

    public static QueryChargeFragment newInstance(String userId, String from) {
        QueryChargeFragment fragment = new QueryChargeFragment();
        Bundle arguments = new Bundle();
        arguments.putString("user_id", userId);
        arguments.putString("from", from);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_query_charge, container, false);
        userId = getArguments().getString("user_id");
        from = getArguments().getString("from");
        statusText = (TextView) view.findViewById(R.id.query_status_text);
        recordAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, records);
        ListView recordList = (ListView) view.findViewById(R.id.charge_record_list);
        recordList.setEmptyView(view.findViewById(R.id.charge_empty_text));
        recordList.setAdapter(recordAdapter);
        view.findViewById(R.id.query_balance_button).setOnClickListener(this);
        view.findViewById(R.id.query_data_button).setOnClickListener(this);
        view.findViewById(R.id.charge_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().bindService(new Intent(getActivity(), QueryChargeService.class), connection,
                Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.evrovan.x1.query.action.success");
        filter.addAction("com.evrovan.x1.query.action.timeout");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        loadRecords();
    }

    /** The kept answers for this watch, newest first. */
    final void loadRecords() {
        records.clear();
        for (QueryChargeBean bean : ChargeRecordDb.getInstance().getRecords(
                AppPreferences.getInstance().getUserId(), userId)) {
            records.add(DateUtils.formatDateDash(bean.stamp) + "  " + bean.content);
        }
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.query_balance_button:
                query(1);
                break;
            case R.id.query_data_button:
                query(2);
                break;
            case R.id.charge_back:
                onBackKey();
                break;
            default:
                break;
        }
    }

    private void query(int queryType) {
        QueryChargeBean bean = new QueryChargeBean();
        bean.userId = AppPreferences.getInstance().getUserId();
        bean.babyId = userId;
        bean.queryType = queryType;
        bean.overtime = 60;
        statusText.setText(R.string.charge_querying);
        OtherFunctionHttpManager.queryCharge(userId, queryType, new QueryChargeCallback(this, bean));
    }

    /** Back: a page opened from a push goes on to the home screen. */
    public void onBackKey() {
        if ("push".equals(from)) {
            AppPreferences.getInstance().setHomeNotify(true);
            startActivity(new Intent(getActivity(), HomeActivity.class));
        }
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        getActivity().unbindService(connection);
    }
}
