// Stand-in for the slide-and-drag list's item click listener (library names shortened).
package com.yydcdut.sdlv;

import android.view.View;

public interface l {
    void a(View view, int position);
}
