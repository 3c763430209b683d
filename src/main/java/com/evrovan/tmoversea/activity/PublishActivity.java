/*
 * Lets the user write a feed post around the image paths, or the single video path when Feed_Type
 * is 3, that start() passes in. onCreate must run initData, initViews and bindViews in that order,
 * because bindViews needs both the extras and the found views. The publish view builds a
 * FeedItemBean with one image record per path. Each record gets its bounds and EXIF time, and the
 * records and feed are stored through TimelineDao. An upload task then goes to SyncTaskManager,
 * and the user is sent back to HomeActivity. Camera and gallery results extend or replace
 * imagePaths in onActivityResult, which refreshes the grid and publish view.
 */
package com.evrovan.tmoversea.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.cropimage.CropHelper;
import com.evrovan.tmoversea.database.TimelineDao;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.gallery.GalleryDataHelper;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.gallery.MediaLoader;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.evrovan.tmoversea.utils.AppUtils;
import com.evrovan.tmoversea.utils.DateUtils;
import com.evrovan.tmoversea.utils.FeedPostTask;
import com.evrovan.tmoversea.utils.FileUtils;
import com.evrovan.tmoversea.utils.ImageUtils;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.PhotoFeedPostTask;
import com.evrovan.tmoversea.utils.StatsReporter;
import com.evrovan.tmoversea.utils.SyncTaskManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 发布 页面 Activity
 */
public class PublishActivity extends BaseActivity implements OnClickListener {
    private TextView publishButton;
    private EditText contentEdit;
    private RadioGroup typeGroup;
    ImageLoader imageLoader;
    private ImageGridAdapter imageAdapter;
    /**
     * Blocks a second publish while one is running; onClick sets it before calling publish(),
     * which resets it when the text is rejected for length.
     */
    private boolean publishing = false;
    /**
     * Paths shown in the grid; null when the intent had no "uri" extra. updateImageList replaces
     * this reference and gives the adapter the same new list.
     */
    ArrayList<String> imagePaths;
    private String content;
    private GridView imageGrid;
    private RelativeLayout videoContainer;
    private ImageView videoCover;
    private ImageView deleteButton;
    /**
     * Duration reported by GalleryDataHelper for the video path, set only in bindViews; copied
     * into each record's video_length and left at 0 for image feeds.
     */
    private int videoLength;
    /**
     * Rebuilt by syncSelectedImages from imagePaths, each entry marked selected.
     */
    public ArrayList<GalleryImage> selectedImages = new ArrayList<GalleryImage>();
    /**
     * Code branches on 1 (images) and 3 (video); other values get the image layout and the image
     * upload task.
     */
    int feedType = 1; // 创建 Feed 类型, 默认为图片类型 1.

