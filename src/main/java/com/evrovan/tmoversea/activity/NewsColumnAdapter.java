/*
 * Binds the rows of a news column. Every row shows a title and a smart-formatted date, plus either
 * an audio panel (play button, seek bar, times) or an image, depending on the item type. Items and
 * the music player come from NewsColumnActivity, and row taps go back to it through
 * NewsItemClickListener and PlayButtonClickListener. RefreshHandler calls notifyDataSetChanged
 * every second, and each resulting getView moves the elapsed time and seek bar of the playing item
 * forward.
 */
package com.evrovan.tmoversea.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.NewsColumnItemBean;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.DurationUtils;

public class NewsColumnAdapter extends BaseAdapter {
    final NewsColumnActivity activity;

    public NewsColumnAdapter(NewsColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsColumnItemBean newsItem = (NewsColumnItemBean) activity.items.get(position);
        NewsColumnViewHolder holder;
        // A new row is inflated with no parent and its views are cached in a NewsColumnViewHolder
        // tag; otherwise the recycled row's holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.news_column_item_layout, null);

            holder = new NewsColumnViewHolder(this);

            holder.titleText = (TextView) convertView.findViewById(R.id.news_column_item_text);
            holder.dateText = (TextView) convertView.findViewById(R.id.news_column_item_date);

            holder.audioPanel = (LinearLayout) convertView.findViewById(R.id.news_column_item_audio_panel);
            holder.playButton = (ImageView) convertView.findViewById(R.id.news_column_item_play_btn);
            holder.seekBar = (SeekBar) convertView.findViewById(R.id.news_column_item_seek_bar);
            holder.elapsedText = (TextView) convertView.findViewById(R.id.news_column_item_elapsed);
            holder.durationText = (TextView) convertView.findViewById(R.id.news_column_item_duration);

            holder.newsImage = (ImageView) convertView.findViewById(R.id.news_column_item_image);

            convertView.setTag(holder);
        } else {
            holder = (NewsColumnViewHolder) convertView.getTag();
        }


        // Image sizing is posted on the image view 50 ms later, on every bind, so it runs on the
        // UI thread after the current binding finishes.
        holder.newsImage.postDelayed(new ImageSizeRunnable(this, holder), 50);

        // Listeners are rebuilt on every bind so that a recycled row acts on its current item.
        holder.newsImage.setOnClickListener(new NewsItemClickListener(this, newsItem));
        holder.playButton.setOnClickListener(new PlayButtonClickListener(this, newsItem));

        holder.titleText.setText(newsItem.newsTitle);
        String dateStr1 = DateUtils.formatSmartTime(newsItem.stamp);
        holder.dateText.setText(dateStr1);

        if (newsItem.type.equals(NewsColumnItemBean.NewsType.NewTypeAudio)) {
            // The live branch needs a connected player that is playing this item's URL. Any other
            // audio item shows a reset panel.
            if (activity.musicPlayer != null && activity.musicPlayer.isPlaying() && newsItem.newAudioUrl.equals(activity.musicPlayer.getCurrentUrl())) {
                holder.audioPanel.setVisibility(View.VISIBLE);
                holder.newsImage.setVisibility(View.GONE);
                holder.playButton.setImageResource(R.drawable.icon_collection_pause);
                // Elapsed time, duration and seek bar all come from the player, so the bar's max
                // is the track length in the player's units.
                holder.elapsedText.setText(DurationUtils.format(activity.musicPlayer.getCurrentPosition()));
                holder.durationText.setText(DurationUtils.format(activity.musicPlayer.getDuration()));
                holder.seekBar.setProgress(activity.musicPlayer.getCurrentPosition());
                holder.seekBar.setMax(activity.musicPlayer.getDuration());
            } else {
                holder.audioPanel.setVisibility(View.VISIBLE);
                holder.newsImage.setVisibility(View.GONE);
                holder.elapsedText.setText("0:00");
                // The stored duration is multiplied by 1000 before formatting, so 95 becomes
                // 95000, to match the unit the player values above are formatted in.
                holder.durationText.setText(DurationUtils.format(newsItem.newsAuidoDuration * 1000));
                holder.playButton.setImageResource(R.drawable.tm_ic_system_play);
                holder.seekBar.setProgress(0);
            }
        } else {
            holder.audioPanel.setVisibility(View.GONE);
            holder.newsImage.setVisibility(View.VISIBLE);
            // Non-audio items hide the audio panel and load the item's image.
            activity.imageLoader.displayImage(newsItem.newsImageUrl, holder.newsImage);
        }

        return convertView;
    }
}
