/*
 * Holds one track download: its album and track, a status code, the source url and the local file
 * path. The two-argument constructor takes url from play_url_64, makes sure the user's sound
 * directory exists, and names the file after the album and track ids.
 */
package com.evrovan.tmoversea.download;

import com.evrovan.tmoversea.bean.AlbumBean;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.io.File;

public class DownloadTask {

	public TrackBean track;
	public AlbumBean album;
	public int status;
	public float progress;
	public String url;
	public String path;
	public int fileSize;

	public DownloadTask() {
	}

	public DownloadTask(AlbumBean album, TrackBean track) {

		this.album = album;
		this.track = track;
		url = track.play_url_64;
		AppPreferences prefs = AppPreferences.getInstance();
		path = AppGlobals.rootDir + prefs.getString2("userid") + File.separator + AppGlobals.soundPathSegment;
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		// For example, album id 12 and track id 345 give a file named 12_345.tm inside that
		// directory.
		path += File.separator + album.id + "_" + track.id + ".tm";

		// pending
		status = 258;
	}

}
