package com.evrovan.tmoversea.views;

import com.evrovan.tmoversea.bean.FlowBean;

/**
 * The screen that hosts the flow list; flow item views hand it the item the user tapped.
 */
public interface FlowMoreView {
    public void onItemClick(FlowBean<?> item);
}
