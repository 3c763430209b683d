/*
 * Opens a notice's media when its thumbnail is tapped: a video player for feed type 3, otherwise
 * the full-size image viewer for the first image's photos.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.views.FeedDataView;

import java.io.File;

final class MediaClickListener implements View.OnClickListener {
	final FeedCommentItemBean bean;
	final FeedCommentAdapter adapter;

	MediaClickListener(FeedCommentAdapter adapter, FeedCommentItemBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Logger2.error(FeedCommentListActivity.TAG, "[getView] onclick");
		// Notices without images ignore the tap.
		if (bean.imgList != null && bean.imgList.size() > 0) {
			if (bean.getFeed_type() == 3) {
				Intent intent = new Intent();
				intent.setClass(v.getContext(), VideoActivity.class);
				String video_path;
				// The video path is chosen in this order: the first image's video_local if it is
				// not blank; then the cached file at videoDir plus the feed id and ".mp4" if it
				// exists, so feed id 42 gives videoDir + "42.mp4"; then the first image's remote
				// video_url.
				if (!AppUtils.isBlank(((FeedItemBean.Imgs) bean.getImgList().get(0)).video_local)) {
					video_path = ((FeedItemBean.Imgs) bean.getImgList().get(0)).video_local;
				} else {
					video_path = AppGlobals.videoDir + bean.getFeed_id()
							+ ".mp4";
					if (!new File(video_path).exists()) {
						video_path = ((FeedItemBean.Imgs) bean.getImgList().get(0)).video_url;
					}
				}
				Logger2.error(FeedCommentListActivity.TAG, "vide_path === "
						+ video_path);
				intent.putExtra("Path", video_path);
				intent.putExtra("FeedId", bean.getFeed_id());
				v.getContext().startActivity(intent);
			} else {
				FeedDataView.openBigImage(adapter.activity, "feednotice",
						bean.imgList.get(0).photos);
			}
		}
	}
}
