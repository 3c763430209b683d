package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.bean.social.FeedCommentItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Comments;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Imgs;
import com.evrovan.tmoversea.bean.social.FeedItemBean.Likes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * TimelineDao's own SQL against the tables BaseDbHelper creates for it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineDaoTest {

    private TimelineDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(TimelineDao.class);
        dao = TimelineDao.getInstance();
    }

    private static Imgs image(String name, long stamp) {
        Imgs img = new Imgs();
        img.photos.tiny = name + "_t";
        img.photos.small = name + "_s";
        img.photos.large = name + "_l";
        img.photos.original = name + "_o";
        img.width = 640;
        img.height = 480;
        img.localPath = "/sdcard/" + name;
        img.send_status = FeedItemBean.SENDING;
        img.stamp = stamp;
        return img;
    }

    @Test
    public void localFeedWithItsImagesReadsBackUntilDeleted() {
        FeedItemBean feed = new FeedItemBean();
        feed.id = 5;
        feed.create_time = 1000;
        feed.setDesc("at the park");
        feed.user.user_id = 42;
        feed.user.name = "dad";
        feed.send_status = FeedItemBean.SENDING;
        dao.insertFeed(feed);
        List<Imgs> images = Arrays.asList(image("a", 10), image("b", 20));
        images.get(0).feed_id = 5;
        images.get(1).feed_id = 5;
        dao.insertImages(5, images);
        assertTrue(images.get(0).img_id > 0);

        images.get(1).photos.small = "http://cdn/b_s";
        images.get(1).send_status = FeedItemBean.SEND_SUCCESS;
        images.get(1).upload_num = 1;
        dao.updateImage(images.get(1));
        dao.updateFeedSendStatus(5, FeedItemBean.SEND_SUCCESS, 2);

        List<FeedItemBean> feeds = dao.queryFeeds("42");
        assertEquals(1, feeds.size());
        FeedItemBean read = feeds.get(0);
        assertTrue(read.isLocal);
        assertEquals(5, read.id);
        assertEquals("at the park", read.getDesc());
        assertEquals("dad", read.user.name);
        assertEquals(FeedItemBean.SEND_SUCCESS, read.send_status);
        assertEquals(2, read.upload_num);
        assertEquals(2, read.imgList.size());
        Imgs second = read.imgList.get(1);
        assertEquals(images.get(1).img_id, second.img_id);
        assertEquals("http://cdn/b_s", second.photos.small);
        assertEquals(640, second.width, 0);
        assertEquals(FeedItemBean.SEND_SUCCESS, second.send_status);
        assertEquals("/sdcard/a", read.imgList.get(0).localPath);
        assertNull(dao.queryFeeds("43"));

        dao.deleteFeed(5);
        assertNull(dao.queryFeeds("42"));
        assertNull(dao.queryImages(5));
    }

    private static FeedCommentItemBean notice(String noticeId, long user, long stamp) {
        FeedCommentItemBean bean = new FeedCommentItemBean();
        bean.notice_id = noticeId;
        bean.user_id = user;
        bean.stamp = stamp;
        bean.content = "nice " + noticeId;
        bean.sender.name = "grandma";
        return bean;
    }

    @Test
    public void commentNoticesNewestFirstPagedAndPerUser() {
        assertTrue(dao.insertComment(notice("n1", 42, 100)));
        dao.insertComment(notice("n2", 42, 300));
        dao.insertComment(notice("n3", 42, 200));
        dao.insertComment(notice("n4", 43, 400));

        List<FeedCommentItemBean> page = dao.queryCommentsByUser("42", 0, 2);
        assertEquals(2, page.size());
        assertEquals("n2", page.get(0).notice_id);
        assertEquals("n3", page.get(1).notice_id);
        assertEquals("grandma", page.get(0).sender.name);
        assertEquals("n1", dao.queryCommentsByUser("42", 2, 2).get(0).notice_id);

        dao.markCommentRead(notice("n2", 42, 300));
        assertEquals(1, dao.queryCommentsByUser("42", 0, 1).get(0).isread);

        dao.deleteCommentsByNotice("n2");
        assertEquals(2, dao.queryCommentsByUser("42", 0, 10).size());
        dao.deleteCommentsByUser("42");
        assertNull(dao.queryCommentsByUser("42", 0, 10));
        assertEquals(1, dao.queryCommentsByUser("43", 0, 10).size());
    }

    @Test
    public void pendingLikesCommentsAndDeletionsAreKeptPerUserUntilSynced() {
        Likes like = new Likes();
        like.like_id = 7;
        like.feed_id = 5;
        like.user_id = 42;
        like.head = "head.png";
        dao.insertLike(like);
        Comments comment = new Comments();
        comment.id = 8;
        comment.feedId = 5;
        comment.user.user_id = 42;
        comment.comment = "so fun";
        comment.reply_to.name = "mum";
        dao.insertCommentEntry(comment);
        dao.insertDeletedComment(9, 5, 42);
        dao.insertDeletedComment(0, 5, 42);
        dao.insertDeletedFeed(6, 42);

        List<Likes> likes = dao.queryLikes("42");
        assertEquals("head.png", likes.get(0).head);
        assertTrue(likes.get(0).isLocal);
        Comments entry = dao.queryCommentEntries("42").get(0);
        assertEquals("so fun", entry.comment);
        assertEquals("mum", entry.reply_to.name);
        assertEquals(1, dao.queryDeletedComments("42").size());
        assertEquals(9, dao.queryDeletedComments("42").get(0).id);
        assertEquals(6, dao.queryDeletedFeeds("42").get(0).id);
        assertNull(dao.queryLikes("43"));

        dao.deleteLike(7);
        dao.deleteCommentEntry(8);
        dao.deleteDeletedComment(9);
        dao.deleteDeletedFeed(6);
        assertNull(dao.queryLikes("42"));
        assertNull(dao.queryCommentEntries("42"));
        assertNull(dao.queryDeletedComments("42"));
        assertNull(dao.queryDeletedFeeds("42"));
    }
}
