// Stand-in for the live video SDK's video area (the SDK and its renderer can't be had here): a
// plain View holding ten video windows, index 0 the large one. The call manager puts the members'
// identifiers in them (showMembers), and each window's first frame arrives; swapVideoView
// exchanges two windows' pictures. The sub-created listener is told once the small windows exist, which here is when it is set.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class AVRootView extends View {
    public static final int MAX_VIEWS = 10;

    /** Told when the small video windows have been made. */
    public interface onSubViewCreatedListener {
        void onSubViewCreated();
    }

    private final AVVideoView[] videoViews = new AVVideoView[MAX_VIEWS];
    private int gravity;
    private int subMarginX;
    private int subMarginY;
    private boolean autoOrientation = true;

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < MAX_VIEWS; i++) {
            videoViews[i] = new AVVideoView(context);
        }
    }

    public void setSubCreatedListener(onSubViewCreatedListener listener) {
        listener.onSubViewCreated();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setSubMarginX(int margin) {
        this.subMarginX = margin;
    }

    public void setSubMarginY(int margin) {
        this.subMarginY = margin;
    }

    public void setAutoOrientation(boolean autoOrientation) {
        this.autoOrientation = autoOrientation;
    }

    public AVVideoView getViewByIndex(int index) {
        return index >= 0 && index < MAX_VIEWS ? videoViews[index] : null;
    }

    public boolean swapVideoView(int first, int second) {
        String identifier = videoViews[first].getIdentifier();
        videoViews[first].setIdentifier(videoViews[second].getIdentifier());
        videoViews[second].setIdentifier(identifier);
        return true;
    }

    /**
     * The service's side: the members whose pictures the windows show, in window order; each
     * shown member's first frame arrives.
     */
    public void showMembers(List<String> identifiers) {
        for (int i = 0; i < MAX_VIEWS; i++) {
            if (i < identifiers.size()) {
                videoViews[i].showFirstFrame(identifiers.get(i));
            } else {
                videoViews[i].setIdentifier(null);
            }
        }
    }
}
