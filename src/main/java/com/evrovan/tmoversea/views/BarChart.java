package com.evrovan.tmoversea.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evrovan.tmoversea.bean.StepAllHistoryBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The steps of the last hours as bars; the history comes newest first and is drawn oldest on the
 * left, the highest hour reaching the top; every sixth hour is labelled below its bar.
 */
public class BarChart extends View {

    private static final int BAR_COLOR = 0xFF92CD12;
    private static final int LABEL_EVERY = 6;

    private final List<StepAllHistoryBean.History> history;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, new ArrayList<StepAllHistoryBean.History>());
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        history = new ArrayList<StepAllHistoryBean.History>();
        init();
    }

    public BarChart(Context context, List<StepAllHistoryBean.History> history) {
        super(context);
        this.history = history;
        init();
    }

    private void init() {
        barPaint.setColor(BAR_COLOR);
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (history.isEmpty()) {
            return;
        }
        int max = 1;
        for (StepAllHistoryBean.History hour : history) {
            max = Math.max(max, hour.step);
        }
        float labelHeight = labelPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - getPaddingTop() - getPaddingBottom() - labelHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) history.size();
        float bottom = getPaddingTop() + chartHeight;
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (int i = 0; i < history.size(); i++) {
            StepAllHistoryBean.History hour = history.get(history.size() - 1 - i);
            float left = getPaddingLeft() + i * slot + slot / 4;
            float right = left + slot / 2;
            canvas.drawRect(left, bottom - chartHeight * hour.step / max, right, bottom, barPaint);
            if (i % LABEL_EVERY == 0) {
                canvas.drawText(hourFormat.format(new Date(hour.stamp)), (left + right) / 2,
                        bottom + labelPaint.getTextSize() * 1.2f, labelPaint);
            }
        }
    }
}
