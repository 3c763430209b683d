package com.evrovan.tmoversea.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.download.DownloadTask;
import com.evrovan.tmoversea.utils.CursorReader;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Story download queue, one row per track. The track and album beans are kept whole as JSON
 * beside the id columns the deletes match on.
 */
public class DownloadDao extends BaseDbHelper {

    private static DownloadDao instance = null;

    private final Gson gson = new Gson();

    private DownloadDao() {
    }

    public static synchronized DownloadDao getInstance() {
        if (instance == null) {
            instance = new DownloadDao();
        }
        return instance;
    }

    /**
     * Adds the task or rewrites the stored one of the same track; a rewritten task keeps its
     * place in the queue.
     */
    public void saveTask(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("status", task.status);
        values.put("progress", task.progress);
        values.put("url", task.url);
        values.put("path", task.path);
        values.put("file_size", task.fileSize);
        values.put("track", gson.toJson(task.track));
        values.put("album", gson.toJson(task.album));
        String[] trackId = {String.valueOf(task.track.id)};
        if (database.update("download_task", values, "track_id = ?", trackId) == 0) {
            values.put("track_id", trackId[0]);
            values.put("album_id", String.valueOf(task.album.id));
            database.insertWithOnConflict("download_task", null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void saveTasks(List<DownloadTask> tasks) {
        database.beginTransaction();
        try {
            for (DownloadTask task : tasks) {
                saveTask(task);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 按加入队列的顺序
     */
    public List<DownloadTask> queryTasks() {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        Cursor cursor = database.query("download_task", null, null, null, null, null, "rowid");
        CursorReader reader = new CursorReader(cursor);
        while (cursor.moveToNext()) {
            DownloadTask task = new DownloadTask();
            task.status = reader.getInt("status");
            task.progress = (float) reader.getDouble("progress");
            task.url = reader.getString("url");
            task.path = reader.getString("path");
            task.fileSize = reader.getInt("file_size");
            task.track = gson.fromJson(reader.getString("track"), TrackBean.class);
            task.album = gson.fromJson(reader.getString("album"), AlbumBean.class);
            tasks.add(task);
        }
        cursor.close();
        return tasks;
    }

    public void deleteAll() {
        database.delete("download_task", null, null);
    }

    public void deleteAlbum(AlbumBean album) {
        database.delete("download_task", "album_id = ?", new String[]{String.valueOf(album.id)});
    }

    /**
     * A track has one row, so isAlbum does not change what goes.
     */
    public void deleteTrack(TrackBean track, boolean isAlbum) {
        database.delete("download_task", "track_id = ?", new String[]{String.valueOf(track.id)});
    }

    public void deleteTracks(List<TrackBean> tracks, boolean isAlbum) {
        database.beginTransaction();
        try {
            for (TrackBean track : tracks) {
                deleteTrack(track, isAlbum);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
