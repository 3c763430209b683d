package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A flow row for a phone or video call of the watch: the item's text, then the call's length (or
 * the number) and where the watch was.
 */
abstract class CallRecordView extends BaseView {

    private final TextView detailView;

    CallRecordView(Context context) {
        super(context);
        detailView = addDetailText();
    }

    /** Shows "first · place", leaving out what is empty. */
    protected final void showCall(String first, String place) {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(first)) {
            text.append(first);
        }
        if (!TextUtils.isEmpty(place)) {
            text.append(text.length() > 0 ? " · " : "").append(place);
        }
        detailView.setText(text);
        detailView.setVisibility(text.length() > 0 ? VISIBLE : GONE);
    }
}
