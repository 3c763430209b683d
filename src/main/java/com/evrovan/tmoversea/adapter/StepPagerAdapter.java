package com.evrovan.tmoversea.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evrovan.tmoversea.views.BarChart;

import java.util.List;

/**
 * Pages through step charts, one chart a page.
 */
public class StepPagerAdapter extends PagerAdapter {
    private final List<BarChart> charts;

    public StepPagerAdapter(List<BarChart> charts) {
        this.charts = charts;
    }

    @Override
    public int getCount() {
        return charts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BarChart chart = charts.get(position);
        container.addView(chart);
        return chart;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
