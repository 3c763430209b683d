// Stand-in for the slide-and-drag list's scroll listener (library names shortened).
package com.yydcdut.sdlv;

import android.widget.AbsListView;

public interface p {
    void a(AbsListView view, int scrollState);

    void a(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
