// Stand-in for the slide-and-drag list's slide listener (library names shortened): an item's menu
// slid open (a) or closed (b), in a direction.
package com.yydcdut.sdlv;

import android.view.View;

public interface m {
    void a(View view, View parentView, int position, int direction);

    void b(View view, View parentView, int position, int direction);
}
