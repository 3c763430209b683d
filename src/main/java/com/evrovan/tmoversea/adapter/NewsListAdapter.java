/*
 * Feeds news items to an AdapterView from one item_news layout that holds several containers.
 * getView hides them all and picks one by the item's type and style. bindNewsItem and then
 * bindImages fill that container with a drawee image, a grid of images with a count, or a
 * NiceVideoPlayer driven by a MyVideoPlayerController. videoState, set through VideoStateCallback,
 * decides whether a recycled current player is kept. Inline video rows show a share button that
 * opens a bottom dialog, whose rows are handled by the WeChat, Weibo and cancel listeners.
 */
package com.evrovan.tmoversea.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.NewsListDataBean.ImageInfo;
import com.evrovan.tmoversea.bean.NewsListDataBean.NewsListInfo;
import com.evrovan.tmoversea.manager.MyVideoPlayerController;
import com.evrovan.tmoversea.utils.StringUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.o;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class NewsListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to build each MyVideoPlayerController and the share dialog; the
     * Weibo and WeChat listeners also read it.
     */
    Context context;

    /**
     * 0 is the initial state. VideoStateCallback sets 1 on code 10 and 2 on code 11, and
     * setVideoState can set any value. bindImages reads it only when the row's player is the one
     * o.a().b() returns.
     */
    int videoState;

    /**
     * setItems copies elements into this list, while getItems hands out the live list itself.
     */
    private List<NewsListInfo> items = new ArrayList<>();

    /**
     * Fixed at construction: true binds video rows into videoPlayerContainer with sharing shown,
     * false binds them into videoContainer without it.
     */
    private boolean inlineVideo;

    /**
     * 当前item是否显示分享按钮
     */
    private boolean showShare;


    /**
     * The WeChat API is created and registered here so that ShareButtonClickListener can pass
     * adapter.wxApi to showShareDialog.
     */
    public NewsListAdapter(Context context, boolean inlineVideo) {
        this.context = context;
        this.inlineVideo = inlineVideo;
        initWxApi();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return 0L;
    }

    @SuppressWarnings("ResourceType")
    public View getView(int position, View view, ViewGroup viewGroup) {
        NewsViewHolder holder = null;
        // A fresh row looks up its five containers once and stores the holder in the tag; a
        // recycled row reuses that holder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_news, null);
            holder = new NewsViewHolder(this);
            holder.singleImageContainer = view.findViewById(R.id.single_image_container);
            holder.threeImageContainer = view.findViewById(R.id.three_image_container);
            holder.albumContainer = view.findViewById(R.id.album_container);
            holder.videoContainer = view.findViewById(R.id.video_container);
            holder.videoPlayerContainer = view.findViewById(R.id.video_play_container);
            view.setTag(holder);
        } else {
            holder = (NewsViewHolder) view.getTag();
        }

        // 回收view需要把所有的都设置为不可见
        holder.singleImageContainer.setVisibility(View.GONE);
        holder.threeImageContainer.setVisibility(View.GONE);
        holder.albumContainer.setVisibility(View.GONE);
        holder.videoContainer.setVisibility(View.GONE);
        holder.videoPlayerContainer.setVisibility(View.GONE);

        NewsListInfo info = items.get(position);
        // getType must not be null, since a switch on a null String throws NullPointerException.
        // An empty type is treated like top and hot, and a type no case lists leaves every
        // container hidden.
        switch (info.getType()) {
            case "":
            case "top":
            case "hot":
                showShare = false;

                String style = info.getStyle();
                // Style "three" picks the three-image layout; any other style, including null,
                // uses the single-image one.
                if ("three".equals(style)) {
                    bindNewsItem(holder.threeImageContainer, holder, info, position);
                } else {
                    bindNewsItem(holder.singleImageContainer, holder, info, position);
                }
                break;
            case "video":
                if (inlineVideo) {
                    showShare = true;

                    holder.videoPlayerContainer.setTag(position);
                    bindNewsItem(holder.videoPlayerContainer, holder, info, position);
                } else {
                    showShare = false;
                    bindNewsItem(holder.videoContainer, holder, info, position);
                }
                break;
            case "tuji":
                showShare = false;
                bindNewsItem(holder.albumContainer, holder, info, position);
                break;
        }

        // showShare is a field, so after a type that no case lists it still holds the value from
        // the previous call.
        if (showShare) {
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.shareButton.setTag(info);
            // The button's tag carries this row's item, which the listener reads on click; a
            // recycled button gets a new listener on each bind.
            holder.shareButton.setOnClickListener(new ShareButtonClickListener(this));
        }
        return view;
    }

    /**
     * @param items   新闻数据集
     * @param refresh 是否是刷新操作，刷新会把之前的数据都清除掉
     */
    public void setItems(List<NewsListInfo> items, boolean refresh) {
        // Example: with 10 items, adding 5 gives 15 when refresh is false and 5 when it is true.
        if (refresh) {
            this.items.clear();
        }

        // 追加新数据
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list; changes made from outside show only after notifyDataSetChanged.
     */
    public List<NewsListInfo> getItems() {
        return items;
    }


    @SuppressWarnings("ResourceType")
    private void bindNewsItem(View container, NewsViewHolder holder, NewsListInfo info, int position) {
        // Each container has its own title, source, time, image and share views under the same
        // ids, so the holder fields are looked up again here and point into the container bound
        // last.
        container.setVisibility(View.VISIBLE);
        holder.titleView = (TextView) container.findViewById(R.id.title);
        holder.sourceView = (TextView) container.findViewById(R.id.source);
        holder.timeView = (TextView) container.findViewById(R.id.time);
        holder.imageContainer = container.findViewById(R.id.image_container);
        holder.shareButton = container.findViewById(R.id.bottom_share);
        holder.titleView.setText(info.getTitle());
        holder.sourceView.setText(info.getSource());
        holder.timeView.setText(info.publishTime());
        bindImages(info, holder, position);
    }

    @SuppressWarnings("ResourceType")
    private void bindImages(NewsListInfo info, NewsViewHolder holder, int position) {
        List<ImageInfo> list = info.getImages();
        // 列表没有数据DraweeView一律隐藏
        if (list == null || list.isEmpty()) {
            holder.imageContainer.setVisibility(View.GONE);
            return;
        }
        holder.imageContainer.setVisibility(View.VISIBLE);

        // The kind of view found under image_container decides the binding: a single drawee gets
        // the first image, a NiceVideoPlayer gets the video, any other ViewGroup is filled child
        // by child, and anything else is hidden.
        if (holder.imageContainer instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) holder.imageContainer;
            ImageInfo imageInfo = list.iterator().next();

            // url wins over name; when both are blank the image view is hidden.
            if (StringUtils.isNotBlank(imageInfo.getUrl())) {
                draweeView.setImageURI(imageInfo.getUrl());
            } else if (StringUtils.isNotBlank(imageInfo.getName())) {
                draweeView.setImageURI(imageInfo.getName());
            } else {
                holder.imageContainer.setVisibility(View.GONE);
            }
        } else if (holder.imageContainer instanceof NiceVideoPlayer) {
            NiceVideoPlayer videoPlayer = (NiceVideoPlayer) holder.imageContainer;
            if (videoPlayer == o.a().b()) {
                // 复用的是当前播放器且状态不为初始状态时，保留播放器不重新绑定
                if (videoState != 0) {
                    return;
                }
                // With videoState 0 this call runs before the same player is rebound below.
                o.a().c();
            }
            // The list was checked as non-empty above, so the first entry exists; its url becomes
            // the cover image.
            ImageInfo imageInfo = info.getImages().iterator().next();

            String videoUrl = info.getVideo_url();
            String title = info.getTitle();
            String imageUrl = imageInfo.getUrl();
            String videoTime = info.getVideo_time();
            long videoSize = info.getVideo_size();

            // 先设置播放器类型和视频地址，然后进行播放器控制器的初始化
            videoPlayer.b(111);
            videoPlayer.a(videoUrl, null);
            // A new controller is built on every bind, and its state and action listeners capture
            // this adapter and this row's item.
            MyVideoPlayerController controller = new MyVideoPlayerController(context);
            controller.setTitle(title);
            controller.setVideoTime(videoTime);
            controller.setVideoSize(videoSize);
            controller.setOnVideoStateListener(new VideoStateCallback(this));
            controller.setOnVideoActionListener(new VideoActionCallback(this, info));
            // 加载视频封面图
            loadThumbnail(controller.getThumbImageView(), imageUrl);
            videoPlayer.a(controller);
        } else if (holder.imageContainer instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) holder.imageContainer;

            // The count label sits beside the group in its parent; for example, three images give
            // "3" followed by the image string resource.
            TextView imageCountTextView = (TextView) ((ViewGroup) group.getParent()).findViewById(R.id.image_count);
            if (imageCountTextView != null) {
                imageCountTextView.setText(list.size() + AppContextLike.getContext().getString(R.string.image));
            }


            // Each child reads list.get(i). Children past the end of a shorter list are cleared.
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every child must be a SimpleDraweeView, or the cast throws ClassCastException.
                SimpleDraweeView draweeView = (SimpleDraweeView) group.getChildAt(i);
                if (i >= list.size()) {
                    draweeView.setImageURI((Uri) null);
                    continue;
                }
                ImageInfo imageInfo = list.get(i);

                if (StringUtils.isNotBlank(imageInfo.getUrl())) {
                    draweeView.setImageURI(imageInfo.getUrl());
                } else if (StringUtils.isNotBlank(imageInfo.getName())) {
                    draweeView.setImageURI(imageInfo.getName());
                } else {
                    // A blank entry hides the whole group, yet the loop goes on binding the
                    // remaining children.
                    holder.imageContainer.setVisibility(View.GONE);
                }
            }
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by every adapter instance, so Fresco delivers thumbnail results on the UI thread,
     * where views may be touched.
     */
    private static final Executor MAIN_EXECUTOR = new MainThreadExecutor();

    /**
     * 加载视频封面图
     */
    public void loadThumbnail(final ImageView imageView, String url) {
        // The default thumbnail is set as the background first, so it shows until the bitmap
        // arrives or when the fetch fails. url must not be null, because Uri.parse rejects null.
        imageView.setBackgroundResource(R.drawable.ic_video_thumb_default);

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, imageView.getContext().getApplicationContext())
                .subscribe(new NewsImageSubscriber(this, imageView), MAIN_EXECUTOR);
    }

    /**
     * 记录视频播放状态，item复用时据此决定是否释放当前播放器
     */
    public void setVideoState(int videoState) {
        // Overrides whatever VideoStateCallback last set; bindImages reads the new value the next
        // time the current player is rebound.
        this.videoState = videoState;
    }

    IWXAPI wxApi;

    private void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * 显示分享对话框
     */
    public void showShareDialog(final long gid, final String title,
                                 final String desc, final String url, final IWXAPI wxApi) {
        // show() must come before setContentView, because AlertDialog installs its own layout when
        // first shown, which would replace a content view set earlier.
        final AlertDialog menuDialog = new AlertDialog.Builder(context).create();
        menuDialog.show();
        final Window window = menuDialog.getWindow();
        // Full width, content height and bottom gravity make the dialog a sheet along the bottom
        // edge of the screen.
        window.setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_share);
        window.setGravity(Gravity.BOTTOM);
        TextView tv10 = (TextView) window.findViewById(R.id.title);
        tv10.setVisibility(View.GONE);
        RelativeLayout wxTimeline = (RelativeLayout) window.findViewById(R.id.wx_timeline);
        // Each row's listener carries the share data and the dialog, so it can close the dialog
        // itself.
        wxTimeline.setOnClickListener(new WxTimelineClickListener(this, wxApi, title, desc, url, gid, menuDialog));
        RelativeLayout wxSession = (RelativeLayout) window.findViewById(R.id.wx_session);
        wxSession.setOnClickListener(new WxSessionClickListener(this, wxApi, title, desc, url, gid, menuDialog));
        RelativeLayout weiBo = (RelativeLayout) window.findViewById(R.id.weibo);
        weiBo.setOnClickListener(new WeiboShareClickListener(this, url, title, desc, menuDialog, gid));
        wxTimeline.setVisibility(View.VISIBLE);
        wxSession.setVisibility(View.VISIBLE);
        weiBo.setVisibility(View.VISIBLE);
        RelativeLayout cancel = (RelativeLayout) window.findViewById(R.id.cancel);
        cancel.setOnClickListener(new DialogCancelListener(this, menuDialog));
        // Only the two WeChat rows, the Weibo row and cancel stay visible; the title and facebook
        // rows are hidden.
        RelativeLayout facebook = (RelativeLayout) window.findViewById(R.id.facebook);
        facebook.setVisibility(View.GONE);
    }
}
