/*
 * Binds a list of chat messages to a ListView and handles the voice, image, video and emotion
 * actions on each row. getView inflates one of two row layouts, chosen by the message's getMsgType
 * flag, and caches its views in a ChatViewHolder. It then shows the content layout that matches
 * the chattype, runs the bind helpers, and attaches new listener objects that call back into this
 * adapter. The messages list is the caller's own list, and every notifyDataSetChanged first
 * recomputes which rows show a timestamp and which messages feed the gallery. Voice state is
 * shared through the RingMediaPlayer player, the current AnimationDrawable and icon, and each
 * message's playing flag, which getView reads to restore the animation on recycled rows.
 */
package com.evrovan.tmoversea.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.ChatViewActivity;
import com.evrovan.tmoversea.activity.GalleryViewActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.ChatContactBean;
import com.evrovan.tmoversea.bean.ChatMsgBean;
import com.evrovan.tmoversea.bean.EmotionBean;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.chat.EmotionManager;
import com.evrovan.tmoversea.dataManager.ChatDataManager;
import com.evrovan.tmoversea.dataManager.ChatHttpManager;
import com.evrovan.tmoversea.dataManager.ChatMessageSender;
import com.evrovan.tmoversea.database.ApplyBindDao;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.media.RingMediaPlayer;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.music.MusicPlayer;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DensityUtils;
import com.evrovan.tmoversea.utils.DurationUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.SelectableRoundedImageView;
import com.evrovan.tmoversea.widget.BubbleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ChatMessageAdapter extends BaseAdapter {

	Context context;
	private LayoutInflater inflater;
	/**
	 * Used by markRead and playVoice to save a message's new read flag.
	 */
	private ApplyBindDao chatDao;

	/**
	 * The constructor stores the caller's list itself, not a copy, so changes the caller makes are
	 * seen here after the next notifyDataSetChanged.
	 */
	List<ChatMsgBean> messages;
	/**
	 * Comes from RingMediaPlayer.getInstance(), so this adapter drives the player that singleton
	 * hands out; prompt sounds and voice clips both use it, and each use starts with reset().
	 */
	MediaPlayer mediaPlayer;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Records which icon set to restore when stopVoice resets the playing icon.
	 */
	boolean playingFromSelf = false;
	int playingPosition = -1;
	String playingUrl = "";

	/**
	 * The icon of the row whose clip is playing; stopVoice and playVoice reset it to the static
	 * play image and then null it or replace it.
	 */
	ImageView playingImageView;

	/**
	 * Three dp converted to pixels; bindVoiceLength sizes voice bubbles in multiples of this.
	 */
	private int dpScale;

	/**
	 * The animation of the voice clip that is playing. While it is non-null, getView rebuilds the
	 * animation on whichever row's message is flagged as playing and resets the icon on every
	 * other row.
	 */
	AnimationDrawable playingAnimation;

	/**
	 * 多选管理
	 */
	boolean selectMode = false;
	private TextView selectActionView;
	private ListView listView;

	Handler handler = new Handler();

	MusicPlayer musicPlayer;
	ChatItemListener listener;
	String groupId;

	/**
	 * Read only by playVoice, which returns early when it is empty.
	 */
	ArrayList<VoiceHolder> voiceHolders = new ArrayList<VoiceHolder>();
	/**
	 * Keyed by list position; getView puts an entry for each received chattype 1 row it binds, and
	 * countUnreadVoiceAfter walks these entries.
	 */
	SparseArray<VoiceHolder> voiceHolderMap = new SparseArray<VoiceHolder>();

	private ImageLoadingListener defaultLoadingListener = new DefaultLoadingListener();

	/**
	 * Holds the messages ticked in select mode; toggleCheck keeps it at ten entries or fewer.
	 */
	private List<ChatMsgBean> checkedMessages = new ArrayList<ChatMsgBean>();
	ChatViewActivity chatActivity;

	/**
	 * Messages of chattype 111 in list order, rebuilt by updateTimeAndImageList; openGallery turns
	 * them into the pages of the gallery.
	 */
	private List<ChatMsgBean> timeMessages;

	LinearLayout headerLayout;

	/**
	 * Marks a message to show its time when its server stamp is more than five minutes from the
	 * last stamp that showed one. The first message is the baseline. With stamps at 0, 4, 6, 10
	 * and 12 minutes, only 6 and 12 are marked, since 12 is measured from 6. The first message
	 * gets false here, but bindTime always shows time at position 0. On an empty list, neither the
	 * flags nor timeMessages are touched.
	 */
	private void updateTimeAndImageList(List<ChatMsgBean> data) {
		if (data.size() > 0) {
			long previousValidStamp = data.get(0).getServicestamp();
			if (timeMessages == null)
				timeMessages = new ArrayList<ChatMsgBean>();
			else
				timeMessages.clear();

			for (ChatMsgBean msg : data) {
				long stamp = msg.getServicestamp();

				// Uses abs, so a list that is not in time order still compares by distance.
				if (Math.abs(stamp - previousValidStamp) > 5 * 60 * 1000) {
					msg.setShowTime(true);
					previousValidStamp = stamp;
				} else {
					msg.setShowTime(false);
				}

				if (msg.getChattype() == 111) {
					timeMessages.add(msg);
				}
			}
		}
	}

	public ChatMessageAdapter(Context context, ChatViewActivity chatActivity,
							  List<ChatMsgBean> data, TextView selectActionView,
							  ListView listView, ChatItemListener l) {
		this.context = context;
		this.chatActivity = chatActivity;
		this.messages = data;
		// Runs before the other fields are set; it needs only the list.
		updateTimeAndImageList(messages);

		inflater = LayoutInflater.from(context);
		chatDao = ApplyBindDao.getInstance();
		mediaPlayer = RingMediaPlayer.getInstance();
		// Computed once, so bubble widths use the density at construction time.
		dpScale = AppUtils.dp2px(context, 3.0F);
		this.selectActionView = selectActionView;
		this.listView = listView;
		this.listener = l;

		// Only reserves capacity; voiceHolders stays empty.
		voiceHolders.ensureCapacity(messages.size());
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return messages.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// Returns the position itself, so IDs shift when messages are inserted above a row.
		return paramInt;
	}

	/**
	 * Type 0 rows use the receive layout and type 1 rows use the send layout. With
	 * getViewTypeCount returning 2, the ListView only hands getView a convertView of the same
	 * type, so a recycled holder always matches its layout.
	 */
	@Override
	public int getItemViewType(int paramInt) {
		if (messages.get(paramInt).getMsgType())
			return 0;
		else
			return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Acts only while the player is playing. It stops playback, puts back the static icon picked
	 * by playingFromSelf, and clears every message's playing flag. It does not call
	 * notifyDataSetChanged, so other rows change only when they are next bound.
	 */
	public void stopVoice() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			if (playingImageView != null) {

				if (playingFromSelf)
					playingImageView.setImageResource(R.drawable.chat_to_voice_play);
				else
					playingImageView
							.setImageResource(R.drawable.chat_from_voice_play);
			}
			if (playingAnimation != null)
				playingAnimation.stop();

			playingImageView = null;
			playingPosition = 0;

			for (ChatMsgBean m : messages) {
				m.setPlaying(false);
			}
		}
	}

	/**
	 * 清除一切语音播放状态
	 */
	final void clearPlayingState() {
		// Clears only the flags on the beans; icons and the animation are left as they are.
		for (ChatMsgBean m : messages) {
			m.setPlaying(false);
		}
	}

	public boolean isVoicePlaying() {
		// Unlike stopVoice, this does not check mediaPlayer for null.
		return mediaPlayer.isPlaying();
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	/**
	 * Entering or leaving select mode always starts with nothing ticked, both in checkedMessages
	 * and on each bean, and then redraws so bindCheckBox can show or hide the boxes.
	 */
	public void setSelectMode(boolean mode) {
		selectMode = mode;
		checkedMessages.clear();
		for (ChatMsgBean m : messages) {
			m.setCheck(false);
		}
		notifyDataSetChanged();
	}

	public List<ChatMsgBean> getCheckedMessages() {
		// Returns the live list, so callers see later toggles and their changes affect the
		// adapter.
		return checkedMessages;
	}

	public void setHeaderLayout(LinearLayout layout) {
		headerLayout = layout;
	}

	public void setMusicPlayer(MusicPlayer musicPlayer) {
		this.musicPlayer = musicPlayer;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * Reuses the holder when convertView carries one; otherwise it inflates the layout for this
	 * view type and looks up every child view once. Each call then resets the row for this
	 * message, because a recycled row still holds another message's state.
	 */
	@Override
	public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
		ChatMsgBean msg = messages.get(paramInt);
		boolean comMsg = msg.getMsgType();

		ChatViewHolder holder = null;

		if (convertView != null && convertView.getTag() != null) {
			holder = (ChatViewHolder) convertView.getTag();
		} else {
			switch (getItemViewType(paramInt)) {
				case 0:
					convertView = inflater.inflate(R.layout.chat_receive_item, paramViewGroup,
							false);
					break;
				case 1:
					convertView = inflater.inflate(R.layout.chat_send_item, paramViewGroup, false);
					break;
			}

			holder = new ChatViewHolder();

			holder.timeText = (TextView) convertView.findViewById(R.id.timestamp);
			holder.textBubble = (RelativeLayout) convertView.findViewById(R.id.bubble_layout);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.checkbox);

			holder.leftAvatar = (SelectableRoundedImageView) convertView.findViewById(R.id.avatar);
			// The left avatar gets a(true) and both right avatars get a(false).
			holder.leftAvatar.a(true);
			holder.nameText = (TextView) convertView.findViewById(R.id.username);

			// 语音部分
			holder.textLayout = (RelativeLayout) convertView.findViewById(R.id.text_layout);
			holder.lengthText = (TextView) convertView.findViewById(R.id.bubble_voice_length);
			holder.voiceIcon = (ImageView) convertView.findViewById(R.id.voice_play_icon);
			holder.unreadIcon = (ImageView) convertView.findViewById(R.id.bubble_unread);
			holder.sendingProgress = (ProgressBar) convertView.findViewById(R.id.bubble_sending);

			// 系统消息
			holder.systemLayout = (RelativeLayout) convertView.findViewById(R.id.system_layout);
			holder.systemText = (TextView) convertView.findViewById(R.id.system_message_text);

			// 表情
			holder.emotionLayout = (RelativeLayout) convertView.findViewById(R.id.emotion_layout);
			holder.emotionImage = (SimpleDraweeView) convertView.findViewById(R.id.emotion_image);

			// 图片
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
			holder.imageView = (BubbleImageView) convertView.findViewById(R.id.bubble_image);
			holder.gifView = (SimpleDraweeView) convertView.findViewById(R.id.gif_image);
			holder.uploadLayout = (LinearLayout) convertView.findViewById(R.id.bubble_upload_layout);
			holder.uploadProgress = (ProgressBar) convertView.findViewById(R.id.bubble_upload);
			holder.uploadPercent = (TextView) convertView.findViewById(R.id.bubble_upload_percent);
			holder.uploadFailIcon = (ImageView) convertView
					.findViewById(R.id.bubble_upload_failed_icon);

			// 视频
			holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.video_layout);
			holder.videoCover = (BubbleImageView) convertView.findViewById(R.id.bubble_video_cover);
			holder.videoPlayIcon = (ImageView) convertView.findViewById(R.id.video_play);
			holder.videoSizeText = (TextView) convertView.findViewById(R.id.video_size);
			holder.videoLengthText = (TextView) convertView.findViewById(R.id.how_long);

			// 系统消息
			holder.noticeAvatar = (SelectableRoundedImageView) convertView
					.findViewById(R.id.notice_avatar);
			holder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.notice_layout);
			holder.noticeText = (TextView) convertView.findViewById(R.id.notice_text);
			holder.systemBubble = (RelativeLayout) convertView.findViewById(R.id.system_bubble);

			holder.rightNameText = (TextView) convertView.findViewById(R.id.right_username);
			holder.rightAvatar = (SelectableRoundedImageView) convertView
					.findViewById(R.id.right_avatar);

			holder.rightAvatar.a(false);

			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.right_layout);

			holder.rightNameText2 = (TextView) convertView.findViewById(R.id.right_username2);
			holder.rightAvatar2 = (SelectableRoundedImageView) convertView
					.findViewById(R.id.right_avatar2);

			holder.rightAvatar2.a(false);

			holder.isSelected = false;

			holder.extraLayout = (RelativeLayout) convertView.findViewById(R.id.extra_layout);

			holder.leftStatusIcon = (ImageView) convertView.findViewById(R.id.left_status_icon);
			holder.rightStatusIcon = (ImageView) convertView.findViewById(R.id.right_status_icon);
			holder.statusText = (TextView) convertView.findViewById(R.id.status_bubble_text);

			convertView.setTag(holder);
		}

		// 收到的消息隐藏上传进度
		if (msg.isComMeg()) {
			holder.uploadProgress.setVisibility(View.GONE);
			holder.uploadFailIcon.setVisibility(View.GONE);
			if (msg.getChatStyle() == 2) {
				holder.nameText.setVisibility(View.GONE);
			} else {
				holder.nameText.setVisibility(View.VISIBLE);
			}
		}

		// The voice icon is hidden by default and shown only in the chattype 1 branch. Chattypes
		// outside these branches leave the five content layouts as the recycled row had them.
		holder.voiceIcon.setVisibility(View.GONE);
		if (msg.getChattype() == 1) {
			holder.textLayout.setVisibility(View.VISIBLE);
			holder.systemLayout.setVisibility(View.GONE);
			holder.emotionLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);

			holder.voiceIcon.setVisibility(View.VISIBLE);

		} else if (msg.getChattype() == 11) {
			holder.textLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.VISIBLE);
			holder.emotionLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);

			holder.systemText.setText(msg.getContent());
		} else if (msg.getChattype() == 111111) {
			// 显示视频
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.showImageForEmptyUri(R.drawable.album_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnLoading(R.drawable.album_default)
					.showImageOnFail(R.drawable.album_default).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			holder.textLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.GONE);
			holder.emotionLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.VISIBLE);

			holder.videoCover.setMaxWidth(DensityUtils.dp2px(AppGlobals.sampleSizeG));
			holder.videoCover.setMaxHeight(DensityUtils.dp2px(AppGlobals.sampleSizeE));
			holder.videoCover.setMinimumWidth(DensityUtils.dp2px(AppGlobals.sampleSizeH));
			holder.videoCover.setMinimumHeight(DensityUtils.dp2px(AppGlobals.sampleSizeF));

			// display cover of video
			if (!msg.isComMeg()) {
				String url = msg.getUrl();
				String thumbImageUrl;
				File thumbnailFile = new File(url);
				if (!thumbnailFile.exists()) // not load from sdcard yet
					thumbImageUrl = msg.getLarge_url();
				else
					thumbImageUrl = "file://" + url;
				ImageView imageView = holder.videoCover;
				if (msg.getChatsendflag() != 1) {
				}
				holder.videoCover.setVisibility(View.VISIBLE);

				ImageLoadListener imageListener = new ImageLoadListener(this, imageView,
						thumbImageUrl);
				// Skips the load when the view's tag already equals this URL, which avoids
				// reloading the same cover while scrolling.
				if (!thumbImageUrl.equals(imageView.getTag())) {
					imageLoader.displayImage(thumbImageUrl, holder.videoCover,
							options, imageListener);
				}
			} else {
				holder.videoCover.setVisibility(View.VISIBLE);

				imageLoader.displayImage(msg.getVideoCoverUrl(), holder.videoCover,
						options, defaultLoadingListener);

				// The size text is hidden once the message is read.
				holder.videoSizeText.setText(DurationUtils.format((int) msg.getVideoSize()));
				holder.videoLengthText.setText(DurationUtils.format((int) msg
						.getVideoLength() * 1000));

				if (msg.isReadflag()) {
					holder.videoSizeText.setVisibility(View.GONE);
				} else {
					holder.videoSizeText.setVisibility(View.VISIBLE);
				}
			}
		} else if (msg.getChattype() == 111) {
			// 显示图片
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
					.showImageForEmptyUri(R.drawable.album_default)// 设置图片Uri为空或是错误的时候显示的图片
					.showImageOnLoading(R.drawable.album_default)
					.showImageOnFail(R.drawable.album_default).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			holder.textLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.GONE);
			holder.emotionLayout.setVisibility(View.GONE);
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.videoLayout.setVisibility(View.GONE);

			holder.imageView.setMaxWidth(DensityUtils.dp2px(AppGlobals.sampleSizeC));
			holder.imageView.setMaxHeight(DensityUtils.dp2px(AppGlobals.sampleSizeA));
			holder.imageView.setMinimumWidth(DensityUtils.dp2px(AppGlobals.sampleSizeD));
			holder.imageView.setMinimumHeight(DensityUtils.dp2px(AppGlobals.sampleSizeB));

			// A sent image loads from the local file when it still exists, else from the large
			// URL. Until the send flag reaches 1, the upload percent is shown from
			// getImage_progress().
			if (!msg.isComMeg()) {
				// 本地文件存在时优先加载本地图片
				String url = msg.getUrl();
				String thumbImageUrl;
				File thumbnailFile = new File(url);
				if (!thumbnailFile.exists()) // not load from sdcard yet
					thumbImageUrl = msg.getLarge_url();
				else
					thumbImageUrl = "file://" + url;
				ImageView imageView = holder.imageView;
				if (msg.getChatsendflag() != 1) {
					holder.uploadLayout.setVisibility(View.VISIBLE);
					holder.uploadPercent.setText(msg.getImage_progress() + "%");
				} else {
					holder.uploadLayout.setVisibility(View.GONE);
					holder.uploadFailIcon.setVisibility(View.GONE);
				}

				// For a sent image, whether it is a GIF is judged by the chosen URL or path, which
				// may be the local file.
				if (thumbImageUrl.endsWith(".gif")) {
					holder.gifView.setVisibility(View.VISIBLE);
					holder.gifView.setMaxWidth(DensityUtils.dp2px(AppGlobals.sampleSizeC));
					holder.gifView.setMaxHeight(DensityUtils.dp2px(AppGlobals.sampleSizeA));
					holder.gifView.setMinimumWidth(DensityUtils.dp2px(AppGlobals.sampleSizeD));
					holder.gifView.setMinimumHeight(DensityUtils.dp2px(AppGlobals.sampleSizeB));
					holder.imageView.setVisibility(View.GONE);

					ViewGroup.LayoutParams gifLayoutParams = holder.gifView.getLayoutParams();
					gifLayoutParams.width = (int) msg.getWidth();
					gifLayoutParams.height = (int) msg.getHeight();

					// Fits the GIF inside the icon bounds while keeping its aspect ratio. A
					// portrait image is capped on height and a landscape or square one on width.
					// For example, 300x600 with a height limit of 400 gives a scale of 0.667 and a
					// size of 200x400. Images already within the limit keep their own size.
					if (gifLayoutParams.width < gifLayoutParams.height) {
						if (gifLayoutParams.height > AppGlobals.iconBitmap1Height) {
							float scale = (float) AppGlobals.iconBitmap1Height
									/ (float) gifLayoutParams.height;
							gifLayoutParams.height = AppGlobals.iconBitmap1Height;
							gifLayoutParams.width = (int) (scale * gifLayoutParams.width);
						}
					} else {
						if (gifLayoutParams.width > AppGlobals.iconBitmap1Width) {
							float scale = (float) AppGlobals.iconBitmap1Width
									/ (float) gifLayoutParams.width;
							gifLayoutParams.width = AppGlobals.iconBitmap1Width;
							gifLayoutParams.height = (int) (scale * gifLayoutParams.height);
						}
					}

					// The GIF goes to the Drawee view through ImageUtils. Universal Image Loader
					// is used only for still images.
					ImageUtils.loadImage(holder.gifView, thumbImageUrl);
				} else {
					holder.gifView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.VISIBLE);
					PhotoLoadListener photoListener = new PhotoLoadListener(this, imageView,
							thumbImageUrl);

					if (!thumbImageUrl.equals(imageView.getTag())) {
						imageLoader.displayImage(thumbImageUrl, holder.imageView,
								options, photoListener);
					}
				}

			} else {
				// 根据大小决定是否显示为gif图
				if (msg.getLarge_url().endsWith(".gif")) {
					holder.gifView.setVisibility(View.VISIBLE);
					holder.imageView.setVisibility(View.GONE);

					ViewGroup.LayoutParams gifLayoutParams = holder.gifView.getLayoutParams();
					gifLayoutParams.width = (int) msg.getWidth();
					gifLayoutParams.height = (int) msg.getHeight();

					if (gifLayoutParams.width < gifLayoutParams.height) {
						if (gifLayoutParams.height > AppGlobals.iconBitmap1Height) {
							float scale = (float) AppGlobals.iconBitmap1Height
									/ (float) gifLayoutParams.height;
							gifLayoutParams.height = AppGlobals.iconBitmap1Height;
							gifLayoutParams.width = (int) (scale * gifLayoutParams.width);
						}
					} else {
						if (gifLayoutParams.width > AppGlobals.iconBitmap1Width) {
							float scale = (float) AppGlobals.iconBitmap1Width
									/ (float) gifLayoutParams.width;
							gifLayoutParams.width = AppGlobals.iconBitmap1Width;
							gifLayoutParams.height = (int) (scale * gifLayoutParams.height);
						}
					}

					ImageUtils.loadImage(holder.gifView, msg.getLarge_url());
				} else {
					holder.gifView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.VISIBLE);

					imageLoader.displayImage(msg.getLarge_url(), holder.imageView, options,
							defaultLoadingListener);

				}
			}
		} else if (msg.getChattype() == 1111) {
			// 显示表情
			holder.textLayout.setVisibility(View.GONE);
			holder.systemLayout.setVisibility(View.GONE);
			holder.emotionLayout.setVisibility(View.VISIBLE);
			holder.imageLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);
			holder.uploadLayout.setVisibility(View.GONE);

			// An emotion URL carried on the message wins. Otherwise the emotion is looked up by
			// ID. If that lookup returns nothing, the details are fetched over HTTP, and
			// EmotionCallback is given the image view to fill. The aspect ratio of 1 keeps the
			// emotion square.
			if (!AppUtils.isBlank(msg.getEmotion_url())) {
				holder.emotionImage.setAspectRatio(1F);
				ImageUtils.loadImage(holder.emotionImage, msg.getEmotion_url());
			} else {
				EmotionBean bean = EmotionManager.getInstance().getEmotionInfo(msg.getEmotion_id());
				if (bean == null) {
					ChatHttpManager.fetchChatDetail(context, msg.getEmotion_id(),
							new EmotionCallback(this, holder.emotionImage));
				} else {
					holder.emotionImage.setAspectRatio(1F);
					ImageUtils.loadImage(holder.emotionImage, bean.url);
				}
			}
		}

		// The sender is looked up first among device members by user ID, then among chat contacts
		// for groupId. groupId is null until setGroupId is called. bindAvatar and bindName prefer
		// the device member.
		UserInfo.Member member = MemberDeviceUtils.findMember(msg.getUserid());

		ChatContactBean.Member contactMember = null;

		contactMember = ChatDataManager.getInstance().findContact(context, msg.getUserid(), groupId);

		bindCheckBox(holder, msg);
		bindTime(paramInt, holder, msg);
		// A JSONException from bindNotice is printed and binding goes on, so one bad notice does
		// not stop the row from rendering.
		try {
			bindNotice(holder, msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		bindVoiceLength(holder, msg);
		bindAvatar(holder, msg, member, contactMember);

		// 接收消息，显示名字
		if (msg.isComMeg()) {
			bindName(holder, member, contactMember);
		}

		// 设置语音播放状态
		final boolean[] rawStopFlag = new boolean[1];
		rawStopFlag[0] = false;

		final ImageView imageView = holder.voiceIcon;
		final ImageView unreadView = holder.unreadIcon;

		final ProgressBar sendingProgress = holder.sendingProgress;

		// When a message is flagged as playing, its animation is restarted on this row's icon, and
		// playingAnimation is pointed at the new drawable. This keeps the animation on screen when
		// the playing row is recycled or rebound. Other rows get the static icon.
		if (playingAnimation != null) {
			if (msg.isPlaying()) {
				playingAnimation.stop();
				if (comMsg)
					imageView.setImageResource(R.drawable.chat_animation_other);
				else
					imageView.setImageResource(R.drawable.chat_animation_self);

				// setImageResource creates a new drawable for this view, so the reference must be
				// read back from the view before it is started.
				playingAnimation = (AnimationDrawable) imageView.getDrawable();
				playingAnimation.start();
			} else {
				if (comMsg) {
					imageView.setImageResource(R.drawable.chat_to_voice_play);
				} else {
					imageView.setImageResource(R.drawable.chat_from_voice_play);
				}
			}
		}

		if (comMsg) {

			// Only received voice rows are registered for countUnreadVoiceAfter. An entry is
			// overwritten when its position is bound again.
			if (msg.getChattype() == 1) {
				VoiceHolder vh = new VoiceHolder(this);
				vh.message = msg;
				vh.unreadIcon = unreadView;
				vh.voiceIcon = holder.voiceIcon;

				voiceHolderMap.put(paramInt, vh);
			}

			holder.sendingProgress.setVisibility(View.GONE);
			// 如果是未读状态，置为未读
			if (!msg.isReadflag()) {
				holder.unreadIcon.setVisibility(View.VISIBLE);
			} else
				holder.unreadIcon.setVisibility(View.GONE);
		} else if (msg.getChatsendflag() != 1) {
			if ((System.currentTimeMillis() - msg.getInsertstamp()) < (AppGlobals.cacheExpireMillis - 1000)
					&& (System.currentTimeMillis() - msg.getInsertstamp()) > 0) {
				// 图片和视频发送中不显示转圈
				if (msg.getChattype() != 111
						&& msg.getChattype() != 11111) {
					holder.sendingProgress.setVisibility(View.VISIBLE);
				} else {
					holder.sendingProgress.setVisibility(View.GONE);
				}
				holder.unreadIcon.setVisibility(View.GONE);
			} else {
				// 显示失败标志
				holder.uploadLayout.setVisibility(View.GONE);
				holder.uploadFailIcon.setVisibility(View.GONE);
				holder.sendingProgress.setVisibility(View.GONE);
				holder.unreadIcon.setVisibility(View.VISIBLE);
				holder.unreadIcon.setOnClickListener(new RetryClickListener(this, sendingProgress,
						unreadView, msg, paramInt));
			}
		} else {
			holder.unreadIcon.setVisibility(View.GONE);
			holder.sendingProgress.setVisibility(View.GONE);
		}

		final ImageView checkIcon = holder.checkIcon;
		if (msg.isCheck()) {
			checkIcon.setImageResource(R.drawable.selected);
		} else {
			checkIcon.setImageResource(R.drawable.unselected);
		}

		// 处理checkbox点击
		holder.checkIcon.setOnClickListener(new CheckClickListener(this, paramInt, checkIcon, msg));
		// 处理点击事件
		holder.textBubble.setOnClickListener(new ItemClickListener(this, msg, paramInt, checkIcon));
		// 绑定点击事件
		holder.lengthText.setOnClickListener(new ContentClickListener(this, msg, comMsg, unreadView,
				paramInt, rawStopFlag, imageView));
		holder.imageView.setOnClickListener(new ImageClickListener(this, paramInt, msg));
		holder.gifView.setOnClickListener(new GifClickListener(this, paramInt, msg));

		// 长按操作
		holder.lengthText.setOnLongClickListener(new MessageLongClickListener(this, paramInt, msg,
				checkIcon, unreadView));
		holder.systemText.setOnLongClickListener(new TextLongClickListener(this, paramInt, msg,
				checkIcon, unreadView));
		holder.imageView.setOnLongClickListener(new ImageLongClickListener(this, paramInt, msg,
				checkIcon, unreadView));
		holder.emotionImage.setOnLongClickListener(new EmotionLongClickListener(this, paramInt, msg,
				checkIcon, unreadView));

		holder.videoCover.setOnClickListener(new CoverClickListener(this, paramInt));
		holder.videoCover.setOnLongClickListener(new CoverLongClickListener(this, paramInt, msg,
				checkIcon, unreadView));

		return convertView;
	}

	/**
	 * Counts the unread received voice messages after index, stopping at the first one that is
	 * read. Positions with no entry in voiceHolderMap are skipped, so rows never bound do not
	 * count. Example: index 3 with entries at 5 unread, 7 unread, 9 read and 10 unread gives 2.
	 */
	public int countUnreadVoiceAfter(int index) {
		int count = 0;
		if (index + 1 < messages.size()) {
			for (int i = index + 1; i < messages.size(); i++) {
				if (voiceHolderMap.get(i) != null) {
					if (voiceHolderMap.get(i).message.isReadflag()) {
						break;
					} else {
						count++;
					}
				}
			}
		}
		return count;
	}

	/**
	 * Plays the bundled start sound, then hands msg, readFlag, the icon, the shared flag array and
	 * the index to RecordCompletionListener. The raw resource sits inside the APK, so the player
	 * must be given the file descriptor with its start offset and length. The descriptor can be
	 * closed after setDataSource because the player has already taken the source. Failures are
	 * printed and no listener is set.
	 */
	final void playRawSoundWithFlags(ChatMsgBean msg, ImageView imageView, int index,
									 boolean readFlag, boolean[] flagArray) {
		mediaPlayer.reset();
		AssetFileDescriptor descriptor;
		descriptor = context.getResources().openRawResourceFd(R.raw.start);

		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			descriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new RecordCompletionListener(this, msg, readFlag,
					imageView, flagArray, index));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 切换选中状态
	 */
	void toggleCheck(int position, final ImageView checkIcon, final ChatMsgBean msg) {
		boolean select = !msg.isCheck();
		msg.setCheck(select);
		if (select) {
			checkIcon.setImageResource(R.drawable.selected);

			checkedMessages.add(msg);

			if (checkedMessages.size() > 10) {
				showMaxSelectDialog();
				// 取消
				msg.setCheck(false);
				checkIcon.setImageResource(R.drawable.unselected);
				checkedMessages.remove(msg);
			}
		} else {
			checkIcon.setImageResource(R.drawable.unselected);
			checkedMessages.remove(msg);
		}

		// With at least one message ticked, the bar shows the count in white and is enabled; with
		// none, it shows the prompt text in green and is disabled.
		if (checkedMessages.size() > 0) {
			updateSelectBar("#ffffff",
					AppContextLike.getContext().getString(R.string.chat_detail_selected_count, ""
							+ checkedMessages.size()), true);
		} else {
			updateSelectBar("#73ae00", AppContextLike.getContext()
					.getString(R.string.click_to_select), false);
		}
	}

	private void updateSelectBar(String textColor, String actionText, boolean enable) {
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
		selectActionView.setTextColor(Color.parseColor(textColor));
		chatActivity.setActionText(actionText);
		selectActionView.setEnabled(enable);
	}

	/**
	 * 标记已读
	 */
	final void markRead(ChatMsgBean msg) {
		// Writes to the database only on the change from unread to read, so repeat calls cost
		// nothing.
		if (!msg.isReadflag()) {
			msg.setReadflag(true);
			chatDao.updateMessage(msg, -1, true);
		}
	}

	@SuppressLint("InflateParams")
	public void showMaxSelectDialog() {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The custom layout is set on the window after show(), where it replaces the standard
		// alert content; the sure button is then found inside that layout.
		dialog.show();
		Window window = dialog.getWindow();
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		TextView messageText = (TextView) inflate.findViewById(R.id.message);
		messageText.setText(AppContextLike.getContext().getString(R.string.choose_up_to_10));
		window.setContentView(inflate);
		TextView sureBtn = (TextView) window.findViewById(R.id.sure);
		sureBtn.setText(AppContextLike.getContext().getString(R.string.i_know));
		sureBtn.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	/**
	 * position 语音在列表中的位置 playing 是否直接播放
	 */
	public void playVoice(int position, boolean playing, final int listenerPosition) {
		if (voiceHolders.size() <= 0)
			return;

		ChatMsgBean message = voiceHolders.get(position).message;
		final ImageView imageView = voiceHolders.get(position).voiceIcon;
		final ImageView unreadView = voiceHolders.get(position).unreadIcon;

		final boolean fromSelf = message.getMsgType();

		if (playing) {
			try {
				if (message.getContent().contains(".amr") && !message.isReadflag()) {
					// 没有标记已读的
					message.setReadflag(true);
					// 更新状态
					unreadView.setVisibility(View.GONE);
					chatDao.updateMessage(message, -1, true);
					try {
						if (playingAnimation != null) {
							playingAnimation.stop();
							clearPlayingState();
						}
						if (playingImageView != null)
							playingImageView.setImageResource(R.drawable.chat_to_voice_play);
						unreadView.setVisibility(View.GONE);
						RingMediaPlayer.playing = false;

						if (playingAnimation != null && playingAnimation.isRunning()) {
							playingAnimation.stop();
							clearPlayingState();
						}

						// The redraw happens on a later layout pass. By then this message is
						// flagged as playing and playingAnimation is set, so getView rebuilds the
						// animation on whichever row shows it.
						notifyDataSetChanged();

						imageView.setImageResource(R.drawable.chat_animation_other);
						playingAnimation = (AnimationDrawable) imageView.getDrawable();
						playingImageView = imageView;

						playingFromSelf = fromSelf;
						playingPosition = position;
						// The stop comes before reset, because a player that is playing is stopped
						// before its source is swapped.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
						}

						playingAnimation.start();
						// 在listView中,某个item正在播放
						message.setPlaying(true);

						mediaPlayer.reset();
						mediaPlayer.setDataSource(message.getContent());
						mediaPlayer.prepare();
						mediaPlayer.start();

						playingUrl = message.getContent();
						// Hands the animation to RingMediaPlayer as well.
						RingMediaPlayer.bindAnimation(playingAnimation);

						mediaPlayer
								.setOnCompletionListener(new VoiceCompletionListener(this, message,
										imageView, position));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 播放提示音
	 */
	void playRawSound(final ChatMsgBean msg, ImageView imageView, final int index) {
		mediaPlayer.reset();
		AssetFileDescriptor descriptor;
		descriptor = context.getResources().openRawResourceFd(R.raw.start);

		try {
			mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(),
					descriptor.getLength());
			descriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new RawCompletionListener(this, msg, imageView, index));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void resendMessage(ChatMsgBean msg) {
		// Passes null as the middle argument; ResendCallback receives the result.
		ChatMessageSender.resend(msg, null, new ResendCallback(this));
	}

	@Override
	public void notifyDataSetChanged() {
		// Recomputes time flags and the image list before every redraw, so rows added to the
		// shared list get correct timestamps and gallery entries.
		updateTimeAndImageList(messages);
		super.notifyDataSetChanged();
	}

	/**
	 * 打开图库
	 */
	void openGallery(int position, final ChatMsgBean msg) {
		Intent intent = new Intent();
		ArrayList<GalleryImage> pathArray = new ArrayList<GalleryImage>();
		if (timeMessages != null && timeMessages.size() > 0) {

			// 统计当前msg在临时list中的位置
			int currentPosition = 0;
			for (int i = 0; i < timeMessages.size(); i++) {

				GalleryImage image = new GalleryImage();
				String url;
				// A local path is used only when the file still exists. Otherwise the large URL is
				// used, unless a small URL is set that does not contain either 100x100 or 200x200
				// thumbnail marker, in which case the small URL is used.
				if (AppUtils.isBlank(timeMessages.get(i).getUrl())) {
					url = timeMessages.get(i).getLarge_url();
					if (!AppUtils.isBlank(timeMessages.get(i).getSmall_url())) {

						// 缩略图尺寸过小时使用原图
						if (timeMessages.get(i).getSmall_url().contains("w/100/h/100/t")
								|| timeMessages.get(i).getSmall_url().contains("w/200/h/200/t")) {
							url = timeMessages.get(i).getLarge_url();
						} else {
							url = timeMessages.get(i).getSmall_url();
						}
					}
				} else {
					File imageFile = new File(timeMessages.get(i).getUrl());
					if (imageFile.exists()) {
						url = timeMessages.get(i).getUrl();
					} else {
						url = timeMessages.get(i).getLarge_url();
						if (!AppUtils.isBlank(timeMessages.get(i).getSmall_url())) {
							// 缩略图尺寸过小时使用原图
							if (timeMessages.get(i).getSmall_url().contains("w/100/h/100/t")
									|| timeMessages.get(i).getSmall_url().contains("w/200/h/200/t")) {
								url = timeMessages.get(i).getLarge_url();
							} else {
								url = timeMessages.get(i).getSmall_url();
							}
						}
					}
				}
				image.path = url;
				image.width = timeMessages.get(i).getWidth();
				image.height = timeMessages.get(i).getHeight();

				if (msg.getId().equals(timeMessages.get(i).getId())) {
					currentPosition = i;
				}
				pathArray.add(image);
			}
			intent.setClass(context, GalleryViewActivity.class);
			// 聊天图片
			intent.putExtra("ImageFrom", 3);
			intent.putExtra("CurrentPosition", currentPosition);
			intent.putExtra("Paths", pathArray);
			intent.putExtra("ShowPoint", false);
			((Activity) context).startActivityForResult(intent, 4100);

			StatsReporter.reportClick("talking", "talkbigphoto");
		}
	}

	/**
	 * 更新进度文本
	 */
	public void updateProgressText(int position, String text) {
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		if (position - first >= 0 && position <= last) {
			View view = listView.getChildAt(position - first + 1);
			if (view != null) {
				ChatViewHolder holder = (ChatViewHolder) view.getTag();
				if (null == holder) {
					holder = new ChatViewHolder();
					holder.uploadLayout = (LinearLayout) view.findViewById(R.id.bubble_upload_layout);
					holder.uploadPercent = (TextView) view.findViewById(2131625024);
				}
				try {
					holder.uploadLayout.setVisibility(View.VISIBLE);
					holder.uploadPercent.setText(text);
				} catch (Exception e) {
					Logger2.error(TAG, "exception");
				}
			}
		}
	}

	final String TAG = ChatMessageAdapter.class.getSimpleName();

	/**
	 * Outside select mode the box is GONE. In select mode, rows that cannot be picked get
	 * INVISIBLE, which keeps the space so every row stays aligned. Only chattype 1 messages with a
	 * non-blank URL can be picked.
	 */
	private void bindCheckBox(ChatViewHolder holder, ChatMsgBean msg) {
		if (selectMode) {
			if (AppUtils.isBlank(msg.getUrl()) || msg.getChattype() != 1) {
				// 只有带url的语音消息可选
				holder.checkIcon.setVisibility(View.INVISIBLE);
			} else {
				holder.checkIcon.setVisibility(View.VISIBLE);
			}
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Position 0 always shows its time. Later rows use the flag from updateTimeAndImageList and
	 * stay INVISIBLE otherwise, so row height does not change.
	 */
	private void bindTime(int position, ChatViewHolder holder, ChatMsgBean msg) {
		if (position > 0) {
			boolean showTime = msg.isShowTime();
			if (showTime) {
				showTimeText(holder, msg);
			} else {
				holder.timeText.setVisibility(View.INVISIBLE);
			}
		} else {
			showTimeText(holder, msg);
		}
	}

	private void showTimeText(ChatViewHolder holder, ChatMsgBean msg) {
		holder.timeText.setVisibility(View.VISIBLE);
		holder.timeText.setText(AppUtils.formatRelativeTime(msg.getServicestamp()));
	}

	/**
	 * Because && binds tighter than ||, the notice layout is used for chattype 11111, or for
	 * chattype 3 unless the notice type is friend_del. A chattype 3 message with friend_del falls
	 * to the normal bubble.
	 */
	private void bindNotice(ChatViewHolder holder, ChatMsgBean message) throws JSONException {
		if (3 == message.getChattype()
				&& (message.getNotice_type() != null
				&& !message.getNotice_type().equals("friend_del")
				|| message.getNotice_type() == null)
				|| message.getChattype() == 11111) {

			holder.noticeLayout.setVisibility(View.VISIBLE);
			holder.textBubble.setVisibility(View.GONE);

			holder.noticeText.setVisibility(View.VISIBLE);
			holder.systemBubble.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.GONE);
			holder.extraLayout.setVisibility(View.GONE);
			holder.noticeText.setText(message.getContent());
		} else {
			holder.noticeLayout.setVisibility(View.GONE);
			holder.textBubble.setVisibility(View.VISIBLE);
			holder.systemBubble.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据语音时长设置宽度
	 */
	private void bindVoiceLength(ChatViewHolder holder, ChatMsgBean msg) {
		holder.lengthText.setText(msg.getLength() + "s");
		int bubbleWidth = 25 * dpScale;
		if (msg.getLength() > 1) {
			int lengthWidth = msg.getLength();
			if (msg.getLength() > 60) {
				lengthWidth = 61;
			}
			bubbleWidth += lengthWidth * dpScale;
		}
		if (bubbleWidth >= (BaseActivity.screenWidth - DensityUtils.dp2px(50))) {
			bubbleWidth = BaseActivity.screenWidth - DensityUtils.dp2px(50) * 2;
		}
		holder.lengthText.setWidth(bubbleWidth);
	}

	/**
	 * 设置显示头像
	 */
	private void bindAvatar(ChatViewHolder holder, ChatMsgBean message, UserInfo.Member member,
							ChatContactBean.Member contactMember) {
		String avatarUrl = "";
		int drawableId = R.drawable.ic_default_male;
		ImageView avatar = holder.leftAvatar;
		if (member != null) {
			avatarUrl = MemberDeviceUtils.getMemberAvatar(message.getUserid());
			if (member.role_type == 1) {
				drawableId = R.drawable.ic_default_female;
			}
		} else {
			if (contactMember != null && contactMember != null) {
				avatarUrl = MemberDeviceUtils.parseAvatarUrl(contactMember.photo);
			}
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.showImageForEmptyUri(drawableId)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(drawableId).showImageOnFail(drawableId)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();

		// 防止闪烁
		if (avatar.getTag() == null || !avatarUrl.equals(avatar.getTag())) {
			imageLoader.displayImage(avatarUrl, avatar, options, defaultLoadingListener);
		}
		// Either member may be null when the listener is built.
		avatar.setOnClickListener(new AvatarClickListener(this, member, contactMember));
	}

	/**
	 * 显示重试选择
	 */
	void confirmResend(ProgressBar sendingProgress, ImageView imageView, ChatMsgBean msg,
							   int position) {
		DialogUtils.showBottomChoiceDialog(context, AppContextLike.getContext()
						.getString(R.string.not_received_yet),						//提示
				AppContextLike.getContext().getString(R.string.resend),			//重发
				AppContextLike.getContext().getString(R.string.delete_or_not),		//删除选项
				new ConfirmResendCallback(this, msg, sendingProgress, imageView, position));
	}

	/**
	 * 设置名称
	 */
	private void bindName(ChatViewHolder holder, UserInfo.Member member,
						  ChatContactBean.Member contactMember) {
		String name;
		if (member != null) {
			if(!AppUtils.isBlank(member.role_name))
				name = member.role_name;
			else
				name = member.name;
			holder.nameText.setText(name);
		} else {
			if (contactMember != null) {
				if(!AppUtils.isBlank(contactMember.role_name))
					name = contactMember.role_name;
				else
					name = contactMember.name;
				holder.nameText.setText(name);
			}
		}
	}

	/**
	 * 显示选项对话框
	 */
	void showStatusMenu(int position, ChatMsgBean msg, ImageView imageView,
								   ImageView unreadView) {
		if (msg.getChatsendflag() != 0 || unreadView == null
				|| unreadView.getVisibility() != View.GONE) {
			StatusMenuCallback callback = new StatusMenuCallback(this, msg, position, imageView);

			// 根据消息类型和发送状态决定显示的菜单项
			byte[] flag = msg.getChatsendflag() != 1 && msg.getChatsendflag() != 3
					? new byte[] { 0, 0, 1, 0, 0 }
					: new byte[] { 0, 1, 1, 1, 1 };
			if (msg.getChattype() == 1) {
				flag = msg.getChatsendflag() != 3 && msg.getChatsendflag() != 1
						? new byte[] { 0, 0, 1, 0, 0 }
						: new byte[] { 0, 1, 1, 0, 0 };
			} else if (msg.getChattype() == 11) {
				flag = new byte[] { 1, 1, 1, 0, 0 };
			} else if (msg.getChattype() == 111) {
				flag = new byte[] { 0, 0, 1, 0, 0 };
			} else if (msg.getChattype() == 1111) {
				flag = new byte[] { 0, 0, 1, 0, 0 };
			} else if (msg.getChattype() == 111111) {
				flag = new byte[] { 0, 0, 1, 0, 0 };
			}

			byte[] finalFlag = msg.getChatsendflag() == 0 || msg.getChatsendflag() == 2
					? new byte[] { 0, 0, 1, 0, 0 }
					: flag;
			DialogUtils.showOptionsDialog(context, callback, finalFlag);
		}
	}
}
