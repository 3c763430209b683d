package com.evrovan.tmoversea.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.fragment.LoadingCallback;

/**
 * Shows a home tab's badge: the count when there is one, else a dot when the tab is marked, else
 * nothing. The tab is named by its tag ("timo", "social", "more", "i").
 */
class TabBadgeCallback implements LoadingCallback {
    final HomeActivity activity;

    TabBadgeCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadState(String src, boolean success, int loadType) {
        ImageView icon = iconOf(src);
        if (icon == null) {
            return;
        }
        TextView badge = (TextView) ((View) icon.getParent()).findViewById(R.id.tab_badge);
        if (loadType > 0) {
            badge.setText(loadType > 99 ? "99+" : String.valueOf(loadType));
            badge.setVisibility(View.VISIBLE);
        } else if (success) {
            badge.setText("");
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private ImageView iconOf(String tag) {
        if ("timo".equals(tag)) {
            return activity.timoTabIcon;
        } else if ("social".equals(tag)) {
            return activity.socialTabIcon;
        } else if ("more".equals(tag)) {
            return activity.moreTabIcon;
        } else if ("i".equals(tag)) {
            return activity.myTabIcon;
        }
        return null;
    }
}
