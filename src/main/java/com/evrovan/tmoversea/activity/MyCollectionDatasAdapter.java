/*
 * Backs the collection list. Each row shows the sender's avatar, name and time, plus either a
 * voice clip (type 1) or a text entry (type 3), and a check icon in edit mode. The list, inflater,
 * media player, play animation and checked set all live on MyCollectionDatasActivity, so this
 * adapter and the per-row listeners it creates work on that shared state. Every getView call
 * builds new check, row, voice and long-press listeners. Taps flow back into toggleCheck, which
 * keeps bean flags, checkedItems and the title bar in step.
 */
package com.evrovan.tmoversea.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatFavorM1Bean;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DensityUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.NativeCodec;

import java.text.ParseException;
import java.util.List;

class MyCollectionDatasAdapter extends BaseAdapter {
    /**
     * Used for dp conversion, for inflation, and when the long-press item menu is opened.
     */
    Context context;
    /**
     * When true, check icons are visible and long presses do not open the item menu. Change it
     * through setEditMode so that the selection is reset.
     */
    boolean editMode = false;
    /**
     * A single listener is shared by all rows, so its memory of already-faded URIs covers the
     * whole list.
     */
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener(this);
    /**
     * 5 dp in pixels, passed to MyCollectionDatasActivity.getVoiceWidth when sizing voice rows.
     */
    private int padding;
    final MyCollectionDatasActivity activity;
    /**
     * Set by toggleCheck from the most recent check or uncheck of a type-3 item, regardless of
     * which other items are checked.
     */
    private boolean textItemChecked = false;
    /**
     * Stores the list and the inflater on the activity rather than on the adapter, so getCount,
     * getView and the activity all read the same list.
     */
    public MyCollectionDatasAdapter(MyCollectionDatasActivity activity, Context context, List datas) {
        this.activity = activity;
        this.activity.datas = datas;
        this.context = context;
        padding = AppUtils.dp2px(context, 5.0F);
        this.activity.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return activity.datas.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 是否正在播放语音短消息
     */
    public boolean isAudioPlaying() {
        return activity.mediaPlayer.isPlaying();
    }

    /**
     * 停止短消息播放
     */
    public void stopPlaying() {
        // Stops only when audio is playing; it then restores the play icon, stops the animation
        // and drops the reference to the playing icon.
        if (activity.mediaPlayer.isPlaying()) {
            activity.mediaPlayer.stop();
            if (activity.playingImage != null) {
                activity.playingImage.setImageResource(R.drawable.sogou_play);
            }
            if (activity.playingAnimation != null) {
                activity.playingAnimation.stop();
            }

            activity.playingImage = null;
        }

        // Runs even when nothing was playing, so every bean ends with its playing flag off.
        for (ChatFavorM1Bean chatFavorM1Bean : activity.datas) {
            chatFavorM1Bean.setPlaying(false);
        }
    }

    /**
     * Resets the per-bean playing flags without touching the player or any icon. Rows change only
     * when getView next runs.
     */
    final void clearPlaying() {
        for (ChatFavorM1Bean chatFavorM1Bean : activity.datas) {
            chatFavorM1Bean.setPlaying(false);
        }
    }

    public void setEditMode(boolean edit) {
        // Entering or leaving edit mode always starts with an empty selection: checkedItems and
        // every bean's check flag are cleared before the list redraws.
        editMode = edit;
        activity.checkedItems.clear();
        for (ChatFavorM1Bean bean : activity.datas) {
            bean.setCheck(false);
        }
        notifyDataSetChanged();
    }

    public void setData(List<ChatFavorM1Bean> items) {
        // Replaces the activity's list without notifying, so rows reflect the new list only after
        // notifyDataSetChanged is called.
        activity.datas = items;
    }

    public boolean isTextItemChecked() {
        return textItemChecked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatFavorM1Bean bean = (ChatFavorM1Bean) activity.datas.get(position);
        final CollectionViewHolder viewHolder;
        // A recycled view is reused only if it carries a holder tag. Otherwise a new row is
        // inflated and its views are cached in a new holder.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (CollectionViewHolder) convertView.getTag();
        } else {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params without adding the row to the parent.
            convertView = activity.inflater.inflate(R.layout.my_collection_item, parent, false);
            viewHolder = new CollectionViewHolder(this);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
            viewHolder.clickArea = (RelativeLayout) convertView.findViewById(R.id.my_collection_item);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.my_collection_user_icon);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.my_collection_title);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.my_collection_user_nick);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.my_collection_content);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.my_collection_time);
            viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.my_collection_play_btn);
            viewHolder.extraIcon = (ImageView) convertView.findViewById(R.id.extra_info);
            viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(viewHolder);
        }
        Logger2.error(activity.TAG, "type ===" + bean.getType());
        if (editMode) {
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        // The avatar URL from parseAvatarUrl, keyed by the sender id as a string, is used when it
        // is not blank; otherwise the image comes from getMemberAvatar of the bean's fromHead. The
        // name below uses the same fallback, ending at the bean's fromName.
        if (!AppUtils.isBlank(MemberDeviceUtils.parseAvatarUrl("" + bean.getFromId()))) {
            activity.imageLoader.displayImage(MemberDeviceUtils.parseAvatarUrl("" + bean.getFromId()) , viewHolder.avatar, imageLoadingListener);
        } else {
            activity.imageLoader.displayImage(MemberDeviceUtils.getMemberAvatar(bean.getFromHead()), viewHolder.avatar, imageLoadingListener);
        }
        if (!AppUtils.isBlank(MemberDeviceUtils.getMemberName("" + bean.getFromId()))) {
            viewHolder.nameText.setText(MemberDeviceUtils.getMemberName("" + bean.getFromId()));
        } else {
            viewHolder.nameText.setText(bean.getFromName());
        }
        // A ParseException from formatDayTime is printed, and the time view keeps the text it
        // already had.
        try {
            viewHolder.timeText.setText(AppUtils.formatDayTime(bean.getCreatedAt()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final ImageView checkIcon = viewHolder.checkIcon;
        // Set on every bind so that a recycled row shows this bean's check state and not the
        // previous bean's.
        if (bean.isCheck()) {
            checkIcon.setImageResource(R.drawable.checkbox_press);
        } else {
            checkIcon.setImageResource(R.drawable.checkbox_normal);
        }

        // New listeners on every bind capture this row's position, icon and bean, replacing the
        // ones a recycled view carried.
        checkIcon.setOnClickListener(new CheckIconClickListener(this, position, checkIcon, bean));
        viewHolder.clickArea.setOnClickListener(new RowClickListener(this, position, checkIcon, bean));
        // A one-element array lets the voice listener pass a mutable flag on to startPlayback or
        // playLocal.
        final boolean[] playState = {false};
        final ImageView playIcon = viewHolder.playIcon;
        final ProgressBar progressBar = viewHolder.progressBar;

        // While a shared play animation exists, the row whose bean is playing takes it over: the
        // animation is stopped, set on this icon and restarted, and the activity keeps the icon's
        // drawable as the current animation. Other rows get the plain play icon. With no
        // animation, the icon is left as it was.
        if (activity.playingAnimation != null) {
            if (bean.isPlaying()) {
                activity.playingAnimation.stop();
                playIcon.setImageDrawable(activity.playingAnimation);
                activity.playingAnimation = (AnimationDrawable) playIcon.getDrawable();

                activity.playingAnimation.start();
            } else {
                playIcon.setImageResource(R.drawable.sogou_play);
            }
        }

        // Voice item: the label shows the length in seconds, so 12 becomes "12s", and the width
        // comes from getVoiceWidth using the 5 dp padding.
        if (bean.getType() == 1) {
            viewHolder.contentText.setText(bean.getVoiceLength() + "s");
            viewHolder.contentText.setWidth(MyCollectionDatasActivity.getVoiceWidth(activity, padding, bean));
            Logger2.error(activity.TAG, "width===" + MyCollectionDatasActivity.getVoiceWidth(activity, padding, bean));
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.contentText.setPadding(DensityUtils.dpToPx(27.0F),0,DensityUtils.dpToPx(10.0F),0);

            viewHolder.contentText.setOnClickListener(new VoicePlayClickListener(this, bean, playState, playIcon, position, progressBar));
        } else if (bean.getType() == 3) {
            viewHolder.contentText.setPadding(DensityUtils.dpToPx(15.0F),0,DensityUtils.dpToPx(5.0F),0);
            String tmp = NativeCodec.decodeStringAlt(bean.getFavorUrl());
            viewHolder.contentText.setText(tmp);
            viewHolder.contentText.setWidth(tmp.length() * DensityUtils.dpToPx(13.0F) + 100);
            viewHolder.playIcon.setVisibility(View.GONE);
            // Clearing the listener keeps a recycled voice row from carrying its playback handler
            // over to a text item.
            viewHolder.contentText.setOnClickListener(null);
            viewHolder.contentText.setClickable(false);
        }
        viewHolder.clickArea.setOnLongClickListener(new ItemLongClickListener(this, position, checkIcon, bean));
        return convertView;
    }

    /**
     * Flips the bean's check flag, updates its icon, and adds it to or removes it from
     * checkedItems. The title bar then shows one of two states. With items checked, it shows the
     * count with delete and accept icons, so three checked items format the string with "3". With
     * none checked, it shows the none-selected title with a grey accept icon and a final argument
     * of false.
     */
    final void toggleCheck(int position, ImageView checkIcon, ChatFavorM1Bean bean) {
        boolean checked = !bean.isCheck();
        bean.setCheck(checked);
        if (checked) {
            // Only type-3 items set or clear textItemChecked.
            if (bean.getType() == 3) {
                textItemChecked = true;
            }
            checkIcon.setImageResource(R.drawable.checkbox_press);
            activity.checkedItems.add(bean);
        } else {
            if (bean.getType() == 3) {
                textItemChecked = false;
            }
            checkIcon.setImageResource(R.drawable.checkbox_normal);
            activity.checkedItems.remove(bean);
        }

        if (activity.checkedItems.size() > 0) {
            MyCollectionDatasActivity.updateTitleBar(activity, R.drawable.ic_del, R.drawable.ic_accept_light, activity.getString(R.string.title_edit_unselected_items, "" + activity.checkedItems.size()), true);

        } else {
            MyCollectionDatasActivity.updateTitleBar(activity, R.drawable.ic_setting, R.drawable.ic_accept_gray, activity.getString(R.string.title_edit_none_selected), false);
        }
    }

    /** Shows the item as not playing. */
    void refreshItem(int position, ImageView playIcon, ChatFavorM1Bean bean) {
        bean.setPlaying(false);
        // When playIcon is null, only the bean's playing flag is cleared.
        if (playIcon != null) {
            playIcon.setImageResource(R.drawable.sogou_play);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }
}
