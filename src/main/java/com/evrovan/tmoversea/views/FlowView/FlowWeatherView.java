package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * A flow row for the weather where the watch is: the item's text and the place.
 */
public class FlowWeatherView extends BaseView {

    private final TextView locationView;

    public FlowWeatherView(Context context) {
        super(context);
        locationView = addDetailText();
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.Weather weather = (FlowBean.Weather) data;
        locationView.setText(weather == null ? null : weather.location);
    }
}
