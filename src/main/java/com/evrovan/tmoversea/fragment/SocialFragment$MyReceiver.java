/*
 * Applies local broadcasts about feed activity to the owning SocialFragment's in-memory feed list
 * and refreshes its adapter. The intent action is matched by exact string equality. A
 * timeline-news broadcast carries a FeedCommentItemBean, and its notice type selects one of four
 * paths: merge a comment, merge a like, raise the new-feed badge, or just schedule a refresh.
 * Publish results either rewrite a draft's local id with server values or mark the draft failed.
 * Like and comment results replace a feed's lists wholesale, and delete results remove a comment
 * or a whole feed. The receiver reads and writes the fragment's fields directly, so it always acts
 * on whatever list the fragment holds at that moment.
 */
package com.evrovan.tmoversea.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Imgs;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Likes;
import com.evrovan.tmoversea.views.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SocialFragment$MyReceiver extends BroadcastReceiver {

    /**
     * Fragment whose feedItems, feedAdapter, uiHandler and badge fields this receiver mutates; it
     * is set once in the constructor.
     */
    final SocialFragment fragment;

    public SocialFragment$MyReceiver(SocialFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch below fires only when the action equals its string exactly; an action
        // matching none of them is ignored.
        String action = intent.getAction();
        if (action.equals("com.evrovan.x1.tcp.action.timeline_news")) {

            FeedCommentItemBean bean = (FeedCommentItemBean) intent.getSerializableExtra("CommentItemBean");
            if (bean.getNotice_type().equals("comment")) {
                // The refresh is posted to the UI handler, so it runs after this method returns,
                // by which time the comment has already been merged below.
                fragment.uiHandler.post(fragment.refreshTask);
                long feed_id = bean.feed_id;
                // The sender becomes the comment's author and the replyer becomes its reply
                // target; the notice's stamp and desc become the time and text.
                Comments comment = new Comments();
                comment.id = bean.comment_id;
                comment.create_time = bean.getStamp();
                comment.comment = bean.getDesc();
                comment.user.user_id = bean.sender.user_id;
                comment.user.head = bean.sender.head;
                comment.user.name = bean.sender.name;
                comment.user.role_name = bean.sender.role_name;
                comment.reply_to.head = bean.replyer.head;
                comment.reply_to.name = bean.replyer.name;
                comment.reply_to.user_id = bean.replyer.user_id;
                comment.reply_to.role_name = bean.replyer.role_name;
                // Every feed whose id matches gets the comment. The inner scan compares comment
                // ids, so a repeated notice adds nothing: if comment 42 is already in
                // item.comments, exist becomes true and the list stays unchanged.
                for (FeedItemBean item : fragment.feedItems) {
                    if (item.id == feed_id) {
                        boolean exist = false;
                        for (Comments iterator : item.comments) {
                            if (iterator.id == comment.id) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            item.comments.add(comment);
                            fragment.feedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (bean.getNotice_type().equals("like")) {
                fragment.uiHandler.post(fragment.refreshTask);
                long feed_id = bean.feed_id;
                Likes like_item = new Likes();
                like_item.head = bean.sender.head;
                like_item.user_id = bean.sender.user_id;
                for (FeedItemBean item : fragment.feedItems) {
                    if (item.id == feed_id) {
                        boolean exist = false;
                        // Duplicates are detected by user id, so each user counts once per feed.
                        // like_count is raised only when a like is actually appended, which keeps
                        // it in step with the likes list.
                        for (Likes iterator : item.likes) {
                            if (iterator.user_id == like_item.user_id) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            item.likes.add(like_item);
                            item.like_count = item.like_count + 1;
                            fragment.feedAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (bean.getNotice_type().equals("feed")) {
                // The flag is stored under "<userId>_NewFeed" so that initFields restores it on
                // the next start. The static hasNewFeed lets onResume trigger a refresh when the
                // list is at the top.
                fragment.hasUnreadFeed = true;
                fragment.userSession.putBoolean(fragment.userSession.getUserId() + "_NewFeed",
                        true);
                fragment.notifyTabBadge();
                SocialFragment.hasNewFeed = true;
            } else {
                // Any other notice type only schedules a refresh and leaves the list untouched.
                fragment.uiHandler.post(fragment.refreshTask);
            }
        } else if (action.equals("com.evrovan.x1.feed.action.success")) {
            long localFeedId = intent.getLongExtra("local_feed_id", -1);
            long feed_id = intent.getLongExtra("feed_id", -1);
            long create_time = intent.getLongExtra("create_time", -1);
            String share_url = intent.getStringExtra("share_url");
            String share_content = intent.getStringExtra("share_content");
            ArrayList<Imgs> img_list = (ArrayList<Imgs>) intent.getSerializableExtra("feed_image");
            // A value of -1 is the default returned for a missing extra, so a broadcast without a
            // local id, server id or create time is dropped.
            if (localFeedId < 0 || feed_id < 0 || create_time < 0) {
                return;
            }
            // The draft is found by its local id and given the server id, so later like and
            // comment broadcasts, which are keyed by server id, will match it. Only the first
            // match is updated.
            for (FeedItemBean item : fragment.feedItems) {
                if (item.id == localFeedId) {
                    item.id = feed_id;
                    item.create_time = create_time;
                    item.share_content = share_content;
                    item.share_url = share_url;
                    item.isLocal = false;
                    // The draft's images are replaced wholesale by the list from the broadcast.
                    item.imgList.clear();
                    item.imgList.addAll(img_list);
                    fragment.updateEmptyState();
                    return;
                }
            }
        } else if (action.equals("com.evrovan.x1.feed.action.fail")) {
            long localFeedId = intent.getLongExtra("local_feed_id", -1);
            for (FeedItemBean item : fragment.feedItems) {
                if (item.id == localFeedId) {
                    // Status 0 marks the draft as failed. updateEmptyState also notifies the
                    // adapter, so the row redraws.
                    item.send_status = 0;
                    fragment.updateEmptyState();
                    return;
                }
            }
        } else if (action.equals("com.evrovan.x1.feed.like.action.success")) {
            long feed_id = intent.getLongExtra("feed_id", -1);
            int like_count = intent.getIntExtra("like_count", 0);
            boolean liked = intent.getBooleanExtra("liked", false);
            ArrayList<Likes> likes = (ArrayList<Likes>) intent.getSerializableExtra("likes");
            // Server values overwrite the optimistic like state applied by toggleLike, for every
            // feed with this id.
            for (FeedItemBean item : fragment.feedItems) {
                if (item.id == feed_id) {
                    item.liked = liked;
                    item.like_count = like_count;
                    item.likes.clear();
                    item.likes.addAll(likes);
                    fragment.feedAdapter.notifyDataSetChanged();
                }
            }
        } else if (action.equals("com.evrovan.x1.feed.comment.action.success")) {
            long feed_id = intent.getLongExtra("feed_id", -1);
            List<Comments> comments = (List<Comments>) intent.getSerializableExtra("comments");
            // The server's comment list replaces the local one, including any local comments still
            // pending.
            for (FeedItemBean item : fragment.feedItems) {
                if (item.id == feed_id) {
                    item.comments.clear();
                    item.comments.addAll(comments);
                    fragment.feedAdapter.notifyDataSetChanged();
                }
            }
        } else if (action.equals("com.evrovan.x1.feed.comment.delete.action.success")) {
            long feed_id = intent.getLongExtra("feed_id", -1);
            long comment_id = intent.getLongExtra("comment_id", -1);
            for (FeedItemBean item : fragment.feedItems) {
                if (item.id == feed_id) {
                    // Only the first comment with this id is removed; the outer loop still checks
                    // the remaining feeds.
                    for (Iterator<Comments> iterator = item.comments.iterator(); iterator.hasNext(); ) {
                        Comments comment = iterator.next();
                        if (comment.id == comment_id) {
                            iterator.remove();
                            fragment.feedAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        } else if (action.equals("com.evrovan.x1.feed.delete.action.success")) {
            long feed_id = intent.getLongExtra("feed_id", -1);
            // Removal goes through the iterator so the list is not changed under the for-each
            // loop; the method returns after the first match.
            for (Iterator<FeedItemBean> iterator = fragment.feedItems.iterator(); iterator.hasNext(); ) {
                FeedItemBean item = iterator.next();
                if (item.id == feed_id) {
                    iterator.remove();
                    fragment.feedAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (action.equals("com.evrovan.x1.feed.action.banner.success")) {
            // The banner is shown in the header image with ImageLoader's default display options,
            // unlike the explicit options used in updateHeader.
            Imgs imgs = (Imgs) intent.getSerializableExtra("banner_image");
            String url = ImageUrlUtils.buildPhotoUrl(imgs.photos);
            fragment.imageLoader.displayImage(url, fragment.headerAvatar);
        }
    }
}
