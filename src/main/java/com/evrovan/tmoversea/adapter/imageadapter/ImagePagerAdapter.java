/*
 * Builds gallery pages from GalleryImage items and handles selecting and saving them.
 * instantiateItem inflates each page and loads it. Paths ending in .gif also get a drawee view
 * loaded through ImageUtils, shown in place of the zoomable image that Universal Image Loader
 * fills. Listener objects are attached that call back into this adapter. Selection is kept both in
 * each item's selected flag and in selectedPaths, and the two change together. Saving starts in
 * showSaveMenu and ends in saveBitmap, saveRemoteImage or saveVideo, the last of which downloads
 * on a worker thread and reports back through handler.
 */
package com.evrovan.tmoversea.adapter.imageadapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.GalleryViewActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.dialog.ActionSheet;
import com.evrovan.tmoversea.dialog.ActionSheetListener;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.imagezoom.ImageViewTouch;
import com.evrovan.tmoversea.imagezoom.ZoomMode;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.NetworkUtils;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.views.TouchImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ImagePagerAdapter extends BasePagerAdapter{

	private static final String TAG = ImagePagerAdapter.class.getSimpleName();
	
	/**
	 * Paths of selected items, kept in step with the items' flags by toggleSelection and
	 * selectSingle; its size is checked against the selection cap.
	 */
	private ArrayList<String> selectedPaths ;	
	private RelativeLayout parentLayout;
	private int mode;
	/**
	 * Context used for toasts, dialogs, the action sheet and the media-scan broadcast.
	 */
	private Context context3;
	/**
	 * Index and icon of the single chosen item for selectSingle; -1 means nothing has been chosen
	 * yet.
	 */
	private int selectedIndex = -1;
	private ImageView selectedView;
	protected int lastPosition =-1;
	private LayoutInflater inflater;
	GalleryViewActivity activity;
	boolean checkable = true;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	ProgressDialog progressDialog;
	public boolean savePicEnabled = true;
	private DisplayImageOptions displayOptions;
	/**
	 * Bound to the looper of the thread that constructs the adapter, so runnables posted from
	 * worker threads run on that thread.
	 */
	Handler handler = new Handler();
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}
	
	public void setSelectedPaths(ArrayList<String> selectedPaths) {
		this.selectedPaths= selectedPaths;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// -2 is PagerAdapter.POSITION_NONE, so on notifyDataSetChanged a page whose tagged item is
		// gone from items is destroyed. Otherwise the item's current index is returned, found by
		// equals. Example: a tagged item now at index 3 returns 3, and the pager moves that page
		// there.
		int position = -2;
		Object videoId = ((View)object).getTag();
		for(int i = 0; i< items.size(); i ++){
			if(videoId.equals(items.get(i))){
				position = i;
				break;
			}
		}
		return position;
	}

	public ImagePagerAdapter(Context context, GalleryViewActivity activity,
						ArrayList<GalleryImage> items, int mode, RelativeLayout parentLayout) {
		super(context, items);

		inflater = LayoutInflater.from(context);
		DisplayImageOptions optionsSDCard;
		// Mode 4 caches in memory and on disk and shows one placeholder for empty, loading and
		// failed loads; other modes show a stub and cache on disk. RGB_565 uses half the bitmap
		// memory of ARGB_8888, but it has no alpha.
		if (mode == 4) {
			optionsSDCard = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.showImageForEmptyUri(2130838054)
					.showImageOnLoading(2130838054)
					.showImageOnFail(2130838054)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			this.displayOptions = optionsSDCard;
		} else {
			optionsSDCard = new DisplayImageOptions.Builder()
					.showStubImage(2130838973)
					.cacheOnDisc()
					.bitmapConfig(Bitmap.Config.RGB_565)
					.imageScaleType(ImageScaleType.EXACTLY).build();
			this.displayOptions = optionsSDCard;
		}
		this.items = items;
		this.context3 = context;
		this.mode = mode;
		this.activity = activity;
		this.parentLayout = parentLayout;
		// Starts empty; setSelectedPaths can replace it with a caller's list.
		selectedPaths = new ArrayList<String>();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(AppContextLike.getContext().getString(2131166162));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		Logger2.error(TAG, "destroyItem _ position:" + position + ";removed view id"
                + ((View) object).hashCode());
		((ViewPager) container).removeView((View) object);
	}

	public void setSavePicEnabled(boolean savePicEnabled) {
		this.savePicEnabled = savePicEnabled;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(2130903362,
				view, false);
		ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.gallery_image);
		final GalleryImage item = items.get(position);
		int imageType = item.type;
		
		final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
		final ImageView selectImage = (ImageView) imageLayout.findViewById(R.id.select_icon);
		final LinearLayout saveLayout = (LinearLayout) imageLayout.findViewById(R.id.save_prompt_layout);
		final SimpleDraweeView gifImageView = (SimpleDraweeView) imageLayout.findViewById(R.id.gif);
		ImageView play = (ImageView) imageLayout.findViewById(R.id.gallery_video_play_icon);
		saveLayout.setVisibility(View.GONE);
		imageView.setGalleryMode(mode, imageType);
		imageView.bindViews(activity, selectImage, parentLayout);
		
		if(imageType == 1){
			imageView.setZoomMode(ZoomMode.AJUSTIFY_IF_TOO_SMALL, 0.45f);
		}else{
			imageView.setZoomMode(ZoomMode.FIT_IF_BIGGER, 0.0f);
		}
		String imagePathOrUrl = item.path;
		if (!TextUtils.isEmpty(imagePathOrUrl) && !imagePathOrUrl.contains("http://") && !imagePathOrUrl.contains("https://")) {
			imagePathOrUrl = "file://" +imagePathOrUrl;
		}
		// A one-element holder handed to both the load listener and the long-click listener, so a
		// bitmap one of them stores in it is visible to the other.
		final Bitmap[] loadedImage = new Bitmap[1];
		loadedImage[0] = null;
		if (imagePathOrUrl.endsWith(".gif")) {
			gifImageView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			// A width or height of zero or less falls back to 200 before scaling.
			long width = 200;
			long height = 200;
			if (item.width > 0) {
				width = item.width;
			}
			if (item.height > 0) {
				height = item.height;
			}
			
			ViewGroup.LayoutParams gifParams = gifImageView.getLayoutParams();
			float hScale = (float) BaseActivity.screenWidth / width;
			float vScale = (float) BaseActivity.screenHeight / height;
			
			// The smaller ratio wins, so the whole GIF fits on screen with its aspect kept.
			// Example: on a 1080x1920 screen, a 540x540 GIF gives hScale 2.0, which is below
			// vScale 3.56, so the view becomes 1080 by 1080.
			if (hScale < vScale) {
				gifParams.width = BaseActivity.screenWidth;
				gifParams.height = (int) (height * hScale);
			} else {
				gifParams.height = BaseActivity.screenHeight;
				gifParams.width = (int) (width * vScale);
			}
			ImageUtils.loadImage(gifImageView, imagePathOrUrl);
			gifImageView.setOnLongClickListener(new GifLongClickListener(ImagePagerAdapter.this, imagePathOrUrl, gifImageView, position, saveLayout));
			gifImageView.setOnClickListener(new GifClickListener(ImagePagerAdapter.this));
		} else {
			gifImageView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
		// Outside mode 4, the play icon keeps the visibility from its layout.
		if(mode == 4 ){
			if (imageType == 1) {
				play.setVisibility(View.VISIBLE);
				play.setOnClickListener(new VideoPlayClickListener(ImagePagerAdapter.this, item));
			} else{
				play.setVisibility(View.GONE);
			}
		}
		
		// Modes 1, 3 and 4 hide the select icon but keep its space; every other mode shows it.
		if( mode == 4 || mode == 3 ||
				mode == 1) {
			selectImage.setVisibility(View.INVISIBLE);
		} else {
			selectImage.setVisibility(View.VISIBLE);
		}
	
		if (items.get(position).selected) {
			selectImage.setImageResource(2130837866);
		} else {
			selectImage.setImageResource(2130837867);
		}
		
		imageLoader.displayImage(imagePathOrUrl, imageView,	displayOptions, new ImageLoadProgressListener(ImagePagerAdapter.this, spinner, loadedImage));


		selectImage.setOnClickListener(new SelectClickListener(ImagePagerAdapter.this, position, selectImage));
		imageView.setOnLongClickListener(new ImageLongClickListener(ImagePagerAdapter.this, imageView, position, loadedImage, saveLayout));
		imageView.setOnClickListener(new ImageClickListener(ImagePagerAdapter.this));
		((ViewPager) view).addView(imageLayout);
		// The tag links the page view back to its item for getItemPosition.
		imageLayout.setTag(items.get(position));
		return imageLayout;
	}
	
	/**
	 * When offline, this only shows a toast. In mode 4 it opens an action sheet: three items
	 * handled by SaveSheetListener for type 0 images, and two handled by SaveSheetItemListener
	 * otherwise. Other modes show a text dialog with SaveConfirmListener. option is passed through
	 * unchanged; SaveSheetItemListener reads 1 as writing the bitmap and 2 as copying the cached
	 * file.
	 */
	final void showSaveMenu(final int option, View view, final int position, final Bitmap bitmap,
			final String path, final LinearLayout saveLayout) {
		if (NetworkUtils.isConnected()) {

			SaveConfirmListener clickListener = new SaveConfirmListener(ImagePagerAdapter.this, option, bitmap, saveLayout, path);

			if (this.mode == 4) {
				ActionSheet actionSheet = new ActionSheet(context3);
				final GalleryImage image = items.get(position);

				if (image.type == 0) {
					actionSheet.setTitle(AppContextLike.getContext().getString(2131166051));
					actionSheet.setItems(AppContextLike.getContext().getString(2131165269),
							AppContextLike.getContext().getString(2131165882),  AppContextLike.getContext().getString(2131166137));

					ActionSheetListener listener = new SaveSheetListener(ImagePagerAdapter.this, option, bitmap, saveLayout, path, position);
					actionSheet.setOnItemClickListener(listener);
				} else {
					actionSheet.setTitle(AppContextLike.getContext().getString(2131166051));
					actionSheet.setItems(AppContextLike.getContext().getString(2131165269),
							AppContextLike.getContext().getString(2131166137));

					ActionSheetListener listener = new SaveSheetItemListener(ImagePagerAdapter.this, image, option, bitmap, saveLayout, path, position);
					actionSheet.setOnItemClickListener(listener);
				}

				actionSheet.setCancelable(true);
				actionSheet.show();

			} else {
				DialogUtils.showTextDialog(context3, AppContextLike.getContext().getString(2131166521), AppContextLike.getContext().getString(2131166051), clickListener);
			}
		} else {
			Toast.makeText(context3, 2131165615, Toast.LENGTH_SHORT).show();
		}
	}
		
	/**
	 * Flips the item's flag first, then brings selectedPaths into line. Adding stops once
	 * AppGlobals.defaultIndex paths are held: the flip is undone, a toast shows and the icon stays
	 * as it was. Example: with a cap of 9 and 9 paths held, a tenth pick is reverted. The contains
	 * checks keep each path in the list at most once.
	 */
	void toggleSelection(int position, String picPath, ImageView selectImage) {
		items.get(position).selected = !items.get(position).selected;
		Logger2.error(TAG, "flag = " + items.get(position).selected+", selectItems.size=="+selectedPaths.size());
		if (!selectedPaths.contains(picPath) && items.get(position).selected ) {
			if (selectedPaths.size() >= AppGlobals.defaultIndex) { 
				items.get(position).selected = false;
			    Toast.makeText(context3, 2131165595, Toast.LENGTH_SHORT).show();
			    return;
			} 
	        selectedPaths.add(picPath);
		} else if (!items.get(position).selected && selectedPaths.contains(picPath)) {
			selectedPaths.remove(picPath);
		}

		if (!items.get(position).selected) {
			selectImage.setImageResource(2130837867);
		} else {
			selectImage.setImageResource(2130837866);
		}
	}
	/**
	 * Single-choice selection: clears selectedPaths, unselects the previously chosen item and
	 * resets its icon, then flips the tapped item. Tapping the chosen item again leaves it
	 * selected, because it is first cleared and then flipped back to true.
	 */
	final void selectSingle(int position, String picPath, ImageView selectView) {
		selectedPaths.clear();
		if (selectedIndex != -1) {
			items.get(selectedIndex).selected = false;
			selectedView.setImageResource(2130837867);
		}
		items.get(position).selected = !items.get(position).selected;
		selectedIndex = position;
		selectedView = selectView;

		if (!items.get(position).selected) {
			selectView.setImageResource(2130837867);
		} else {
			selectView.setImageResource(2130837866);
			selectedPaths.add(picPath);
		}
		
	}
	
	/**
	 * Keeps list order; returns an empty list when nothing is selected.
	 */
	public ArrayList<GalleryImage> getSelectedItems(){
		ArrayList<GalleryImage> selectedItems = new ArrayList<GalleryImage>();
		for(int i=0; i<items.size(); i++){
			if (items.get(i).selected)
				selectedItems.add(items.get(i));
		}
		return selectedItems;
	}
	
	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public ArrayList<GalleryImage> getItems(){
		return items;
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// super runs first so the outgoing page's image has its zoom reset before currentImage is
		// pointed at the new page's view.
		super.setPrimaryItem(container, position, object);
		GalleryViewPager gvp = ((GalleryViewPager) container);
		gvp.currentImage = (TouchImageView)((View)object).findViewById(2131624089);
	}

	/**
	 * A null bitmap does nothing. Otherwise the bitmap is written as a timestamped .jpg under
	 * AppGlobals.rootDir, and the save prompt stays visible for 3000 ms until SaveBitmapHideTask
	 * hides it.
	 */
	void saveBitmap(final Bitmap bitmap, final LinearLayout saveLayout) {
		if (bitmap != null) {
			if (savePicEnabled) {
				StatsReporter.reportClick("bigpic","feedsavepic");
			}
			String path = AppGlobals.rootDir + System.currentTimeMillis() + ".jpg";
			FileUtils.ensureDir(AppGlobals.rootDir);
			ImageUtils.saveBitmap(context3, bitmap, path);
			saveLayout.setVisibility(View.VISIBLE);
			handler.postDelayed(new SaveBitmapHideTask(ImagePagerAdapter.this, saveLayout), 3000);
		}
	}

	/**
	 * Copies the image pipeline's cached file for url instead of downloading it again. A blank
	 * url, or one with nothing in the disk cache, saves nothing and shows no message.
	 */
	void saveRemoteImage(String url, LinearLayout saveLayout) {
		if (!AppUtils.isBlank(url)) {
			String localPath;
			FileUtils.ensureDir(AppGlobals.rootDir);
			localPath = AppGlobals.rootDir + System.currentTimeMillis() + ".jpg";

			ImageRequest imageRequest = ImageRequest.fromUri(url);
			// Built the same way as in GifLongClickListener, so both find the same cached file for
			// a URL.
			CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
			BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
			if (resource != null) {
				if (FileUtils.copyFile(((FileBinaryResource) resource).getFile(), new File(localPath))) {
					// The media scanner broadcast lets gallery apps list the new file.
					Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
					Uri data = Uri.fromFile(new File(localPath));
					scanIntent.setData(data);
					context3.sendBroadcast(scanIntent);
					saveLayout.setVisibility(View.VISIBLE);
					handler.postDelayed(new SaveRemoteHideTask(ImagePagerAdapter.this, saveLayout), 3000);
				}
			}
		}
	}

	/**
	 * If the item's own localPath file exists, or the target localPath already exists, only a
	 * toast with that path is shown. Otherwise the progress dialog opens and SaveVideoTask runs on
	 * a new thread. With no free storage, only a toast is shown.
	 */
	public void saveVideo(GalleryImage image, String localPath){

		StatsReporter.reportClick("videoplayer", "videosavealbum");
		if(AppUtils.getAvailableStorageSize() > 0) {
			// A cloud album video has no local copy (no localPath).
			File vFile = image.localPath == null ? null : new File(image.localPath);

			if(vFile == null || !vFile.exists()) {
				File localFile = new File(localPath);

				if(!localFile.exists()) {
					progressDialog.show();
					String vpath = localFile.getAbsolutePath();
					new Thread(new SaveVideoTask(ImagePagerAdapter.this, image, vpath)).start();

				}else {
					Toast.makeText(activity, AppContextLike.getContext().getString(2131166526) + localFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
				}

			}else {
				Toast.makeText(activity, AppContextLike.getContext().getString(2131166526) + vFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(activity, AppContextLike.getContext().getString(2131166153), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Blocking download of vurl into path, so it has to run off the main thread. It copies in 2 KB
	 * chunks, then posts MediaScanTask to the adapter's handler. Returns the file, or null when
	 * storage is not mounted or any step throws; both failure cases post a toast.
	 */
	public File downloadFile(String vurl,String path, final Handler handler){
		File file = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
				final URL url = new URL(vurl);
				final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.getContentLength();
				final  InputStream is = conn.getInputStream();

				file = new File(path);
				final FileOutputStream fos = new FileOutputStream(file);
				final BufferedInputStream bis = new BufferedInputStream(is);
				byte[] buffer = new byte[1024 * 2];
				int len;
				int total = 0;

				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;

				}
				if(fos!=null){
					fos.close();
				}
				if(bis!=null){
					bis.close();
				}
				if(is!=null){
					is.close();
				}
				if(conn!=null){
					conn.disconnect();
				}

				String localPath = file.getAbsolutePath();
				// this.handler is the adapter's field, not the parameter with the same name.
				this.handler.post(new MediaScanTask(ImagePagerAdapter.this, localPath));

			} else {
				postDownloadFailedToast();
			}
		}catch (Exception e){
			postDownloadFailedToast();
			file = null;
		}

		return file;
	}

	// The download runs on a worker thread without a looper, so the toast goes through the handler.
	private void postDownloadFailedToast() {
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, AppContextLike.getContext().getString(2131166158), Toast.LENGTH_SHORT).show();
			}
		});
	}
}
