package com.evrovan.tmoversea.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.evrovan.tmoversea.widget.BubbleImageView;

/**
 * The views of one chat row, looked up once when the row is inflated and kept in its tag.
 */
class ChatViewHolder {
    TextView timeText;
    RelativeLayout textBubble;
    ImageView checkIcon;
    SelectableRoundedImageView leftAvatar;
    TextView nameText;
    RelativeLayout textLayout;
    TextView lengthText;
    ImageView voiceIcon;
    ImageView unreadIcon;
    ProgressBar sendingProgress;
    RelativeLayout systemLayout;
    TextView systemText;
    RelativeLayout emotionLayout;
    SimpleDraweeView emotionImage;
    RelativeLayout imageLayout;
    BubbleImageView imageView;
    SimpleDraweeView gifView;
    LinearLayout uploadLayout;
    ProgressBar uploadProgress;
    TextView uploadPercent;
    ImageView uploadFailIcon;
    RelativeLayout videoLayout;
    BubbleImageView videoCover;
    ImageView videoPlayIcon;
    TextView videoSizeText;
    TextView videoLengthText;
    SelectableRoundedImageView noticeAvatar;
    LinearLayout noticeLayout;
    TextView noticeText;
    RelativeLayout systemBubble;
    TextView rightNameText;
    SelectableRoundedImageView rightAvatar;
    RelativeLayout rightLayout;
    TextView rightNameText2;
    SelectableRoundedImageView rightAvatar2;
    boolean isSelected;
    RelativeLayout extraLayout;
    ImageView leftStatusIcon;
    ImageView rightStatusIcon;
    TextView statusText;
}
