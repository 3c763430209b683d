/*
 * List adapter for rings: each row shows a rounded photo loaded through Universal Image Loader,
 * the role name and a selected marker. selectedPosition starts at -1, setSelectedPosition redraws
 * the list, and getSelectedRing maps the position back to a bean. The adapter also holds the media
 * player that RingMediaPlayer returns, so stopPreview can halt playback.
 */
package com.evrovan.tmoversea.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RingBean;
import com.evrovan.tmoversea.media.RingMediaPlayer;

import java.util.List;

/**
 * 铃声适配器
 */
public class RingListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RingBean> ringList;
    /**
     * 当前选中的位置
     */
    private int selectedPosition;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Cached in memory and on disk, with ic_default for an empty URI, while loading and on
     * failure. Images are scaled exactly to the view, corners are rounded with radius 50, and
     * bitmaps are decoded as RGB_565, which uses half the bytes per pixel of ARGB_8888.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().
            cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.ic_default).
            showImageOnLoading(R.drawable.ic_default).showImageOnFail(R.drawable.ic_default).
            imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(50)).
            bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * 加载图片的监听器
     */
    private ImageLoadingListener loadingListener = new RingFadeInImageListener();
    private MediaPlayer mediaPlayer;//音频播放器

    public RingListAdapter(Context c, List<RingBean> ringList, LinearLayout ring_bt_bar) {
        inflater = LayoutInflater.from(c);
        this.ringList = ringList;
        selectedPosition = -1;
        // Taken once at construction; stopPreview acts on this instance.
        mediaPlayer = RingMediaPlayer.getMediaPlayer();
    }

    public int getCount() {
        return ringList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Swaps in the caller's list by reference and redraws. selectedPosition is kept, so it may now
     * point at a different ring or fall outside the list, which getSelectedRing then reports as
     * null.
     */
    public void setRings(List<RingBean> rings) {
        ringList = rings;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final RingBean ring = ringList.get(position);
        RingItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fragment_pull_list_item, viewGroup,
                    false);
            holder = new RingItemViewHolder();
            holder.photoView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.roleNameView = (TextView) convertView.findViewById(R.id.role_name);
            holder.selectedIndicator = (ImageView) convertView
                    .findViewById(R.id.ring_album_ring_select);
            convertView.setTag(holder);
        } else {
            holder = (RingItemViewHolder) convertView.getTag();
        }
        // Passing loadingListener makes a URI fade in only on its first completed load.
        imageLoader.displayImage(ring.photo, holder.photoView, displayOptions, loadingListener);
        holder.roleNameView.setText(ring.role_name);
        // Every bind sets the marker, so recycled rows never keep another row's selection.
        if (selectedPosition == position) {
            holder.selectedIndicator.setImageResource(R.drawable.fragment_pull_list_selected);
        } else {
            holder.selectedIndicator.setImageResource(R.drawable.fragment_pull_list_unselected);
        }
        return convertView;
    }

    /**
     * Any int is accepted; -1 or an index past the end leaves no row marked and makes
     * getSelectedRing return null.
     */
    public void setSelectedPosition(int position, boolean force) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Example: with five rings, selection 4 returns the fifth ring; selection 5, -1 or an empty
     * list gives null.
     */
    public RingBean getSelectedRing() {
        boolean valid = (ringList != null) && (ringList.size() > 0) && (selectedPosition >= 0)
                && (selectedPosition < ringList.size());
        return valid ? ringList.get(selectedPosition) : null;
    }

    public void stopPreview() {
        // Only a playing player is stopped; a paused or idle one, or no player at all, is left as
        // it is.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
        }
    }
}
