package com.evrovan.tmoversea.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Plays an animated GIF resource in a loop until stop() is called.
 */
public class GifView extends View {

    private Movie movie;
    private int gifResource;
    private long startTime;
    private boolean playing;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts playing the GIF from its first frame; the same resource keeps playing on. */
    public void play(int resId) {
        if (resId != gifResource || movie == null) {
            InputStream input = getResources().openRawResource(resId);
            movie = Movie.decodeStream(input);
            gifResource = resId;
            startTime = SystemClock.uptimeMillis();
            requestLayout();
        }
        playing = true;
        invalidate();
    }

    public void setGifResource(int resId) {
        play(resId);
    }

    public void stop() {
        playing = false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec),
                resolveSize(movie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        int duration = movie.duration();
        if (playing && duration > 0) {
            movie.setTime((int) ((SystemClock.uptimeMillis() - startTime) % duration));
        }
        float scale = Math.min(getWidth() / (float) Math.max(1, movie.width()),
                getHeight() / (float) Math.max(1, movie.height()));
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}
