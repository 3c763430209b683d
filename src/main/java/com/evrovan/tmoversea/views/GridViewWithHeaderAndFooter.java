package com.evrovan.tmoversea.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A GridView with full-width header and footer rows (in.srain.cube's grid view); the story
 * screens add them through b (header) and a (footer).
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(View footerView) {
        addFooterView(footerView);
    }

    public void b(View headerView) {
        addHeaderView(headerView);
    }
}
