package com.evrovan.tmoversea.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrovan.tmoversea.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide laid over the screen: it dims everything, leaves a clear circle around each
 * point it is shown ({"x", "y"} in window coordinates), writes a hint, and goes away on a tap.
 */
public class GuideView extends View {

    // Radius of the clear circle around each point, in dp.
    private static final int SPOT_RADIUS_DP = 40;
    private static final int DIM_COLOR = 0xB0000000;

    private final Paint spotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> points = new ArrayList<float[]>();

    public GuideView(Context context) {
        super(context);
        init();
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The clear circles are cut out of the dimmed layer, which needs a layer of its own.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        spotPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows a guide step around the given points; every step looks the same. */
    public void show(int step, JSONArray targets) {
        points.clear();
        for (int i = 0; i < targets.length(); i++) {
            JSONObject target = targets.optJSONObject(i);
            if (target != null) {
                points.add(new float[]{target.optInt("x"), target.optInt("y")});
            }
        }
        setVisibility(VISIBLE);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(DIM_COLOR);
        int[] location = new int[2];
        getLocationInWindow(location);
        float radius = SPOT_RADIUS_DP * getResources().getDisplayMetrics().density;
        float textY = getHeight() / 2f;
        for (float[] point : points) {
            float x = point[0] - location[0];
            float y = point[1] - location[1];
            canvas.drawCircle(x, y, radius, spotPaint);
            textY = y + radius + textPaint.getTextSize() * 1.5f;
        }
        canvas.drawText(getResources().getString(R.string.guide_view_tap_to_continue), getWidth() / 2f,
                Math.min(textY, getHeight() - textPaint.getTextSize()), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
        }
        return true;
    }
}
