/*
 * Keeps one process-wide list of download tasks, mirrored in DownloadDao, and drives a single
 * DownloadThread that works through it. Callers get the singleton through getInstance, which loads
 * the stored tasks once. The add, pause, resume and remove methods then change task status codes
 * in memory, persist them and, in some cases, send a local broadcast so screens can refresh. The
 * task list and thread are static and shared by all callers, and most methods lock on the manager.
 * startDownloadThread must run before anything waits on or notifies lock, because that method
 * creates it.
 */
package com.evrovan.tmoversea.download;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.DownloadAlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.database.DownloadDao;
import com.evrovan.tmoversea.adsorb.TaskExecutor;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadManager {

	private static DownloadManager instance;
	/**
	 * Static, so it outlives any one instance; it is null until loadTasks runs or an add method
	 * creates it.
	 */
	private static List<DownloadTask> tasks;
	private static DownloadThread downloadThread;
	private Handler handler;
	/**
	 * Monitor used to wake the download thread; it is created lazily in startDownloadThread.
	 */
	private Object lock;

	/**
	 * Creates the manager on first call and fills tasks from the database; later calls return the
	 * same object until release clears it.
	 */
	public static DownloadManager getInstance() {

		if (instance == null) {
			instance = new DownloadManager();
			loadTasks();
		}

		return instance;
	}

	private static void loadTasks() {
		tasks = DownloadDao.getInstance().queryTasks();
	}

	/**
	 * Lazily creates lock and a Handler bound to the calling thread's Looper, so the first call
	 * must come from a thread that has one. A missing thread, or one marked stopped, is replaced,
	 * and start runs only when the current thread is not alive, so repeated calls do not start it
	 * twice.
	 */
	public void startDownloadThread() {

		if (lock == null) {
			lock = new Object();
		}

		if (handler == null) {
			handler = new Handler();
		}

		if (downloadThread == null || downloadThread.stopped) {
			Logger2.error("DownloadManager", "create DownloadThread");
			downloadThread = new DownloadThread();
		}
		if (!downloadThread.isAlive()) {
			downloadThread.start();
		}

	}

	/**
	 * Clearing the reference makes the next startDownloadThread build a fresh thread instead of
	 * reusing the one that quit.
	 */
	public static void stopDownloadThread() {
		if (downloadThread != null) {
			downloadThread.quit();
			downloadThread = null;
		}
	}

	/** Task 的 UPDATE、新增、删除、暂停方法 */

	// 永远的持久化到数据库里

	private synchronized void addTasks(List<DownloadTask> tasks1) {
		// Appends and saves only the tasks passed in; a null or empty list still starts and wakes
		// the thread.
		if (tasks == null) {
			tasks = new ArrayList<DownloadTask>();
		}
		if (tasks1 != null && tasks1.size() > 0) {
			tasks.addAll(tasks1);
			DownloadDao.getInstance().saveTasks(tasks1);
		}
		// Must run first because it creates lock; notify then wakes a thread waiting on lock for
		// new work.
		startDownloadThread();
		synchronized (lock) {
			lock.notify();
		}
	}

	/**
	 * Persists the task's current fields without changing status or broadcasting.
	 */
	public synchronized void updateTask(DownloadTask task) {
		DownloadDao.getInstance().saveTask(task);
	}

	/**
	 * This method and the two after it overwrite status, save the task and broadcast so listeners
	 * redraw.
	 */
	public synchronized void markFinished(DownloadTask task) {
		task.status = 261; // finished
		DownloadDao.getInstance().saveTask(task);
		sendChangeBroadcast();
	}

	public synchronized void pauseTask(DownloadTask task) {
		task.status = 259; // paused
		DownloadDao.getInstance().saveTask(task);
		sendChangeBroadcast();
	}

	public synchronized void stopTask(DownloadTask task) {
		task.status = 260; // stopped
		DownloadDao.getInstance().saveTask(task);
		sendChangeBroadcast();
	}

	public synchronized List<DownloadTask> getTasks() {
		return tasks;
	}

	/**
	 * Picks the first task in list order whose status is 258 or 257, sets it to 257 and
	 * broadcasts. For example, statuses [261, 259, 258] return the third task. Returns null when
	 * no task qualifies, including when the list is empty or missing.
	 */
	public synchronized DownloadTask startNextTask() {

		if (tasks != null) {
			for (DownloadTask task : tasks) {
				// pending or downloading
				if (task.status == 258
						|| task.status == 257) {
					task.status = 257;
					sendChangeBroadcast();
					return task;
				}
			}
		}

		return null;
	}

	/**
	 * Matches on the track id, so the id passed in is a track id; returns the first match or null.
	 */
	public synchronized DownloadTask getTaskById(long taskId) {

		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.track.id == taskId) {
					return task;
				}
			}
		}

		return null;
	}

	/**
	 * Groups tasks by album id into new DownloadAlbumBean entries, in order of first appearance.
	 * For each task it raises the album's total, counts status 261 as downloaded, adds
	 * play_size_32 to the size, and keeps the smaller of the album status and the task status.
	 */
	public synchronized List<DownloadAlbumBean> getDownloadAlbums() {
		DownloadAlbumBean album;
		List<DownloadAlbumBean> list = new ArrayList<DownloadAlbumBean>();

		if (tasks != null) {
			for (DownloadTask task : tasks) {

				// Linear search of the albums built so far; album is reset to null on each miss,
				// so it is still null after the loop when no id matched.
				Iterator<DownloadAlbumBean> iterator = list.iterator();
				album = null;
				while (iterator.hasNext()) {
					album = iterator.next();
					if (task.album.id == album.albumBean.id) {
						break;
					}
					album = null;
				}

				if (album == null) {
					album = new DownloadAlbumBean();
					album.albumBean = task.album;
					list.add(album);
				}

				album.downloadTotal++;
				if (task.status == 261) {
					album.downloadedCount++;
				}

				album.downloadSize += task.track.play_size_32;

				// 取专辑中下载状态优先级最高的任务状态作为专辑的下载状态
				album.status = album.status < task.status ? album.status
						: task.status;
			}
		}

		return list;
	}

	/**
	 * Collects the track of every task whose album id equals album.id, in list order; the result
	 * is empty when none match.
	 */
	public List<TrackBean> getTracksOfAlbum(AlbumBean album) {
		List<TrackBean> tracks = new ArrayList<TrackBean>();
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.album.id == album.id) {
					tracks.add(task.track);
				}
			}
		}
		return tracks;
	}

	/**
	 * Returns 2 as soon as any task is at 257, otherwise 1 if any task is at 259 or 260, otherwise
	 * 0. For example, [261, 259] gives 1 and [259, 257] gives 2.
	 */
	public synchronized int getOverallStatus() {
		int status = 0;
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.status == 257) {
					return 2;
				}
				if (task.status == 259
						|| task.status == 260) {
					status = 1;
				}
			}
		}
		return status;
	}

	/**
	 * A new track gets status 258 when on Wi-Fi or when the thread is already downloading, else
	 * 259. A track already queued is re-rated only if it sits at 259 or 260; other states, such as
	 * 261, are left alone. Only new tasks go into pendingTasks, so addTasks saves just those.
	 */
	public synchronized void addTracks(AlbumBean album, List<TrackBean> tracks) {
		List<DownloadTask> pendingTasks = new ArrayList<DownloadTask>();
		if (tasks == null) {
			tasks = new ArrayList<DownloadTask>();
			DownloadTask task;
			for (TrackBean track : tracks) {
				task = new DownloadTask(album, track);
				if (NetworkUtils.isWifi()||(downloadThread!=null&&downloadThread.isDownloading())) {
					task.status = 258;
				} else {
					task.status = 259;
				}
				pendingTasks.add(task);
			}
		} else {
			boolean isExist;
			for (TrackBean track : tracks) {
				isExist = false;
				for (DownloadTask task : tasks) {
					if (track.id == task.track.id) {
						isExist = true;
						if (task.status == 259
								|| task.status == 260) {
							if (NetworkUtils.isWifi()||(downloadThread!=null&&downloadThread.isDownloading())) {
								task.status = 258;
							} else {
								task.status = 259;
							}
						}
						break;
					}
				}

				if (!isExist) {
					DownloadTask task = new DownloadTask(album, track);
					if (NetworkUtils.isWifi()||(downloadThread!=null&&downloadThread.isDownloading())) {
						task.status = 258;
					} else {
						task.status = 259;
					}
					pendingTasks.add(task);
				}
			}
		}
		addTasks(pendingTasks);
	}

	// 加入一个到 下载队列里

	public synchronized void addTrack(AlbumBean album, TrackBean track) {
		// Unlike addTracks, a new task keeps the constructor's 258 whatever the network state, and
		// an existing task at 259 or 260 moves to 258 with no network check.
		List<DownloadTask> dls = new ArrayList<DownloadTask>();
		if (tasks != null) {
			DownloadTask temp = null;
			boolean isExist = false;
			for (DownloadTask t : tasks) {
				if (track.id == t.track.id) {
					isExist = true;
					temp = t;
					if (t.status == 259
							|| t.status == 260) {
						temp.status = 258;

						// 暂停中的任务，加入下载时就直接添加到下载中
					}
					break;
				}
			}
			if (!isExist) {
				temp = new DownloadTask(album, track);
				dls.add(temp);
			}
		} else {
			// The list is created here so addTasks only has to append; the new task is carried in
			// dls.
			tasks = new ArrayList<DownloadTask>();
			DownloadTask temp = new DownloadTask(album, track);
			dls.add(temp);
		}
		addTasks(dls);
	}

	// 暂停 下载队列回来得到的全部 tasks

	public synchronized void pauseAll() {
		// Stops the thread first, then turns every 257 or 258 into 259 and saves the whole list.
		stopDownloadThread();
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.status == 257||task.status == 258) {
					task.status = 259;
				}
			}
			DownloadDao.getInstance().saveTasks(tasks);
		}
	}

	// 暂停 下载队列回来得到的当前专辑 tasks

	public synchronized void pauseAlbum(AlbumBean album) {
		// Only the in-memory statuses change here; the running thread, if any, is then told
		// through checkPaused.
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.album.id == album.id) {
					if (task.status == 257||task.status == 258) {
						task.status = 259;
					}
				}
			}
		}
		if(downloadThread!=null){
			downloadThread.checkPaused();
		}
	}

	// 下载队列回来得到的全部 tasks 恢复下载
	public synchronized boolean resumeAll() {

		// Turns 259 and 260 into 258, starts the thread and saves the whole list; it does nothing
		// when no list exists and returns false in every case.
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.status == 259
						|| task.status == 260) {
					task.status = 258;
				}
			}
			startDownloadThread();
			DownloadDao.getInstance().saveTasks(tasks);
		}

		return false;
	}

	// Clean up
	public synchronized void clearAll() {
		// deleteFiles copies the paths before clear runs, so the background delete still sees
		// them; the database is emptied even when no list was loaded.
		if (tasks != null) {
			deleteFiles(tasks);
			tasks.clear();
			tasks = null;
		}
		DownloadDao.getInstance().deleteAll();
	}

	public synchronized void removeAlbum(AlbumBean album) {

		// The database rows are deleted first; matching tasks are then dropped from the list and
		// their files deleted in the background.
		DownloadDao.getInstance().deleteAlbum(album);

		List<DownloadTask> dels = new ArrayList<DownloadTask>();
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				if (task.album.id == album.id) {
					dels.add(task);
				}
			}
		}
		if (tasks != null) {
			tasks.removeAll(dels);
			deleteFiles(dels);
		}
	}

	public synchronized void removeTrack(TrackBean track, boolean isAlbum) {

		DownloadDao.getInstance().deleteTrack(track,isAlbum);

		List<DownloadTask> dels = new ArrayList<DownloadTask>();
		if (tasks != null) {
			for (DownloadTask task : tasks) {
				// Stops at the first task with this track id, so at most one task is removed.
				if (task.track.id == track.id) {
					dels.add(task);
					break;
				}
			}
		}

		if (tasks != null) {
			tasks.removeAll(dels);
			deleteFiles(dels);
		}
	}

	public synchronized void removeTracks(List<TrackBean> tracks,
			boolean isAlbum) {

		DownloadDao.getInstance().deleteTracks(tracks,isAlbum);

		// Every task matching any of the given track ids is removed, which takes tasks times
		// tracks comparisons.
		List<DownloadTask> dels = new ArrayList<DownloadTask>();
		if (DownloadManager.tasks != null) {
			for (DownloadTask task : DownloadManager.tasks) {
				for (TrackBean track : tracks) {
					if (task.track.id == track.id) {
						dels.add(task);
					}
				}
			}
		}
		if (DownloadManager.tasks != null) {
			DownloadManager.tasks.removeAll(dels);
			deleteFiles(dels);
		}

	}

	/**
	 * Requires tasks to be loaded, because the list is iterated without a null check. Only the
	 * tasks moved from 259 or 260 to 258 are saved.
	 */
	public synchronized void resumeAlbum(DownloadAlbumBean downloadAlbum) {
		List<DownloadTask> resumeTasks = new ArrayList<DownloadTask>();
		for (DownloadTask task : tasks) {
			if (task.album.id == downloadAlbum.albumBean.id) {
				if (task.status == 259
						|| task.status == 260) {
					task.status = 258;
					resumeTasks.add(task);
				}
			}
		}
		DownloadDao.getInstance().saveTasks(resumeTasks);
		startDownloadThread();
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers in this process that registered for
	 * the action see it; the intent carries no extras.
	 */
	private void sendChangeBroadcast() {
		Intent intent = new Intent("com.evrovan.tmoversea.story.download");
		LocalBroadcastManager.getInstance(AppContextLike.getContext())
				.sendBroadcast(intent);
	}

	/**
	 * Returns false when no thread exists.
	 */
	public boolean isDownloading() {
		return downloadThread!=null?downloadThread.isDownloading():false;
	}

	/**
	 * Stops the thread and drops the cached list and the singleton, so the next getInstance
	 * reloads tasks from the database.
	 */
	public static void release() {
		stopDownloadThread();
		if (tasks != null) {
			tasks.clear();
			tasks = null;
		}
		instance = null;
	}

	/**
	 * Copies each task's path into a fresh list, so later changes to tasks do not affect the
	 * deletion, then hands that list to TaskExecutor.
	 */
	private void deleteFiles(final List<DownloadTask> tasks) {
		List<String> paths = new ArrayList<String>();
		for (DownloadTask task : tasks) {
			paths.add(task.path);
		}
		TaskExecutor.getInstance().execute(new DeleteFilesTask(this, paths));

	}

}
