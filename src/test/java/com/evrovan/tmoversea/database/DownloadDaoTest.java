package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.download.DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoTest {

    private DownloadDao dao;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(DownloadDao.class);
        dao = DownloadDao.getInstance();
    }

    private static AlbumBean album(long id) {
        AlbumBean album = new AlbumBean();
        album.id = id;
        album.title = "album " + id;
        return album;
    }

    private static DownloadTask task(AlbumBean album, long trackId) {
        TrackBean track = new TrackBean();
        track.id = trackId;
        track.title = "track " + trackId;
        track.play_url_64 = "http://story/" + trackId + ".mp3";
        return new DownloadTask(album, track);
    }

    private static String ids(List<DownloadTask> tasks) {
        StringBuilder ids = new StringBuilder();
        for (DownloadTask task : tasks) {
            ids.append(task.album.id).append('_').append(task.track.id).append(':')
                    .append(task.status).append(' ');
        }
        return ids.toString().trim();
    }

    @Test
    public void queueReadsBackInOrderAndStatusChangesKeepThePlace() {
        AlbumBean a1 = album(1);
        DownloadTask first = task(a1, 11);
        dao.saveTasks(Arrays.asList(first, task(a1, 12), task(album(2), 21)));
        first.status = 261;
        first.progress = 1f;
        dao.saveTask(first);

        List<DownloadTask> tasks = dao.queryTasks();
        assertEquals("1_11:261 1_12:258 2_21:258", ids(tasks));
        assertEquals("track 11", tasks.get(0).track.title);
        assertEquals("album 1", tasks.get(0).album.title);
        assertEquals(first.path, tasks.get(0).path);
        assertEquals("http://story/11.mp3", tasks.get(0).url);
        assertEquals(1f, tasks.get(0).progress, 0);
    }

    @Test
    public void deletesByAlbumTrackOrAll() {
        AlbumBean a1 = album(1);
        DownloadTask t11 = task(a1, 11);
        DownloadTask t12 = task(a1, 12);
        DownloadTask t21 = task(album(2), 21);
        DownloadTask t22 = task(album(2), 22);
        DownloadTask t31 = task(album(3), 31);
        dao.saveTasks(Arrays.asList(t11, t12, t21, t22, t31));

        dao.deleteAlbum(a1);
        assertEquals("2_21:258 2_22:258 3_31:258", ids(dao.queryTasks()));
        dao.deleteTrack(t21.track, false);
        assertEquals("2_22:258 3_31:258", ids(dao.queryTasks()));
        dao.deleteTracks(Arrays.asList(t22.track), true);
        assertEquals("3_31:258", ids(dao.queryTasks()));
        dao.deleteAll();
        assertEquals("", ids(dao.queryTasks()));
    }
}
