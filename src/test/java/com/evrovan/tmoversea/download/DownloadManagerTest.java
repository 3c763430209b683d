package com.evrovan.tmoversea.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.DownloadDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Story downloads from a story server on this machine, through DownloadManager's queue.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    private HttpServer server;
    private final byte[] story = new byte[50000];

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(DownloadDao.class);
        Arrays.fill(story, (byte) 7);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/story.mp3", exchange -> {
            exchange.sendResponseHeaders(200, story.length);
            OutputStream out = exchange.getResponseBody();
            out.write(story);
            out.close();
        });
        server.createContext("/missing.mp3", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        DownloadManager.release();
        server.stop(0);
    }

    private TrackBean track(long id, String file) {
        TrackBean track = new TrackBean();
        track.id = id;
        track.play_url_64 = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file;
        return track;
    }

    private static DownloadTask waitWhileQueued(long trackId) throws InterruptedException {
        DownloadTask task = DownloadManager.getInstance().getTaskById(trackId);
        for (int i = 0; i < 100 && (task.status == 258 || task.status == 257); i++) {
            Thread.sleep(100);
        }
        return task;
    }

    @Test
    public void addedTrackIsDownloadedAndStoredAsFinished() throws Exception {
        AlbumBean album = new AlbumBean();
        album.id = 3;
        DownloadManager.getInstance().addTrack(album, track(31, "story.mp3"));

        DownloadTask task = waitWhileQueued(31);
        assertEquals(261, task.status);
        assertArrayEquals(story, Files.readAllBytes(new File(task.path).toPath()));
        DownloadTask stored = DownloadDao.getInstance().queryTasks().get(0);
        assertEquals(261, stored.status);
        assertEquals(1f, stored.progress, 0);
        assertEquals(story.length, stored.fileSize);
    }

    @Test
    public void failedDownloadStopsItsTaskAndTheQueueGoesOn() throws Exception {
        AlbumBean album = new AlbumBean();
        album.id = 3;
        DownloadManager.getInstance().addTracks(album,
                Arrays.asList(track(32, "missing.mp3"), track(33, "story.mp3")));
        DownloadManager.getInstance().resumeAll();

        assertEquals(260, waitWhileQueued(32).status);
        assertEquals(261, waitWhileQueued(33).status);
        assertEquals(260, DownloadDao.getInstance().queryTasks().get(0).status);
    }
}
