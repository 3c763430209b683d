// Stand-in for the live video SDK's video window (the SDK and its renderer can't be had here): a
// plain View that keeps whose picture it shows and the display settings the app makes; when a
// member's picture is put in it, its first-frame listener is told.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;

public class AVVideoView extends View {

    /** How a picture of the other orientation fills the window. */
    public enum ILiveRenderMode {
        BLACK_TO_FILL,
        SCALE_TO_FIT
    }

    /** Told when the first frame of a member's picture arrives. */
    public interface RecvFirstFrameListener {
        void onFirstFrameRecved(int width, int height, int angle, String identifier);
    }

    private String identifier;
    private boolean mirror;
    private boolean dragable;
    private boolean rotate;
    private ILiveRenderMode renderMode = ILiveRenderMode.SCALE_TO_FIT;
    private GestureDetector.SimpleOnGestureListener gestureListener;
    private RecvFirstFrameListener firstFrameListener;

    public AVVideoView(Context context) {
        super(context);
    }

    public String getIdentifier() {
        return identifier;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /** The service's side: the first frame of this member's picture arrived. */
    void showFirstFrame(String identifier) {
        this.identifier = identifier;
        if (firstFrameListener != null) {
            firstFrameListener.onFirstFrameRecved(getWidth(), getHeight(), 0, identifier);
        }
    }

    public void setRecvFirstFrameListener(RecvFirstFrameListener listener) {
        this.firstFrameListener = listener;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        this.gestureListener = listener;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void setDiffDirectionRenderMode(ILiveRenderMode mode) {
        this.renderMode = mode;
    }
}
