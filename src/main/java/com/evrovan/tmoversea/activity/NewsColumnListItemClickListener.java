/*
 * Opens the column screen for a tapped row of the column list. It passes the user id and the
 * column bean as extras and reports the click with the column id.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrovan.tmoversea.bean.NewsColumnBean;
import com.evrovan.tmoversea.utils.StatsReporter;

class NewsColumnListItemClickListener implements AdapterView.OnItemClickListener {
    final NewsColumnListActivity activity;

    NewsColumnListItemClickListener(NewsColumnListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, and each position is one past its index in columns; for example,
        // tapping position 3 opens columns.get(2).
        if (position > 0) {
            NewsColumnBean bean = (NewsColumnBean) activity.columns.get(position - 1);
            Intent intent = new Intent(activity, NewsColumnActivity.class);
            intent.putExtra("userid", activity.userId);
            intent.putExtra("NewThingColumn", bean);
            activity.startActivity(intent);
            StatsReporter.reportClick("newscolumnlist", "newscolumn-" + bean.columnId);
        }
    }
}
