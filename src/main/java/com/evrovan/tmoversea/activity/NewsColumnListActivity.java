/*
 * Lists the news columns for the user given by the "userid" extra. initData fills columns from the
 * AppPreferences cache so the list has content at once, then setupListView attaches the header,
 * adapter and item click listener. Each onResume asks NewsHttpManager for a fresh list, which
 * arrives at NewsColumnListCallback along with this activity.
 */
package com.evrovan.tmoversea.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsColumnBean;
import com.evrovan.tmoversea.dataManager.NewsHttpManager;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = NewsColumnListActivity.class.getSimpleName();

    /**
     * Package-visible so that the adapter and callbacks, which receive this activity, can read and
     * replace its contents.
     */
    List<NewsColumnBean> columns = new ArrayList<>();
    private AppPreferences dataHelper;

    String userId;
    NewsColumnListAdapter adapter;
    private LayoutInflater inflater;
    private ListView listView;
    private RelativeLayout headerView;

    ImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_column_list_activity);
        initData();
        initViews();
        setupListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadColumns();
    }

    public void initData() {
        dataHelper = AppPreferences.getInstance();
        userId = getIntent().getStringExtra("userid");
        // Cleared before the copy so that re-running initData never duplicates entries.
        columns.clear();
        columns.addAll(dataHelper.getNewsColumns(userId));
        // This second call's result is discarded.
        dataHelper.getNewsColumns(userId);
        inflater = LayoutInflater.from(this);
        imageLoader = ImageLoader.getInstance();
    }

    public void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        headerView = (RelativeLayout) inflater.inflate(R.layout.news_column_list_header_view, null);
    }

    public void setupListView() {
        setHeaderTitle(getString(R.string.newscolumn));

        setLeftButton(R.drawable.return_icon, this);

        // The header must be added before setAdapter so that older ListView versions accept it.
        listView.addHeaderView(headerView);
        adapter = new NewsColumnListAdapter(this);
        listView.setAdapter(adapter);

        // Item clicks are handled in a separate listener object; header position 0 counts in the
        // positions it receives.
        listView.setOnItemClickListener(new NewsColumnListItemClickListener(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightImg:
                finish();
                break;
        }
    }

    public void loadColumns() {
        // Runs on every resume, so the list refreshes after returning from a column screen.
        NewsHttpManager.fetchNewsColumns(this,
                userId,
                new NewsColumnListCallback(this));
    }
}
