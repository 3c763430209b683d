// Stand-in for the slide-and-drag list's item delete listener (library names shortened).
package com.yydcdut.sdlv;

import android.view.View;

public interface o {
    void b(View view, int position);
}
