/*
 * Stand-in (stubs/): the pull-to-refresh library's handler (its names are obfuscated and the
 * library isn't served). PtrFrameLayout asks b whether a pull may start a refresh and calls a
 * when a refresh begins.
 */
package com.chanven.lib.cptr;

import android.view.View;

public abstract class c_2 {

    /** A refresh began: the handler loads and later calls frame.refreshComplete(). */
    public abstract void a(PtrFrameLayout frame);

    /** Whether pulling the content down may start a refresh now. */
    public abstract boolean b(PtrFrameLayout frame, View content, View header);
}
