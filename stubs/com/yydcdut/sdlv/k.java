// Stand-in for the slide-and-drag list's item long-click listener (library names shortened).
package com.yydcdut.sdlv;

import android.view.View;

public interface k {
    void c(View view, int position);
}
