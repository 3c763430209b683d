package com.evrovan.tmoversea.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.watchpage.WatchPageSupport;
import com.evrovan.tmoversea.activity.BaseActivity;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.CloudAlbumActivity;
import com.evrovan.tmoversea.activity.CloudAlbumUploadModeActivity;
import com.evrovan.tmoversea.activity.GalleryViewActivity;
import com.evrovan.tmoversea.activity.HomeActivity;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.BindPaths;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Jobs 67 and 68 from the start (the launcher, a login through the stand-in, the watch page): the
 * cloud album as the watch page's function grid opens it shows the photos the watch uploaded
 * (backend stand-in), uploads the chosen ones to the life record and opens one full screen; its
 * upload mode is chosen on its own screen, saved on the server and shown back. The rules after
 * them start the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {
    private String watchId;
    private HomeActivity home;
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private BackendServer backend;
    private Field instance;
    private Object kept;
    private AppPreferences keptData;
    private AppPreferences keptScreens;
    private Context keptContext;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        // the singletons keep the first test's preferences: this test gets its own
        instance = AppPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        kept = instance.get(null);
        instance.set(null, new AppPreferences());
        keptData = BaseDataManager.preferences;
        keptScreens = BaseActivity.dataManager;
        keptContext = BaseDataManager.context;
        BaseDataManager.preferences = BaseActivity.dataManager = AppPreferences.getInstance();
        BaseDataManager.context = app;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
        backend = BackendServer.start();
        backend.pointAppHere();
        // a parent (the profile done) whose family has a watch that keeps a cloud album
        Accounts.Account parent = backend.accounts.add("13900000007", "secret");
        parent.info.put("profile_completed", 1);
        BindPaths.Watch watch = backend.bind.addWatch("T100", "Mia", DeviceModel.T2.getCode());
        backend.bind.found(watch, parent, "mom");
        watchId = watch.userId;
        backend.watch.setFeatures(watchId, new JSONObject().put("cloud_image", 1));
        // a fresh install: no one is signed in
        app.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        instance.set(null, kept);
        BaseDataManager.preferences = keptData;
        BaseActivity.dataManager = keptScreens;
        BaseDataManager.context = keptContext;
    }

    /** Runs the main looper, its clock too, until the condition holds, at most 10 s. */
    static void await(BooleanSupplier condition) throws Exception {
        HealthSupport.await(condition::getAsBoolean);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static GridView grid(Activity album) {
        return album.findViewById(R.id.image_grid);
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(null, position, position);
    }

    static <T extends Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * From the launcher (the first visit logs in with a password set anew through a texted code, up
     * to the home), the watch tab's row of the watch opens its page, and a tap on the cloud album
     * function once the page learnt that the watch keeps one.
     */
    CloudAlbumActivity openAlbumFromTheWatchPage() throws Exception {
        if (home == null) {
            home = Robolectric.buildActivity(HomeActivity.class,
                    HealthSupport.loginFromTheLauncher(backend, "13900000007")).setup().get();
        }
        LinearLayout watches = home.findViewById(R.id.timo_watch_list);
        await(() -> watches.getChildCount() == 1);
        watches.getChildAt(0).findViewById(R.id.timo_watch_row).performClick();
        BasePageFragActivity page = open(shadowOf(home).getNextStartedActivity(), BasePageFragActivity.class);
        GridView functions = page.findViewById(R.id.more_function_grid_view);
        await(() -> functionsOf(functions).contains(FunctionItem.cloudAlbum));
        return tapCloudAlbum(page);
    }

    static List<FunctionItem> functionsOf(GridView functions) {
        List<FunctionItem> items = new ArrayList<FunctionItem>();
        for (int i = 0; i < functions.getCount(); i++) {
            items.add((FunctionItem) functions.getItemAtPosition(i));
        }
        return items;
    }

    static CloudAlbumActivity tapCloudAlbum(Activity page) {
        GridView functions = page.findViewById(R.id.more_function_grid_view);
        int at = -1;
        for (int i = 0; i < functions.getCount(); i++) {
            if (functions.getItemAtPosition(i) == FunctionItem.cloudAlbum) {
                at = i;
            }
        }
        tap(functions, at);
        Intent started = shadowOf(page).getNextStartedActivity();
        return open(started, CloudAlbumActivity.class);
    }

    @Test
    public void theAlbumShowsTheWatchsPhotosUploadsTheChosenOnesAndOpensOne() throws Exception {
        String newest = backend.cloudAlbum.addMedia(watchId, "photo", 3000, 512, "file:///tmp/a.jpg");
        String video = backend.cloudAlbum.addMedia(watchId, "video", 2000, 512, "file:///tmp/b.mp4");
        backend.cloudAlbum.addMedia(watchId, "photo", 1000, 512, "file:///tmp/c.jpg");
        final CloudAlbumActivity album = openAlbumFromTheWatchPage();
        await(() -> grid(album) != null && grid(album).getCount() == 3);
        assertEquals("Used 1.5MB of 1024.0MB", text(album, R.id.storage_text));

        album.findViewById(R.id.right_button).performClick();
        tap(grid(album), 0);
        tap(grid(album), 1);
        assertEquals("Upload 2 photos and videos", text(album, R.id.base_title_text));
        album.findViewById(R.id.upload_button).performClick();
        await(() -> backend.cloudAlbum.uploaded(watchId).size() == 2);
        assertEquals(Arrays.asList(newest, video), backend.cloudAlbum.uploaded(watchId));
        await(() -> grid(album).getCount() == 1);
        assertEquals("Used 0.5MB of 1024.0MB", text(album, R.id.storage_text));
        assertEquals(View.VISIBLE, album.findViewById(R.id.tip_layout).getVisibility());

        tap(grid(album), 0);
        Intent gallery = shadowOf(album).getNextStartedActivity();
        assertEquals(GalleryViewActivity.class.getName(), gallery.getComponent().getClassName());
        List<GalleryImage> shown = (List<GalleryImage>) gallery.getSerializableExtra("Paths");
        assertEquals("file:///tmp/c.jpg", shown.get(0).path);
    }

    @Test
    public void theUploadModeChosenIsSavedAndShownInTheAlbum() throws Exception {
        backend.cloudAlbum.addMedia(watchId, "photo", 1000, 100, "file:///tmp/a.jpg");
        final CloudAlbumActivity album = openAlbumFromTheWatchPage();
        await(() -> grid(album) != null && grid(album).getCount() == 1);
        assertEquals("Upload mode: manual", text(album, R.id.upload_mode_text));

        album.findViewById(R.id.upload_mode_text).performClick();
        Intent request = shadowOf(album).getNextStartedActivity();
        CloudAlbumUploadModeActivity mode = open(request, CloudAlbumUploadModeActivity.class);
        assertEquals(View.VISIBLE, mode.findViewById(R.id.manual_upload_check).getVisibility());
        mode.findViewById(R.id.auto_upload_row).performClick();
        await(() -> backend.cloudAlbum.uploadMode(watchId) == 1);
        assertEquals(View.VISIBLE, mode.findViewById(R.id.auto_upload_check).getVisibility());
        assertEquals(View.GONE, mode.findViewById(R.id.manual_upload_check).getVisibility());

        // Wi-Fi only: the row opens the watch's Wi-Fi page
        mode.findViewById(R.id.wifi_setting_row).performClick();
        Intent wifi = shadowOf(mode).getNextStartedActivity();
        assertEquals("timoSetSaveTrfc", wifi.getStringExtra("BUNDLE_KEY_NAME"));
        assertEquals(watchId, wifi.getBundleExtra("BUNDLE_KEY_ARGS").getString("user_id"));
        mode.findViewById(R.id.back).performClick();
        assertTrue(mode.isFinishing());
        shadowOf(album).receiveResult(request, shadowOf(mode).getResultCode(), shadowOf(mode).getResultIntent());
        assertEquals("Upload mode: automatic", text(album, R.id.upload_mode_text));
    }

    /** An album opened as the grid opens it, once its first page is shown. */
    CloudAlbumActivity openAlbumWith(int photos) throws Exception {
        for (int i = 1; i <= photos; i++) {
            File picture = folder.newFile("p" + i + ".png");
            Files.copy(new File("src/main/res/drawable/album_timo_head.png").toPath(), picture.toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            backend.cloudAlbum.addMedia(watchId, "photo", i * 1000L, 10, "file://" + picture.getAbsolutePath());
        }
        final CloudAlbumActivity album = openAlbumFromTheWatchPage();
        await(() -> grid(album) != null && grid(album).getCount() == Math.min(photos, 20));
        return album;
    }

    @Test
    public void theGridScrolledToItsEndLoadsTheOlderPhotosOnce() throws Exception {
        final CloudAlbumActivity album = openAlbumWith(25);
        for (int visit = 0; visit < 2; visit++) {
            grid(album).setSelection(grid(album).getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            await(() -> grid(album).getCount() == 25);
        }
        List<String> ids = ids(grid(album));
        assertEquals(25, new HashSet<String>(ids).size());
        assertEquals("m1", ids.get(24));
    }

    @Test
    public void anEmptyAlbumSaysWhetherTheBackupIsOn() throws Exception {
        for (boolean on : new boolean[] {true, false}) {
            backend.cloudAlbum.setCloudSwitch(watchId, on);
            final CloudAlbumActivity album = openAlbumFromTheWatchPage();
            // the storage figures come with the album
            await(() -> "Used 0.0MB of 1024.0MB".equals(text(album, R.id.storage_text)));
            final String hint = album.getString(on ? R.string.cloud_album_empty_on : R.string.cloud_album_empty_off);
            await(() -> hint.equals(text(album, R.id.empty_hint)));
            assertEquals(View.GONE, album.findViewById(R.id.grid_container).getVisibility());
            assertEquals(on, album.findViewById(R.id.upload_mode_layout).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void selectAllTogglesAndDoneLeavesTheSelection() throws Exception {
        final CloudAlbumActivity album = openAlbumWith(3);
        album.findViewById(R.id.right_button).performClick();
        assertEquals("Select items", text(album, R.id.base_title_text));
        assertFalse(album.findViewById(R.id.upload_button).isClickable());

        album.findViewById(R.id.title_left_text).performClick();
        assertEquals("Upload 3 photos", text(album, R.id.base_title_text));
        assertEquals("Cancel", text(album, R.id.title_left_text));
        assertTrue(album.findViewById(R.id.save_button).isClickable());
        album.findViewById(R.id.title_left_text).performClick();
        assertEquals("Select items", text(album, R.id.base_title_text));
        assertEquals("Select all", text(album, R.id.title_left_text));

        tap(grid(album), 2);
        album.findViewById(R.id.right_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cloud album", text(album, R.id.base_title_text));
        assertEquals(View.GONE, album.findViewById(R.id.action_buttons).getVisibility());
        assertFalse(((GalleryImage) grid(album).getItemAtPosition(2)).selected);
        album.findViewById(R.id.right_button).performClick();
        assertEquals("Select items", text(album, R.id.base_title_text));
    }

    @Test
    public void uploadingEveryPhotoReloadsTheAlbumAsEmpty() throws Exception {
        final CloudAlbumActivity album = openAlbumWith(2);
        album.findViewById(R.id.right_button).performClick();
        album.findViewById(R.id.title_left_text).performClick();
        album.findViewById(R.id.upload_button).performClick();
        await(() -> album.findViewById(R.id.empty_hint) != null
                && album.getString(R.string.cloud_album_empty_on).equals(text(album, R.id.empty_hint)));
        assertEquals(Arrays.asList("m2", "m1"), backend.cloudAlbum.uploaded(watchId));
        assertEquals(View.GONE, album.findViewById(R.id.grid_container).getVisibility());
        assertEquals("Cloud album", text(album, R.id.base_title_text));
    }

    @Test
    public void savingTheChosenPhotosWritesThemOrSaysThereIsNoRoom() throws Exception {
        final CloudAlbumActivity album = openAlbumWith(2);
        album.findViewById(R.id.right_button).performClick();
        tap(grid(album), 0);
        album.findViewById(R.id.save_button).performClick();
        // no free space on the phone: the run stops before the first photo
        await(() -> shown("0 items saved"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        int before = saved();
        album.findViewById(R.id.save_button).performClick();
        await(() -> album.getString(R.string.upload_success_hint).equals(text(album, R.id.result_text_2)));
        assertEquals(before + 1, saved());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, album.findViewById(R.id.result_layout).getVisibility());
        assertEquals("Cloud album", text(album, R.id.base_title_text));
    }

    @Test
    public void aVideoSavedFromTheGalleryIsNotSavedAsAPhotoToo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // the phone's video folder, as the app's recorder leaves it
        new File(AppGlobals.videoDir).mkdirs();
        // a video served where its cover picture is
        String video = backend.publishFile("v1.mp4",
                Files.readAllBytes(new File("src/main/res/drawable/album_timo_head.png").toPath()));
        backend.cloudAlbum.addMedia(watchId, "video", 1000, 10, video);
        final CloudAlbumActivity album = openAlbumFromTheWatchPage();
        await(() -> grid(album) != null && grid(album).getCount() == 1);
        tap(grid(album), 0);
        final GalleryViewActivity gallery = open(shadowOf(album).getNextStartedActivity(), GalleryViewActivity.class);
        final View page = ((android.view.ViewGroup) gallery.findViewById(R.id.gallery_pager)).getChildAt(0);
        await(() -> page.findViewById(R.id.loading).getVisibility() == View.GONE);

        page.findViewById(R.id.gallery_image).performLongClick();
        Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.view.ViewGroup) ((android.view.ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(gallery.getString(R.string.gallery_saved_at)));
        assertEquals(View.GONE, page.findViewById(R.id.save_prompt_layout).getVisibility());
    }

    /**
     * Job 45 from the start: the album's Wi-Fi-only row opens the watch's Wi-Fi list; a network that
     * needs its password opens its page (handed the network as another activity receives it),
     * where a wrong password is refused and the right one connects the watch; the page's result
     * shows the network saved in the list.
     */
    @Test
    public void aNetworkThatNeedsItsPasswordConnectsWithTheRightOne() throws Exception {
        JSONObject kept = new JSONObject().put("ssid", "Home").put("bssid", "aa:bb").put("passwd_needed", 1)
                .put("passwd", "pw123");
        backend.watch.addWifi(watchId, kept);
        CloudAlbumActivity album = openAlbumFromTheWatchPage();
        album.findViewById(R.id.upload_mode_text).performClick();
        Activity mode = open(shadowOf(album).getNextStartedActivity(), CloudAlbumUploadModeActivity.class);
        mode.findViewById(R.id.wifi_setting_row).performClick();
        BasePageFragActivity wifiList = open(shadowOf(mode).getNextStartedActivity(), BasePageFragActivity.class);
        ListView list = wifiList.findViewById(R.id.search_wifi_list_view);
        await(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int home = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(home, null, list), home, home);
        Intent toNetwork = shadowOf(wifiList).getNextStartedActivityForResult().intent;
        BasePageFragActivity network = open(HealthSupport.throughParcel(toNetwork), BasePageFragActivity.class);
        assertEquals("Home", text(network, R.id.base_title_text));

        ((EditText) network.findViewById(R.id.page_wifi_password)).setText("pw12");
        network.findViewById(R.id.page_wifi_connect).performClick();
        await(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(network.isFinishing());
        ((EditText) network.findViewById(R.id.page_wifi_password)).setText("pw123");
        network.findViewById(R.id.page_wifi_connect).performClick();
        await(network::isFinishing);
        assertEquals(1, kept.getInt("is_available"));
        assertFalse(WatchPageSupport.texts(list.getAdapter().getView(home, null, list)).contains("Saved"));
        shadowOf(wifiList).receiveResult(toNetwork, shadowOf(network).getResultCode(), shadowOf(network).getResultIntent());
        assertTrue(WatchPageSupport.texts(list.getAdapter().getView(home, null, list)).contains("Saved"));
    }

    @Test
    public void aRefusedUploadModeIsPutBack() throws Exception {
        Intent request = new Intent(RuntimeEnvironment.getApplication(), CloudAlbumUploadModeActivity.class)
                .putExtra("baby_Id", watchId).putExtra("uploadMode", 2);
        CloudAlbumUploadModeActivity mode = open(request, CloudAlbumUploadModeActivity.class);
        backend.stop();
        mode.findViewById(R.id.auto_upload_row).performClick();
        await(() -> mode.findViewById(R.id.manual_upload_check).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mode.findViewById(R.id.auto_upload_check).getVisibility());
    }

    @Test
    public void theNoSpaceDialogIsShownAtMostThreeTimesPerWatch() throws Exception {
        backend.cloudAlbum.setTotal(watchId, 5);
        openAlbumWith(1);
        assertTrue(shown(RuntimeEnvironment.getApplication().getString(R.string.no_disk_hint)));
        for (int visit = 2; visit <= 4; visit++) {
            // one more photo each visit: the grid shows it once the album came (and the dialog with it)
            backend.cloudAlbum.addMedia(watchId, "photo", visit * 1000L, 10, "file:///tmp/" + visit + ".jpg");
            final int photos = visit;
            int dialogs = ShadowAlertDialog.getShownDialogs().size();
            final CloudAlbumActivity album = openAlbumFromTheWatchPage();
            await(() -> grid(album) != null && grid(album).getCount() == photos);
            assertEquals(visit <= 3 ? dialogs + 1 : dialogs, ShadowAlertDialog.getShownDialogs().size());
        }
    }

    @Test
    public void photosDeletedInTheGalleryLeaveTheGrid() throws Exception {
        final CloudAlbumActivity album = openAlbumWith(3);
        tap(grid(album), 1);
        Intent request = shadowOf(album).getNextStartedActivity();
        ArrayList<GalleryImage> deleted = new ArrayList<GalleryImage>();
        deleted.add((GalleryImage) grid(album).getItemAtPosition(1));
        shadowOf(album).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("deleteItems", deleted).putExtra("storage_used", ""));
        assertEquals(2, grid(album).getCount());
        assertEquals(Arrays.asList("m3", "m1"), ids(grid(album)));
    }

    static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            ids.add(((GalleryImage) grid.getItemAtPosition(i)).id);
        }
        return ids;
    }

    /** Whether the last dialog shown says this. */
    static boolean shown(String message) {
        Dialog dialog = ShadowAlertDialog.getLatestDialog();
        TextView shown = dialog == null ? null : (TextView) dialog.getWindow().getDecorView().findViewById(R.id.tv_message);
        return shown != null && message.equals(shown.getText().toString());
    }

    static int saved() {
        String[] files = new File(AppGlobals.tangmaoDir).list();
        return files == null ? 0 : files.length;
    }
}
