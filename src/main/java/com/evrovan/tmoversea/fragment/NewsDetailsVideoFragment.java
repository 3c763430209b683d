/*
 * Plays one news video inside a NiceVideoPlayer. onActivityCreated reads gid, sets the header
 * title, and requests the news content with NewsVideoContentCallback, which receives this
 * fragment. When playFromList is called with the fetched data, it takes the first image as the
 * cover and hands URL, title and cover to playVideo, which sets up the player, builds a
 * TxVideoPlayerController titled with the item and attaches it. The cover bitmap is fetched
 * through Fresco and delivered to the controller's image view by CoverBitmapSubscriber on
 * uiExecutor. onStop and onBack both go through the player library's static instance before normal
 * handling.
 */
package com.evrovan.tmoversea.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.adapter.MainThreadExecutor;
import com.evrovan.tmoversea.bean.NewsContentDataBean.ImageInfo;
import com.evrovan.tmoversea.dataManager.NewsHttpManager;
import com.evrovan.tmoversea.utils.AppUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;
import java.util.concurrent.Executor;

public class NewsDetailsVideoFragment extends BasePageFragment {

    String type;
    private long gid;
    private NiceVideoPlayer videoPlayer;
    /**
     * Static, so one executor instance is shared by every instance of this fragment and used for
     * all cover-image callbacks.
     */
    private static final Executor uiExecutor = new MainThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_details_video, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initArguments();
        initViews();
        loadData();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        gid = bundle.getLong("gid");
        type = bundle.getString("type");
    }

    private void initViews() {
        videoPlayer = (NiceVideoPlayer) getView().findViewById(R.id.news_details_videoView);
        activity.setHeaderTitle(getString(R.string.news_video_title));
    }

    private void loadData() {
        requestVideo();
    }

    private void requestVideo() {
        String model = AppUtils.getUdid();
        String udid = AppUtils.getDeviceUuid();
        long gid = this.gid;

        // Unlike the other detail fragments, no loading view is toggled before this request.
        NewsHttpManager.requestNewsContent(model, udid, gid, false, new NewsVideoContentCallback(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop, including when the app goes to the background, not only when
        // the fragment is destroyed.
        com.xiao.nicevideoplayer.o.a().c();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_left:
                onBack();
                break;
        }
    }

    @Override
    public void onBack() {
        // When this call returns true the back press is consumed and the fragment stays; otherwise
        // the base back handling runs.
        if (com.xiao.nicevideoplayer.o.a().d()) {
            ;
        } else {
            super.onBack();
        }
    }

    private void playVideo(String videoUrl, String title, String coverUrl) {
        videoPlayer.b(111);
        videoPlayer.a(videoUrl, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(getActivity());
        controller.b(title);
        loadCoverImage(controller.i(), coverUrl);
        videoPlayer.a(controller);
    }

    final void playFromList(String id, String title, String url, long duration, String desc, List<ImageInfo> imageList) {
        // Only the first image is used as the cover; an empty list makes next() throw
        // NoSuchElementException.
        String portraitCover = imageList.iterator().next().getUrl();
        playVideo(url, title, portraitCover);
    }

    public void loadCoverImage(ImageView image, String imageUrl) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
        // The subscriber receives the decoded result through uiExecutor and gets the ImageView it
        // should fill.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, image.getContext().getApplicationContext())
                .subscribe(new CoverBitmapSubscriber(this, image), uiExecutor);
    }

}