    /**
     * Puts the paths under "uri" and the type under "Feed_Type", the same keys initData reads
     * back.
     */
    public static void start(Activity context, ArrayList<String> imgPaths, int feedType) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putStringArrayListExtra("uri", imgPaths);
        intent.putExtra("Feed_Type", feedType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_edit);
        // initData must come first, since initViews prefills from content and bindViews reads
        // imagePaths and feedType.
        initData();
        initViews();
        bindViews();
        StatsReporter.reportIn("feedpublish");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePaths = intent.getStringArrayListExtra("uri");
            // start() never sets "Content", so when opened through start() content stays null and
            // the text box starts empty.
            content = intent.getStringExtra("Content");
            // 默认为图片 FeedType.
            feedType = intent.getIntExtra("Feed_Type", 1);
        }
        imageLoader = ImageLoader.getInstance();
    }

    private void initViews() {
        setProgressVisibility(View.GONE);
        contentEdit = (EditText) findViewById(R.id.edit_content);
        if (!AppUtils.isBlank(content)) {
            contentEdit.setText(content);
            // Places the cursor after the prefilled text.
            contentEdit.setSelection(content.length());
        }
        typeGroup = (RadioGroup) findViewById(R.id.type_group);
        imageGrid = (GridView) findViewById(R.id.image_grid);
        videoContainer = (RelativeLayout) findViewById(R.id.videoContainer);
        videoCover = (ImageView) findViewById(R.id.videoCover);
        //删除按钮。
        deleteButton = (ImageView) findViewById(R.id.delete);
        //发布按钮。
        publishButton = (TextView) findViewById(R.id.tv_title);
    }

    private void bindViews() {
        // Runs before the adapter is set, so the publish view is already hidden when there are no
        // paths (null counts as none).
        updatePublishButton(imagePaths);
        // 获取到 选中要传递过来的数据，赋值给 GridView Adapter.
        imageAdapter = new ImageGridAdapter(this, this, imagePaths);
        imageGrid.setAdapter(imageAdapter);

        // 如果是视频 Feed, 进行相关的 设置.
        if (feedType == 3) {
            contentEdit.setHint(getString(R.string.video_create_hint));
            videoContainer.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            // 获得视频 Video Path.
            videoCover.setTag(imagePaths.get(0));
            videoLength = GalleryDataHelper.getInstance().getVideoDuration(imagePaths.get(0));
            // The thumbnail is requested at 265 dp converted to pixels for this screen.
            MediaLoader.getInstance().loadVideoThumbnail(imagePaths.get(0), videoCover, 0,
                    AppUtils.dp2px(this, 265.0F), true, this,
                    new VideoLoadCallback(this));
            deleteButton.setOnClickListener(new DeleteClickListener(this));
            // publish() later decodes a PNG named via FileUtils.getThumbnailName for the same
            // first path, under the app's external DCIM files directory.
            FileUtils.createVideoThumbnail(imagePaths.get(0));
        } else {
            contentEdit.setHint(getString(R.string.create_feed_hint));
            videoContainer.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // tv_cancel asks before leaving; tv_title is the publish view found in initViews.
        switch (v.getId()) {
            case R.id.tv_cancel:
                showExitDialog();
                break;
            case R.id.tv_title:
                if (!publishing) {
                    publishing = true;
                    // 点击发布按钮进行视频 或者 图片的上传.
                    if (feedType == 3) {
                        // Only types 3 and 1 are reported; publish() runs for any type.
                        StatsReporter.reportAuto("feedpublish", "feedstartpublishvideo");
                    } else if (feedType == 1) {
                        StatsReporter.reportAuto("feedpublish", "feedstartpublishimage");
                    }
                    publish();
                }
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        ExitDialogListener listener = new ExitDialogListener(this);
        DialogUtils.showBottomChoiceDialog(this, getString(R.string.exit_alert),
                getString(R.string.message_exit_message), getString(R.string.exit_ok), listener);
    }

    /**
     * Uses the text box's window token, so it must run before finish() in returnToHome.
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
    }

    private void publish() {
        final String content = contentEdit.getText().toString().trim();
        // The limit applies after trimming: 1000 characters pass and 1001 are rejected.
        if (content.length() > 1000) {
            Toast.makeText(this, R.string.error_content_too_short, Toast.LENGTH_SHORT).show();
            publishing = false;
            return;
        }

        // A post needs at least one path.
        if (imagePaths == null || imagePaths.size() == 0) {
            Toast.makeText(this, R.string.message_need_image, Toast.LENGTH_SHORT).show();
            return;
        }

        final FeedItemBean feed = new FeedItemBean();
        // 以当前时间作为 Feed 的 Id.
        feed.setId(System.currentTimeMillis());
        feed.setDesc(content == null ? "" : content);
        feed.setCreate_time(System.currentTimeMillis());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight without allocating pixels. The one
        // options object is reused, so each decode overwrites the last; per Android's docs a
        // failed decode sets them to -1.
        options.inJustDecodeBounds = true;

        //构建 Feed 的 Images.
        List<FeedItemBean.Imgs> images = new ArrayList<FeedItemBean.Imgs>();
        for (int i = 0; i < imagePaths.size(); i++) {
            FeedItemBean.Imgs image = new FeedItemBean.Imgs();
            // Each record is tied to the feed through its time-based id.
            image.feed_id = feed.id;
            image.send_status = 0;
            image.upload_num = 0;

            // 如果是视频类型，localPath 指向视频缩略图.
            if (feedType == 1) {
                image.localPath = imagePaths.get(i);
            } else if (feedType == 3) {
                image.video_local = imagePaths.get(i);
                // The thumbnail path is built from imagePaths.get(0), so every record of a video
                // feed points at the first path's thumbnail.
                image.localPath = AppContextLike.getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath() + "/" + FileUtils.getThumbnailName(imagePaths.get(0)) + ".png";
                image.video_length = videoLength;
            }
            BitmapFactory.decodeFile(image.localPath, options);
            image.width = options.outWidth;
            image.height = options.outHeight;
            try {
                ExifInterface exif;
                // For video the EXIF date is read from the video file, not from the thumbnail that
                // was just measured.
                if (feedType == 3) {// 如果是视频 部分需要特殊处理.
                    exif = new ExifInterface(image.video_local);
                } else {
                    exif = new ExifInterface(image.localPath);
                }
                String dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME);
                if (TextUtils.isEmpty(dateTime)) {
                    image.stamp = 0;
                } else {
                    // EXIF date-time text uses colons in the date part, so the pattern must match
                    // it exactly.
                    image.stamp = DateUtils.parseMillis(dateTime, "yyyy:MM:dd HH:mm:ss");
                }
            } catch (IOException e1) {
                image.stamp = 0;
                e1.printStackTrace();
            }
            // Both a missing date and a read error end here, falling back to the file's modified
            // time. File.lastModified gives 0 for a missing file, so stamp can stay 0.
            if (image.stamp == 0) {
                if (feedType == 3) // 如果是视频
                    image.stamp = new File(image.video_local).lastModified();
                else
                    image.stamp = new File(image.localPath).lastModified();
            }


            images.add(image);
        }
        //插入 Imgs 到数据库.
        TimelineDao.getInstance().insertImages(feed.getId(), images);
        feed.imgList = images;

        //拼装，构建 Feed User.
        String uid = AppPreferences.getInstance().getUserId();
        UserInfo.Member member = MemberDeviceUtils.findMember(uid);
        // The stored user id must be a decimal string; Long.valueOf throws NumberFormatException
        // for null or non-numeric text.
        feed.user.user_id = Long.valueOf(uid);

        // With no matching member, name, role and head keep whatever FeedItemBean sets by default.
        if (member != null) {
            feed.user.name = member.name;
            feed.user.role_name = member.role_name;
            feed.user.head = member.photo;
        }

        //拼装。构建 Feed 的其他 metadata.
        feed.type = this.typeGroup.getCheckedRadioButtonId() == R.id.radio_private
                ? 2 : 1;
        // The radio_private choice gives type 2, and anything else gives 1.
        feed.feed_type = feedType;

        // 标识 Feed 是本地缓存的，未上传服务器.
        feed.isLocal = true;
        // 标记发送状态.
        feed.send_status = 2;

        // The feed is saved before the task is queued, and the page leaves at once without waiting
        // for the upload.
        TimelineDao.getInstance().insertFeed(feed);
        // Video feeds go to PhotoFeedPostTask, and every other type goes to FeedPostTask.
        if (feedType == 3) { // 上传视频
            uploadVideo(feed);
        } else {
            uploadImages(feed);
        }
        //跳转到主页。
        returnToHome(feed);
    }

    private void uploadImages(FeedItemBean feed) {
        FeedPostTask task = new FeedPostTask();
        task.feed = feed;
        // Upload work happens inside the task SyncTaskManager runs, not in this activity.
        SyncTaskManager.getInstance().addTask(task);
    }

    private void uploadVideo(FeedItemBean feed) {
        PhotoFeedPostTask task = new PhotoFeedPostTask();
        task.feed = feed;
        SyncTaskManager.getInstance().addTask(task);
    }

    /**
     * 结束当前页面，跳转到主页。
     */
    private void returnToHome(FeedItemBean feed) {
        hideKeyboard();
        Intent intent = new Intent();
        intent.setClass(this, HomeActivity.class);
        intent.putExtra("feed", feed);
        intent.putExtra("refresh", true);
        // With CLEAR_TOP, activities above an existing HomeActivity in the task are finished
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 实现 选中的 image 列表，和 PublishActivity 中显示的 image 列表数据相同.
     */
    public void syncSelectedImages() {
        // Clears first so repeated calls do not pile up entries; needs imagePaths non-null.
        selectedImages.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            GalleryImage image = new GalleryImage();
            image.selected = true;
            image.path = imagePaths.get(i);
            selectedImages.add(i, image);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for every request code.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 17:
                    if (resultCode == Activity.RESULT_OK) {
                        if (CropHelper.isAvailable()) {
                            // Camera capture: the file name is AppGlobals.tangmaoDir plus
                            // AlbumPrefs.getCaptureName() plus ".jpg", and it is appended to the
                            // current list. This needs imagePaths to be non-null.
                            String filename = AppGlobals.tangmaoDir + AlbumPrefs.getCaptureName() + ".jpg";
                            Uri uri = Uri.fromFile(new File(filename));
                            if (uri != null) {
                                ImageUtils.scanMedia(this, uri);
                                imagePaths.add(filename);
                                updatePublishButton(imagePaths);
                                imageAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.album_image_choice_or_get_failed), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 18:
                    // Codes 18 and 100 both expect data with an "ImageList" extra; data is used
                    // without a null check.
                    updateImageList((ArrayList<GalleryImage>) data.getSerializableExtra(
                            "ImageList"));
                    break;
                case 100:
                    updateImageList((ArrayList<GalleryImage>) data.getSerializableExtra(
                            "ImageList"));
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updatePublishButton(List<String> paths) {
        // Shows and enables the publish view only when at least one path exists; otherwise it is
        // GONE, so it cannot be tapped.
        if (paths != null && paths.size() > 0) {
            publishButton.setVisibility(View.VISIBLE);
            publishButton.setEnabled(true);
            publishButton.setTextColor(getResources().getColor(
                    R.color.common_head_bar_font));
        } else {
            publishButton.setVisibility(View.GONE);
        }
    }

    /**
     * The returned selection replaces imagePaths, and the adapter gets the same new list.
     */
    private void updateImageList(ArrayList<GalleryImage> images) {
        // 更新 List 列表，显示选中的 图片.
        if (images != null) {
            // A null result leaves the old list and views untouched; only each image's path is
            // kept.
            ArrayList<String> list = new ArrayList<String>();
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    list.add(images.get(i).path);
                }
                imagePaths = list;
                this.updatePublishButton(list);
                imageAdapter.setImagePaths(list);
                imageAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back asks for confirmation and returns true, so the key is consumed and the page
            // does not close on its own.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
