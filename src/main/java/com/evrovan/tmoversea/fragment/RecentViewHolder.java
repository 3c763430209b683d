/*
 * Caches a recent-call row's three text views so getView can rebind the row without looking them
 * up again.
 */
package com.evrovan.tmoversea.fragment;

import android.widget.TextView;

public class RecentViewHolder {
    final RecentCallAdapter adapter;
    TextView phoneView;
    TextView numberView;
    TextView timeView;

    public RecentViewHolder(RecentCallAdapter adapter) {
        this.adapter = adapter;
    }
}
