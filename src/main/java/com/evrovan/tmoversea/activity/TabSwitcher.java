package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TabHost;

import com.evrovan.tmoversea.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Switches the home tabs: each tab's fragment is made the first time the tab is chosen (tagged
 * with the tab's tag, in the container), and the fragment of the tab left is detached. A fragment
 * of the app gets the home screen's badge listener. A hidden tab keeps its fragment.
 */
class TabSwitcher implements TabHost.OnTabChangeListener {
    private final FragmentActivity activity;
    private final Context context;
    private final TabHost tabHost;
    private final int containerId;
    private final HashMap<String, TabInfo> tabs = new HashMap<String, TabInfo>();
    /** The tags in the order their tabs were added, as the tab bar holds them. */
    private final ArrayList<String> order = new ArrayList<String>();
    private TabInfo lastTab;

    static final class TabInfo {
        final String tag;
        final Class<?> fragmentClass;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> fragmentClass, Bundle args) {
            this.tag = tag;
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /** A tab host needs a view for each tab; the fragments are shown in the container instead. */
    static final class EmptyTabContent implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabContent(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    TabSwitcher(FragmentActivity activity, Context context, TabHost tabHost, int containerId) {
        this.activity = activity;
        this.context = context;
        this.tabHost = tabHost;
        this.containerId = containerId;
        tabHost.setOnTabChangedListener(this);
    }

    void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        tabSpec.setContent(new EmptyTabContent(context));
        String tag = tabSpec.getTag();
        TabInfo info = new TabInfo(tag, fragmentClass, args);
        // A fragment left from a saved state is detached until its tab is chosen again.
        info.fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            activity.getSupportFragmentManager().beginTransaction().detach(info.fragment).commit();
        }
        tabs.put(tag, info);
        order.add(tag);
        tabHost.addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo newTab = tabs.get(tabId);
        if (newTab == null || lastTab == newTab) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (lastTab != null && lastTab.fragment != null) {
            transaction.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(context, newTab.fragmentClass.getName(), newTab.args);
            if (newTab.fragment instanceof BaseFragment) {
                ((BaseFragment) newTab.fragment).setTabListener(HomeActivity.tabBadgeUpdater);
            }
            transaction.add(containerId, newTab.fragment, newTab.tag);
        } else {
            transaction.attach(newTab.fragment);
        }
        lastTab = newTab;
        transaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    /** Shows the tab's indicator in the tab bar again. */
    void showTab(String tag) {
        setTabVisibility(tag, View.VISIBLE);
    }

    /** Takes the tab's indicator out of the tab bar. */
    void hideTab(String tag) {
        setTabVisibility(tag, View.GONE);
    }

    private void setTabVisibility(String tag, int visibility) {
        int index = order.indexOf(tag);
        if (index >= 0) {
            tabHost.getTabWidget().getChildTabViewAt(index).setVisibility(visibility);
        }
    }
}
