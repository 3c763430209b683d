/*
 * Mutable progress record pairing an album with its download counts and status.
 */
package com.evrovan.tmoversea.bean;

public class DownloadAlbumBean {
	public AlbumBean albumBean;

	public int status = Integer.MAX_VALUE;

	public int downloadedCount;

	public int downloadTotal;

	public long downloadSize;
}
