package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FeedBackActivity;
import com.evrovan.tmoversea.bean.FeedBackBean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.widget.waterfall.PullLoadListView;

import java.util.List;

/**
 * The feedback chat's rows: received items on the left, the user's own on the right; a text item
 * shows its text, an image item its picture (the uploaded small copy once there is one, else the
 * local copy). An own item still unsent (flag 0) says so, a failed one (flag 2) too.
 */
public class FeedBackAdapter extends BaseAdapter {
    private final List<FeedBackBean> feedBackList;
    private final LayoutInflater inflater;

    public FeedBackAdapter(Context context, List<FeedBackBean> feedBackList, PullLoadListView listView,
                           FeedBackActivity activity) {
        this.inflater = LayoutInflater.from(context);
        this.feedBackList = feedBackList;
    }

    @Override
    public int getCount() {
        return feedBackList.size();
    }

    @Override
    public Object getItem(int position) {
        return feedBackList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeedBackBean bean = feedBackList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_item, parent, false);
        }
        ((LinearLayout) convertView).setGravity(bean.getIsComMeg() ? Gravity.LEFT : Gravity.RIGHT);
        TextView contentView = (TextView) convertView.findViewById(R.id.feedback_content);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.feedback_image);
        TextView stateView = (TextView) convertView.findViewById(R.id.feedback_state);
        if ("image".equals(bean.getContent_type())) {
            contentView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            String url = AppUtils.isBlank(bean.getSmall_url()) ? bean.getContent() : bean.getSmall_url();
            ImageUtils.loadImage(imageView, url);
        } else {
            imageView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(bean.getContent());
        }
        if (!bean.getIsComMeg() && bean.getSendflag() == 0) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.feedback_sending);
        } else if (!bean.getIsComMeg() && bean.getSendflag() == 2) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.feedback_send_failed);
        } else {
            stateView.setVisibility(View.GONE);
        }
        return convertView;
    }
}
