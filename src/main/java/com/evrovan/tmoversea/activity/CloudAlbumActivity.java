/*
 * Shows one child's cloud album as either an empty page or a photo grid, and handles selecting,
 * uploading, saving and browsing its photos. On create it reads the child id from the intent,
 * seeds its state from a cached album, binds views, asks the server for the first page and checks
 * whether cloud images are supported. A PageState value, worked out from the cloud switch and the
 * photo count, decides how the page renders and what the add actions do. The gallery and
 * upload-mode screens report back through onActivityResult.
 */
package com.evrovan.tmoversea.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.CloudAlbumBean;
import com.evrovan.tmoversea.dataManager.CloudAlbumDataManager;
import com.evrovan.tmoversea.dataManager.OtherFunctionHttpManager;
import com.evrovan.tmoversea.dialog.DialogUtils;
import com.evrovan.tmoversea.fragment.CloudAlbumEmptyFragment;
import com.evrovan.tmoversea.fragment.CloudAlbumGridFragment;
import com.evrovan.tmoversea.fragment.CloudAlbumGridListener;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.manager.DialogManager;
import com.evrovan.tmoversea.manager.PromptType;
import com.evrovan.tmoversea.utils.Logger2;
import com.evrovan.tmoversea.utils.MemberDeviceUtils;
import com.evrovan.tmoversea.utils.StatsReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class CloudAlbumActivity extends BaseActivity implements View.OnClickListener, CloudAlbumGridListener
{
    public static String albumPhotosTag = "CloudAlbumPhotos";

    public static String gridAlbumTag = "GridCloudAlbumTag";

    public static String emptyAlbumTag = "CloudAlbumEmptyTag";

    static final String TAG = CloudAlbumActivity.class.getSimpleName();

    private FrameLayout emptyContainer;

    private FrameLayout gridContainer;

    RelativeLayout toolbarLayout;

    LinearLayout actionLayout;

    private TextView titleText;

    private TextView storageText;

    private Button uploadButton;

    private Button saveButton;

    LinearLayout resultLayout;

    ImageView resultIcon;

    SimpleDraweeView resultPreview;

    TextView resultText;

    private ImageView headerImage;

    private RelativeLayout storageLayout;

    TextView saveStatusText;

    private TextView uploadModeText;

    ImageView cancelSaveImage;

    LinearLayout tipLayout;

    /**
     * Every photo known to the page, in display order. Grid positions are used as indexes into it,
     * which is why onActivityResult hands the trimmed list back to the fragment before reloading.
     */
    List<GalleryImage> photos;

    /**
     * The photos chosen for upload or save, holding the same objects as photos. selectAll,
     * deselectAll and onPhotoSelectChanged each keep a photo's selected flag true exactly when it
     * is in this list.
     */
    List<GalleryImage> selectedPhotos;

    String babyId;

    String storageUsed;

    String storageRemain;

    String storageTotal;

    /**
     * Upload mode as chosen in CloudAlbumUploadModeActivity, where 1 is the auto row and 2 the
     * manual row. It stays 0 until a cached album or that screen sets it.
     */
    int uploadMode;

    boolean hasMore;

    boolean cloudPhotoOn;

    boolean hasFreeSpace;

    private boolean cloudImageEnabled;

    /**
     * Paging cursor sent with each fetch of cloud photos. loadCloudPhotos resets it to 0 to start
     * from the first page.
     */
    long lastCloudPhotoStamp;

    /**
     * Raised by cancelSave, and only while a save task is held.
     */
    boolean saveCancelled;

    /**
     * Starts as EmptyPageClose and is recomputed by updatePageState. Rendering and both add
     * actions delegate to the current value, so it has to be recomputed before render is called.
     */
    PageState pageState;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the activity,
     * which is the main thread. downloadFile uses it to hand its result back to that thread.
     */
    Handler mainHandler;

    private CloudAlbumUploadTask saveTask;

    public CloudAlbumActivity()
    {
        photos = new ArrayList<GalleryImage>();
        selectedPhotos = new ArrayList<GalleryImage>();
        storageUsed = "";
        storageRemain = "";
        storageTotal = "";
        hasMore = false;
        cloudPhotoOn = false;
        cloudImageEnabled = false;
        pageState = PageState.EmptyPageClose;
        lastCloudPhotoStamp = 0L;
        saveCancelled = false;
        mainHandler = new Handler();
    }

    /**
     * The order matters. loadAlbumData sets babyId, which the fetch and the setting check need.
     * initViews must find the views before bindListeners attaches click handlers to them and
     * renders the page state.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_album);
        loadAlbumData();
        initViews();
        bindListeners();
        loadCloudPhotos();
        loadCloudImageSetting();
        Logger2.debug(TAG, "onCreate called.");
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger2.debug(TAG, "onStart called.");
    }

    public void onResume()
    {
        super.onResume();
        Logger2.debug(TAG, "onResume called.");
    }

    /**
     * Cached state is applied only when the stored album has at least one photo. With no album, or
     * an empty one, the constructor defaults stay, so updatePageState lands on EmptyPageClose. The
     * extra read here is "baby_id", while the child screens are sent "baby_Id".
     */
    public void loadAlbumData()
    {
        babyId = getIntent().getStringExtra("baby_id");
        Logger2.debug(TAG,"baby_Id:"+babyId);
        CloudAlbumBean album = AlbumPrefs.getAlbum(babyId);
        if(album != null && album.getPhotoes().size() > 0){
            photos.clear();
            photos.addAll(album.getPhotoes());
            cloudPhotoOn = album.getCloudPhoto_switch() == 1;
            storageUsed = album.getStorage_used();
            storageRemain = album.getStorage_remain();
            storageTotal = album.getStorage_total();
            hasMore = album.getHas_more() == 1;
            uploadMode = album.getUpload_mode();
            hasFreeSpace = album.getHas_free_space();
        }
        updatePageState();
    }

    public void initViews()
    {
        setTitle(getString(R.string.cloud_album_title));
        setLeftIcon(R.drawable.title_back,this);
        setRightText(getString(R.string.life_record_title),this);

        emptyContainer = findViewById(R.id.empty_container);
        gridContainer = findViewById(R.id.grid_container);
        headerImage = findViewById(R.id.header_img);
        toolbarLayout = findViewById(R.id.toolbar_layout);
        actionLayout = findViewById(R.id.action_buttons);
        titleText = findViewById(R.id.result_text);
        storageText = findViewById(R.id.storage_text);
        uploadButton = findViewById(R.id.upload_button);
        saveButton = findViewById(R.id.save_button);
        resultLayout = findViewById(R.id.result_layout);
        resultIcon = findViewById(R.id.result_img);
        resultPreview = findViewById(R.id.result_image_preview);
        resultText = findViewById(R.id.result_text_2);
        storageLayout = findViewById(R.id.upload_mode_layout);
        uploadModeText = findViewById(R.id.upload_mode_text);
        saveStatusText = findViewById(R.id.save_status);
        cancelSaveImage = findViewById(R.id.cancel_save_image);
        tipLayout = findViewById(R.id.tip_layout);

        // Default images for the result area; showSaveResult later swaps the icon for success or
        // error.
        resultPreview.setImageResource(R.drawable.album_timo_head);
        resultIcon.setImageResource(R.drawable.cloud_album_success);
    }

    public void bindListeners()
    {
        saveButton.setOnClickListener(this);
        uploadModeText.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        cancelSaveImage.setOnClickListener(this);
        // Called last, so rendering happens only after every view above has been bound.
        pageState.render(this);
    }

    /**
     * Reads the cached support record for this child. A cloud_image value of 1 enables the
     * feature; any other value shows the cloud_image prompt for that member instead.
     */
    public void loadCloudImageSetting()
    {
        cloudImageEnabled = OtherFunctionHttpManager.getCachedTimoSupport(babyId).cloud_image == 1;

        if(!cloudImageEnabled){
            DialogManager.getInstance(this).showPrompt(MemberDeviceUtils.findMember(babyId), PromptType.cloud_image);
        }
    }

    /**
     * Request 10 comes back from openUploadMode and request 11 from openGallery. Only request 11
     * also checks the result code, where -1 is RESULT_OK.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 10)
        {
            // Falls back to 0 when the extra is absent. The page state is then recomputed and
            // rendered again with the new mode.
            uploadMode = data.getIntExtra("uploadMode", 0);
            updatePageState();
            pageState.render(this);
        } else
        if(requestCode == 11 && resultCode == -1)
        {
            List<GalleryImage> deletePhotos = (List<GalleryImage>) data.getSerializableExtra("deleteItems");
            String totalStorage = data.getStringExtra("storage_used");
            // An empty storage_used keeps the previous value; any other string replaces it.
            if(!totalStorage.equals(""))
                storageUsed = totalStorage;
            // Each deleted path removes at most one matching photo, so the list shrinks by the
            // number of paths that match.
            if(deletePhotos != null)
                for(GalleryImage deletePhoto : deletePhotos)
                    removePhotoByPath(deletePhoto.path);

            CloudAlbumGridFragment fragment = getGridFragment();
            if(fragment != null)
            {
                // The fragment gets the trimmed list before reloading, so its positions stay
                // aligned with photos for later clicks.
                fragment.setPhotos(photos);
                fragment.reload();
            }
            updateStorageInfo();
        }
    }

    /**
     * back and right_text both lead to the empty-page add action, and title_left_text and
     * right_button lead to the grid add action. What each action does is decided by the current
     * pageState.
     */
    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.back:
            case R.id.right_text:
                onEmptyAddClick();
                break;
            case R.id.upload_button:
                uploadSelected();
                break;
            case R.id.upload_mode_text:
                openUploadMode();
                break;
            case R.id.save_button:
                startMultiSave();
                break;
            case R.id.cancel_save_image:
                cancelSave();
                break;
            case R.id.title_left_text:
            case R.id.right_button:
                onGridAddClick();
                break;
            default:
                break;
        }
    }

    /**
     * Each tap starts a fresh CloudAlbumUploadTask and replaces any reference held to an earlier
     * one.
     */
    public void startMultiSave()
    {
        StatsReporter.reportClick("cloudalbum","mutisave");
        saveTask = new CloudAlbumUploadTask(this);
        saveTask.execute();
    }

    /**
     * Acts only when a task is held: it raises saveCancelled and drops the reference. Nothing here
     * interrupts the task object itself, and a second call with no task does nothing.
     */
    public void cancelSave()
    {
        if(saveTask != null){
            saveCancelled = true;
            saveTask = null;
        }
    }

    /** Off while a save runs: the save button takes no tap until the run has ended. */
    public void setSaving(boolean enabled)
    {
        saveButton.setEnabled(enabled);
    }

    /**
     * Shows the tip at once and posts a runnable on the tip view to run 1000 ms later.
     */
    public void showTipDelayed()
    {
        tipLayout.setVisibility(View.VISIBLE);
        tipLayout.postDelayed(new CloudAlbumHideLoadingRunnable(this), 1000);
    }

    /**
     * Compares sizes only, so it relies on selectedPhotos holding no duplicates and nothing
     * outside photos. For example, 5 photos with 5 selected gives true, while 0 with 0 gives
     * false, so an empty album never counts as all selected.
     */
    public boolean isAllSelected()
    {
        if(photos.size() == selectedPhotos.size() && photos.size() > 0)
            return true;
        else
            return false;
    }

    public void onEmptyAddClick()
    {
        pageState.addFromEmpty(this);
    }

    public void onGridAddClick()
    {
        pageState.addFromGrid(this);
    }

    /**
     * Rebuilds the selection as a copy of the whole list rather than appending, so repeated calls
     * never add duplicates.
     */
    public void selectAll()
    {
        for(GalleryImage photo : photos)
            photo.selected = true;
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);
    }

    public void deselectAll()
    {
        for(GalleryImage photo : photos)
            photo.selected = false;
        selectedPhotos.clear();
    }

    public void uploadSelected()
    {
        uploadSelectedPhotos();
    }

    /**
     * Acts only in GridViewShow, not while selecting, and ignores positions past the end of
     * photos. A photo of type 1 is reported as a video click and any other type as a photo click,
     * before the gallery opens at that position.
     */
    @Override
    public void onGridPhotoClick(int closePosition)
    {
        Logger2.debug(TAG, (new StringBuilder()).append("clickCloudPhotoInGridAlbum,position?:").append(closePosition).toString());
        if(pageState.equals(PageState.GridViewShow) && closePosition < photos.size())
        {
            if(photos.get(closePosition).type == 1)
                StatsReporter.reportClick("cloudalbum","video");
            else
                StatsReporter.reportClick("cloudalbum","photo");
            openGallery(closePosition);
        }
    }

    /**
     * Positions out of range are ignored. The contains checks keep the selection free of
     * duplicates, which isAllSelected depends on.
     */
    @Override
    public void onPhotoSelectChanged(int closePosition, boolean selected)
    {
        if(closePosition < photos.size()){
            GalleryImage photo = photos.get(closePosition);
            photo.selected = selected;
            if(selected && !selectedPhotos.contains(photo))
                selectedPhotos.add(photo);
            else
            if(!selected && selectedPhotos.contains(photo))
                selectedPhotos.remove(photo);
            // Title and action bar follow the selection only in GridViewSet. For example, 3
            // selected with one of type 1 gives the photo-and-video title filled with "3", and
            // none selected gives the select-item title. The left text offers cancel when every
            // photo is selected, and select all otherwise.
            if(pageState.equals(PageState.GridViewSet)){
                setTitleText(selectedPhotos.size() == 0?getString(R.string.select_item_title):(hasVideoSelected() ? getString(R.string.photo_and_video_upload_title, (new StringBuilder()).append(selectedPhotos.size()).append("").toString()) :
                        getString(R.string.upload_title, (new StringBuilder()).append(selectedPhotos.size()).append("").toString())));
                if(isAllSelected()){
                    setLeftText(getString(R.string.cancel_share_hint) , this);
                }else{
                    setLeftText(getString(R.string.label_select_all) , this);
                }
                updateActionButtons();
            }
        }
    }

    /**
     * Fetches the next page from the current lastCloudPhotoStamp and passes the grid's callback
     * through, so the result reaches the fragment.
     */
    @Override
    public void loadPhotoPage(final CloudAlbumGridCallback callback)
    {
        Logger2.debug(TAG, (new StringBuilder()).append("lastCloudPhotoStamp:").append(lastCloudPhotoStamp).toString());
        CloudAlbumDataManager.fetchCloudPhotos(babyId, lastCloudPhotoStamp, new CloudAlbumPhotosCallback(this,callback));
    }

    public CloudAlbumGridFragment getGridFragment()
    {
        CloudAlbumGridFragment fragment = (CloudAlbumGridFragment)getSupportFragmentManager().findFragmentByTag(gridAlbumTag);
        return fragment;
    }

    /**
     * Hides the progress text and cancel icon first, then shows one of four outcomes; any other
     * value leaves the result area as it was. For CANCEL and NoDisk the count shown is position -
     * 1, so a position of 4 reports 3. NoDisk uses a two-button dialog instead of the result area.
     */
    public void showSaveResult(CloudAlbumUploadResult resultType, int position)
    {
        saveStatusText.setVisibility(View.GONE);
        cancelSaveImage.setVisibility(View.GONE);
        String messageInfo;
        if(resultType.equals(CloudAlbumUploadResult.SUCCESS)){
            resultLayout.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.cloud_album_success);
            resultIcon.setVisibility(View.VISIBLE);
            resultPreview.setVisibility(View.GONE);
            resultText.setText(getString(R.string.upload_success_hint));
        }else if(resultType.equals(CloudAlbumUploadResult.CANCEL)){
            Logger2.debug(TAG, "showSavePhotoResult CANCEL");
            resultLayout.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.cloud_album_success);
            resultIcon.setVisibility(View.VISIBLE);
            resultPreview.setVisibility(View.GONE);
            messageInfo = getString(R.string.saved_photo_total_title, (new StringBuilder()).append(position - 1).append("").toString());
            resultText.setText(messageInfo);
        }else if(resultType.equals(CloudAlbumUploadResult.NoDisk)){
            DialogUtils.showTwoButtonDialog(this,getString(R.string.custom_dialog_title),
                    getString(R.string.saved_photo_total_title, (new StringBuilder()).append(position - 1).append("").toString()),
                    new CloudAlbumFirstDialogListener(this));
        }else if(resultType.equals(CloudAlbumUploadResult.NetERROR)){
            resultLayout.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.upload_result_error);
            resultIcon.setVisibility(View.VISIBLE);
            resultPreview.setVisibility(View.GONE);
            resultText.setText(getString(R.string.upload_failure_hint));
        }
    }

    /**
     * Warns about missing free space at most three times per child. The stored count is read, the
     * dialog is shown only while the count is below 3, and the incremented count is written back.
     * Counts 0, 1 and 2 show it, and at 3 it stops; with free space nothing is shown or counted.
     */
    public void showFreeSpaceDialog()
    {
        int tipCount = AlbumPrefs.getFreeSpaceTipCount(babyId);
        if(!hasFreeSpace && tipCount < 3){
            CloudAlbumSecondDialogListener dialogListener = new CloudAlbumSecondDialogListener(this);
            DialogUtils.showTwoButtonDialog(this, getString(R.string.sorry_hint) , getString(R.string.no_disk_hint), dialogListener);
            tipCount++;
            AlbumPrefs.setFreeSpaceTipCount(babyId, tipCount);
        }
    }

    /**
     * Opens the viewer at the tapped position with the full photo list. Request code 11 brings any
     * deletions back through onActivityResult.
     */
    public void openGallery(int clickPosition)
    {
        Intent intent = new Intent();
        intent.setClass(this, GalleryViewActivity.class);
        intent.putExtra("ImageFrom", 4);
        intent.putExtra("CurrentPosition",clickPosition);
        intent.putExtra("ShowPoint",false);
        intent.putExtra("Paths",(Serializable)photos);
        intent.putExtra("baby_Id",babyId);
        startActivityForResult(intent, 11);
    }

    /**
     * Request code 10 routes the chosen mode back to onActivityResult. The child screen reads
     * "baby_Id" and "uploadMode".
     */
    public void openUploadMode()
    {
        StatsReporter.reportClick("cloudalbum","uploadmode");
        Intent intent = new Intent(this, CloudAlbumUploadModeActivity.class);
        intent.putExtra("baby_Id",babyId);
        intent.putExtra("uploadMode",uploadMode);
        startActivityForResult(intent, 10);
    }

    /**
     * commitAllowingStateLoss lets the replace go through even after the activity state has been
     * saved, though the change may then be lost when the activity is restored.
     */
    public void showEmptyFragment(boolean cloudImageSetting)
    {
        CloudAlbumEmptyFragment fragment = CloudAlbumEmptyFragment.newInstance(cloudImageSetting);
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_container, fragment).commitAllowingStateLoss();
    }

    public CloudAlbumGridFragment getGridFragmentByTag()
    {
        return (CloudAlbumGridFragment)getSupportFragmentManager().findFragmentByTag(gridAlbumTag);
    }

    /**
     * With nothing selected, both buttons are made non-clickable and greyed; with one or more
     * selected, they become clickable with darker text. This is separate from setSaving, which
     * toggles enabled.
     */
    public void updateActionButtons()
    {
        if(selectedPhotos.size() == 0)
        {
            uploadButton.setClickable(false);
            uploadButton.setTextColor(Color.parseColor("#bbbbbb"));
            saveButton.setClickable(false);
            saveButton.setTextColor(Color.parseColor("#bbbbbb"));
        } else
        {
            uploadButton.setClickable(true);
            uploadButton.setTextColor(Color.parseColor("#666666"));
            saveButton.setClickable(true);
            saveButton.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * The title follows the cloud switch, and the upload-mode row is hidden. The storage line
     * fills the storage_info_title format with used first, then total.
     */
    public void updateStorageInfo()
    {
        if(cloudPhotoOn){
            titleText.setText(getString(R.string.upload_mode_title));
        }else{
            titleText.setText(getString(R.string.storage_title));
        }
        storageLayout.setVisibility(View.GONE);
        String storageInfo = String.format(getString(R.string.storage_info_title), storageUsed, storageTotal);
        storageText.setText(storageInfo);
    }

    /**
     * Any photos give GridViewShow regardless of the switch. With none, the cloud switch picks
     * between the two empty states; for example, switch on with 0 photos gives EmptyPageOpen. It
     * never yields GridViewSet, and callers still have to call render.
     */
    public void updatePageState()
    {
        if(cloudPhotoOn && photos.size() == 0){
            pageState  = PageState.EmptyPageOpen;
        }else if(!cloudPhotoOn && photos.size() == 0){
            pageState  = PageState.EmptyPageClose;
        }else{
            pageState = PageState.GridViewShow;
        }
    }

    /**
     * Restarts paging from 0 so the first page loads. The result goes to CloudAlbumLoadCallback
     * rather than to a grid callback.
     */
    public void loadCloudPhotos()
    {
        lastCloudPhotoStamp = 0L;
        CloudAlbumDataManager.fetchCloudPhotos(babyId, lastCloudPhotoStamp, new CloudAlbumLoadCallback(this));
    }

    /**
     * Sends the selection as it stands at the moment of the tap; the refresh callback handles the
     * outcome.
     */
    public void uploadSelectedPhotos()
    {
        CloudAlbumDataManager.uploadPhotos(babyId, selectedPhotos,new CloudAlbumRefreshCallback(this));
    }

    /**
     * Returns false when external storage is not mounted or when any step throws. Otherwise it
     * copies the response body to path in 2048-byte reads until end of stream, closes the streams
     * and the connection, and posts a runnable with the file's absolute path to mainHandler.
     * Android forbids network calls on the main thread, so this must be called from a background
     * thread.
     */
    public boolean downloadFile(String urlStr, String path)
    {
        try
        {
            if(!Environment.getExternalStorageState().equals("mounted"))
                return false;
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            int fileSize = conn.getContentLength();
            InputStream inStream = conn.getInputStream();
            File file = new File(path);
            FileOutputStream outStream = new FileOutputStream(file);
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inStream);
            byte buffer[] = new byte[2048];
            int len = 0;
            int total = 0;
            while((len = bufferedInputStream.read(buffer)) != -1)
            {
                outStream.write(buffer, 0, len);
                total += len;
            }
            if(outStream != null)
                outStream.close();
            if(bufferedInputStream != null)
                bufferedInputStream.close();
            if(inStream != null)
                inStream.close();
            if(conn != null)
                conn.disconnect();
            String absPath = file.getAbsolutePath();
            mainHandler.post(new CloudAlbumToastRunnable(this, absPath));
            return true;
        }
        catch(Exception e) {
            return false;
        }
    }

    /**
     * True as soon as one selected item has type 1, the same type the click reporting counts as
     * video.
     */
    public boolean hasVideoSelected()
    {
        for(GalleryImage galleryImage : selectedPhotos){
            if(galleryImage.type == 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first photo whose path equals the given one; if none match, the list is
     * unchanged. The removal happens after the loop has broken out, so the list is never modified
     * while it is being iterated.
     */
    public void removePhotoByPath(String path)
    {
        GalleryImage removePhoto = null;
        for(GalleryImage photo : photos)
            if(photo.path.equals(path)){
                removePhoto = photo;
                break;
            }
        if(removePhoto != null)
            photos.remove(removePhoto);
    }
}
