package com.evrovan.tmoversea.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.VideoActivity;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.views.FeedDataView;
import com.evrovan.tmoversea.views.FeedItemListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * Rows of the family feed: a post (view_type 0) with its pictures (a video's with the play mark,
 * opening the player), likes and comments, or the photo guide (view_type 1) offering the gallery's
 * new photos. Taps go to the FeedItemListener; a post's row is its own start position, so
 * endPosition - 1 is the row itself.
 */
public class FeedAdapter extends BaseAdapter {
    static final int IMAGE_SIZE_DP = 96;
    /** The poster's avatar; the default head while it loads, without one or when it fails. */
    static final DisplayImageOptions AVATAR_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.def_head).showImageForEmptyUri(R.drawable.def_head)
            .showImageOnFail(R.drawable.def_head).build();

    final Activity activity;
    final List<FeedItemBean> feedItems;
    final FeedItemListener listener;

    public FeedAdapter(Activity activity, List<FeedItemBean> feedItems, FeedItemListener listener) {
        this.activity = activity;
        this.feedItems = feedItems;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        return feedItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return feedItems.get(position).view_type == 1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedItemBean feed = feedItems.get(position);
        if (getItemViewType(position) == 1) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(activity).inflate(R.layout.item_feed_photo_guide, parent, false);
            ((TextView) view.findViewById(R.id.feed_guide_text)).setText(
                    activity.getString(R.string.feed_guide_text, feed.items == null ? 0 : feed.items.size()));
            view.findViewById(R.id.feed_guide_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoGuideSelected(feed);
                }
            });
            view.findViewById(R.id.feed_guide_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoGuideClosed(feed);
                }
            });
            return view;
        }
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.item_feed_list, parent, false);
        feed.startPosition = position;
        feed.endPosition = position + 1;
        ImageLoader.getInstance().displayImage(feed.user.head, (ImageView) view.findViewById(R.id.common_feed_avatar_view), AVATAR_OPTIONS);
        ((TextView) view.findViewById(R.id.feed_detail_username)).setText(
                FeedDataView.getDisplayName(feed.user.role_name, feed.user.name));
        ((TextView) view.findViewById(R.id.feed_detail_timestamp)).setText(
                DateUtils.getRelativeTimeSpanString(feed.create_time));
        ((TextView) view.findViewById(R.id.feed_detail_desc)).setText(feed.getDesc());
        bindImages((LinearLayout) view.findViewById(R.id.feed_detail_images), feed);
        view.findViewById(R.id.feed_play_icon).setVisibility(feed.feed_type == 3 ? View.VISIBLE : View.GONE);
        TextView likes = (TextView) view.findViewById(R.id.likes_layout);
        likes.setVisibility(feed.like_count > 0 ? View.VISIBLE : View.GONE);
        likes.setText(activity.getString(R.string.feed_likes_text, feed.like_count));
        bindComments((LinearLayout) view.findViewById(R.id.rl_comment_layout), feed, position);
        view.findViewById(R.id.common_feed_more_action_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.share(feed, v, null);
            }
        });
        return view;
    }

    private void bindImages(LinearLayout container, final FeedItemBean feed) {
        container.removeAllViews();
        int size = (int) (IMAGE_SIZE_DP * activity.getResources().getDisplayMetrics().density);
        View.OnClickListener video = feed.feed_type != 3 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVideo(feed);
            }
        };
        for (int i = 0; feed.imgList != null && i < feed.imgList.size(); i++) {
            ImageView image = new ImageView(activity);
            container.addView(image, new LinearLayout.LayoutParams(size, size));
            FeedDataView.bindImage(image, feed.imgList.get(i), feed.isLocal, 1, i, feed, video);
        }
    }

    /** A video post plays the file it was sent from, else the one kept under its id, else its address. */
    private void openVideo(FeedItemBean feed) {
        String path = feed.imgList.get(0).video_local;
        if (AppUtils.isBlank(path)) {
            path = AppGlobals.videoDir + feed.id + ".mp4";
            path = new File(path).exists() ? path : feed.imgList.get(0).video_url;
        }
        activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("Path", path).putExtra("FeedId", feed.id));
    }

    /** One line per comment, "name: text" or "name > replied name: text"; a tap goes to onCommentClick. */
    private void bindComments(LinearLayout container, final FeedItemBean feed, final int position) {
        container.removeAllViews();
        for (int i = 0; i < feed.comments.size(); i++) {
            final Comments comment = feed.comments.get(i);
            final int index = i;
            String name = comment.user == null ? "" : FeedDataView.getDisplayName(comment.user.role_name, comment.user.name);
            if (comment.reply_to != null && comment.reply_to.user_id > 0) {
                name += " > " + FeedDataView.getDisplayName(comment.reply_to.role_name, comment.reply_to.name);
            }
            TextView line = new TextView(activity);
            line.setText(name + ": " + comment.comment);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(index, position, feed, comment);
                }
            });
            container.addView(line);
        }
    }
}
