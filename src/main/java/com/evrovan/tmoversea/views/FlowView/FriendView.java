package com.evrovan.tmoversea.views.FlowView;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.FlowBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A flow row for a new friend of the watch: the friend's picture and name. userId is the child
 * the flow belongs to.
 */
public class FriendView extends BaseView {

    private final ImageView headView;
    private final TextView nameView;

    public FriendView(Context context, String userId) {
        super(context);
        LinearLayout friendRow = new LinearLayout(context);
        headView = new ImageView(context);
        nameView = new TextView(context);
        friendRow.addView(headView, new LayoutParams(dp(40), dp(40)));
        friendRow.addView(nameView);
        addView(friendRow);
    }

    @Override
    protected void bindData(Object data) {
        FlowBean.Friend friend = (FlowBean.Friend) data;
        nameView.setText(friend == null ? null : friend.name);
        if (friend != null && friend.head != null) {
            ImageLoader.getInstance().displayImage(friend.head, headView);
        } else {
            headView.setImageDrawable(null);
        }
    }
}
