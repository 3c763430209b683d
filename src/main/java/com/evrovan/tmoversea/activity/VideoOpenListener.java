/*
 * Plays the feed's video in VideoActivity when it is tapped on the detail screen.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.view.View;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.Logger2;

import java.io.File;

class VideoOpenListener implements View.OnClickListener {
	final FeedItemDetailActivity activity;
	
	VideoOpenListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, VideoActivity.class);
		// The cached file at videoDir plus the feed id and ".mp4" is used when it exists.
		// Otherwise the first image's remote video_url is used, so that case needs at least one
		// image.
		String local = AppGlobals.videoDir + activity.feedItem.getId() + ".mp4";
		if (!new File(local).exists()) {
			local = ((FeedItemBean.Imgs) activity.feedItem.getImgList().get(0)).video_url;
		}
		Logger2.error(FeedItemDetailActivity.TAG, "video_path === "
				+ local);
		intent.putExtra("Path", local);
		intent.putExtra("FeedId", activity.feedItem.getId());
		activity.startActivity(intent);
	}
}
