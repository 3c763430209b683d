// Stand-in for the slide-and-drag list's item menu (library names shortened): whether its
// items slide open and whether the list may be dragged to reorder them.
package com.yydcdut.sdlv;

public class i {
    final boolean slideOpen;
    final boolean dragEnabled;

    public i(boolean slideOpen, boolean dragEnabled) {
        this.slideOpen = slideOpen;
        this.dragEnabled = dragEnabled;
    }
}
