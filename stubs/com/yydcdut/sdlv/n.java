// Stand-in for the slide-and-drag list's menu button click listener (library names shortened):
// the answer says what the list does next (0: nothing).
package com.yydcdut.sdlv;

import android.view.View;

public interface n {
    int a(View view, int position, int direction, int buttonPosition);
}
