/*
 * Keeps the feed detail screen in step with local broadcasts: push notices of new comments or
 * likes, and the results of like, comment and comment-delete actions. It reads and changes the
 * activity's package-visible state directly (commentItem, feedItem, commentList, adapter). After
 * each change it calls notifyDataSetChanged or refreshLikesAndComments so the list or the header
 * redraws. A broadcast for a different feed is dropped by comparing feed ids.
 */
package com.evrovan.tmoversea.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.utils.Logger2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedItemDetailActivity$MyReceiver extends BroadcastReceiver {

	/**
	 * The screen whose fields this receiver changes in place; onReceive runs on the main thread,
	 * so touching the adapter and views here is allowed.
	 */
	final FeedItemDetailActivity activity;

	public FeedItemDetailActivity$MyReceiver(FeedItemDetailActivity feeditemdetailactivity) {
		activity = feeditemdetailactivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A push notice changes this screen only when it is for this screen's feed.
		if (action.equals("com.evrovan.x1.tcp.action.timeline_news")) {
			// The match is against commentItem, the bean the screen was opened with, not against
			// feedItem, which may not be loaded yet.
			FeedCommentItemBean bean = (FeedCommentItemBean) intent
					.getSerializableExtra("CommentItemBean");
			if (bean.feed_id != activity.commentItem.feed_id) {
				return;
			}
			if (bean.getNotice_type().equals("comment")) {
				// Copies the notice into the list's own comment type; the code writes into
				// comments.user and comments.reply_to, so a new Comments must already hold both
				// objects.
				FeedItemBean.Comments comments = new FeedItemBean.Comments();
				comments.id = bean.comment_id;
				comments.create_time = bean.getStamp();
				comments.comment = bean.getDesc();
				comments.user.user_id = bean.sender.user_id;
				comments.user.head = bean.sender.head;
				comments.user.name = bean.sender.name;
				comments.user.role_name = bean.sender.role_name;
				comments.reply_to.head = bean.replyer.head;
				comments.reply_to.name = bean.replyer.name;
				comments.reply_to.user_id = bean.replyer.user_id;
				// Ids are compared so a notice for a comment already shown (for example one
				// already delivered by the comment-success broadcast) is not added twice.
				boolean isNew = true;
				for (FeedItemBean.Comments c : activity.commentList) {
					if (c.id == comments.id) {
						isNew = false;
						break;
					}
				}
				if (isNew) {
					activity.commentList.add(comments);
					activity.adapter.notifyDataSetChanged();
				}
			} else if (bean.getNotice_type().equals("like")) {
				FeedItemBean.Likes like = new FeedItemBean.Likes();
				like.head = bean.sender.head;
				like.user_id = bean.sender.user_id;
				// The flag becomes true when the sender's user_id is already among the likes; the
				// like is added only while it stays false.
				boolean isNew = false;
				if(activity.feedItem != null && activity.feedItem.likes != null && activity.feedItem.likes.size() > 0) {
					for (FeedItemBean.Likes l : activity.feedItem.likes) {
						if (l.user_id == like.user_id) {
							isNew = true;
							break;
						}
					}
				}
				if(!isNew) {
					if(activity.feedItem != null && activity.feedItem.likes != null)
						activity.feedItem.likes.add(like);
					// This runs even when feedItem is null; refreshLikesAndComments then returns
					// without drawing.
					activity.refreshLikesAndComments();
				}
			}
		} else if (action.equals("com.evrovan.x1.feed.like.action.success")) {
			// The default of -1 applies when the extra is missing; the branch acts only when this
			// id equals the loaded feed's id.
			long feedId = intent.getLongExtra("feed_id", -1);
			int likeCount = intent.getIntExtra("like_count", 0);
			boolean liked = intent.getBooleanExtra("liked", false);
			ArrayList<FeedItemBean.Likes> likes = (ArrayList<FeedItemBean.Likes>) intent
					.getSerializableExtra("likes");
			// The server's result replaces the local like state outright instead of being merged
			// with it.
			if(activity.feedItem.id == feedId) {
				activity.feedItem.liked = liked;
				activity.feedItem.like_count = likeCount;
				activity.feedItem.likes.clear();
				activity.feedItem.likes.addAll(likes);	
				activity.refreshLikesAndComments();
			}
			Logger2.verbose("com.evrovan.x1.feed.like.action.success");
		} else if (action.equals("com.evrovan.x1.feed.comment.action.success")) {
			long feedId = intent.getLongExtra("feed_id", -1);
			List<FeedItemBean.Comments> comments = (List<FeedItemBean.Comments>) intent
					.getSerializableExtra("comments");
			// Both lists are rebuilt from the same server list, so the adapter's commentList and
			// feedItem.comments hold the same entries again.
			if(activity.feedItem.id == feedId) {
				activity.feedItem.comments.clear();
				activity.feedItem.comments.addAll(comments);
				activity.commentList.clear();
				activity.commentList.addAll(comments);
				activity.adapter.notifyDataSetChanged();
			}
			Logger2.verbose("com.evrovan.x1.feed.comment.action.success");
		} else if (action.equals("com.evrovan.x1.feed.comment.delete.action.success")) {
			long feedId = intent.getLongExtra("feed_id", -1);
			long commentId = intent.getLongExtra("comment_id", -1);
			if(activity.feedItem.id == feedId) {
				// Only the first comment with a matching id is removed from each list, and the
				// adapter is notified only when its own list changed.
				Iterator<FeedItemBean.Comments> iterator = activity.feedItem.comments.iterator();
				while(iterator.hasNext()) {
					FeedItemBean.Comments c = iterator.next();
					if(c.id == commentId) {
						iterator.remove();
						break;
					}
				}
				Iterator<FeedItemBean.Comments> iterator1 = activity.commentList.iterator();
				while(iterator1.hasNext()) {
					FeedItemBean.Comments c = iterator1.next();
					if(c.id == commentId) {
						iterator1.remove();
						activity.adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			Logger2.verbose("com.evrovan.x1.feed.comment.delete.action.success");
		}	
	}

}
