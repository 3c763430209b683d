package com.evrovan.tmoversea.activity;

import static com.evrovan.tmoversea.activity.BindFlowSupport.await;
import static com.evrovan.tmoversea.activity.BindFlowSupport.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.dataManager.BaseDataManager;
import com.evrovan.tmoversea.health.HealthSupport;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.utils.AppPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The me tab and the user's own profile page, reached from the launcher through the login: the
 * tab shows the user's icon (job 84); on the page (job 19) the new nickname goes through the name
 * editor to the server and back (and to the family page), a cropped photo is uploaded, saved and shown, a picked portrait
 * becomes the user's role, and the phone row edits the user's number.
 */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {
    @Rule
    public final BindFlowSupport.Backend backend = new BindFlowSupport.Backend();
    private Accounts.Account me;
    private HomeActivity home;

    /** Ann (with the icon), whose family has a watch, logged in from the launcher; the me tab of her home. */
    private HomeActivity openTheMeTab(String icon) throws Exception {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        me = backend.server.accounts.add("13800000601", "secret");
        me.info.put("profile_completed", 1).getJSONObject("profile").put("name", "Ann").put("icon", icon);
        backend.server.bind.found(backend.server.bind.addWatch("T601", "Lily", 1), me, "mom");
        HomeActivity home = open(HomeActivity.class, HealthSupport.loginFromTheLauncher(backend.server, me.mobile));
        ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        return home;
    }

    private ParentsInfoActivity openMyProfile() throws Exception {
        home = openTheMeTab("");
        home.getSupportFragmentManager().findFragmentByTag("i").getView().findViewById(R.id.member_card_layout).performClick();
        return open(ParentsInfoActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** A blue picture, as PNG bytes. */
    private static byte[] bluePicture() {
        Bitmap source = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static boolean showsBlue(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) drawable).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMeTabShowsTheUsersIcon() throws Exception {
        // the server has the user's icon (an earlier upload)
        backend.server.files.put("/files/icon/ann.png", bluePicture());
        HomeActivity home = openTheMeTab(backend.server.baseUrl() + "/files/icon/ann.png");
        ImageView avatar = (ImageView) home.getSupportFragmentManager().findFragmentByTag("i").getView()
                .findViewById(R.id.avatar_view);
        await(() -> showsBlue(avatar));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCroppedPhotoIsUploadedSavedAndShown() throws Exception {
        ParentsInfoActivity screen = openMyProfile();
        screen.findViewById(R.id.avatar).performClick();
        ShadowAlertDialog.getLatestDialog().getWindow().findViewById(R.id.share_copy).performClick();
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(bluePicture());
        }
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent toCrop = shadowOf(screen).getNextStartedActivity();
        Activity crop = open(CropImageActivity.class, toCrop);
        crop.findViewById(R.id.confirm_button).performClick();
        shadowOf(screen).receiveResult(toCrop, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        await(() -> me.info.has("member") && me.info.getJSONObject("member").optString("name").equals("Ann"));
        String url = new JSONObject(me.info.getJSONObject("member").getString("photo")).getString("200x200");
        byte[] cropped = Files.readAllBytes(new File(((Uri) shadowOf(crop).getResultIntent().getParcelableExtra("data")).getPath()).toPath());
        assertArrayEquals(cropped, backend.server.files.get(Uri.parse(url).getPath()));
        await(() -> showsBlue((ImageView) screen.findViewById(R.id.avatar)));
    }

    @Test
    public void aNewNicknameIsSavedAndShown() throws Exception {
        ParentsInfoActivity screen = openMyProfile();
        screen.findViewById(R.id.nickname_row).performClick();
        Intent toEditor = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpdateNickNameActivity.class.getName(), toEditor.getComponent().getClassName());

        UpdateNickNameActivity editor = open(UpdateNickNameActivity.class, toEditor);
        ((EditText) editor.findViewById(R.id.nickname_edit)).setText("Annie");
        editor.findViewById(R.id.save_nickname_button).performClick();
        await(() -> editor.isFinishing());

        shadowOf(screen).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals("Annie", ((TextView) screen.findViewById(R.id.nickname)).getText().toString());
        // the family page, loaded again, shows the new name
        BindFlowSupport.meTab(home).findViewById(R.id.rl_family_manager).performClick();
        FamilyManagerActivity family = open(FamilyManagerActivity.class, BindFlowSupport.awaitNextStarted(home));
        await(() -> FamilyMembersTest.card(family, "Annie") != null);
    }

    /**
     * From the launcher: the me tab's card opens the user's profile; its portrait row opens the
     * portrait page with the main roles, and the picked one is the user's role on the server.
     */
    @Test
    public void aPortraitPickedOnItsPageBecomesTheUsersRole() throws Exception {
        HealthSupport start = new HealthSupport();
        AppPreferences keptData = BaseDataManager.preferences;
        BaseDataManager.preferences = AppPreferences.getInstance();
        try {
            start.account.info.put("profile_completed", 1);
            start.watch.family.getJSONArray("members").getJSONObject(1).put("name", "Ann");
            RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().remove("token").commit();
            HomeActivity home = (HomeActivity) HealthSupport.open(HealthSupport.loginFromTheLauncher(start.backend, "13800000001"));
            ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
            home.findViewById(R.id.member_card_layout).performClick();
            ParentsInfoActivity profile = (ParentsInfoActivity) HealthSupport.open(HealthSupport.next(home));
            profile.findViewById(R.id.portrait_row).performClick();
            Intent toPortraits = shadowOf(profile).getNextStartedActivityForResult().intent;
            Activity portraits = HealthSupport.open(toPortraits);
            ListView list = portraits.findViewById(R.id.page_portrait_list);
            await(() -> list.getAdapter().getCount() == 4);
            assertEquals("Grandpa", list.getAdapter().getItem(2));
            list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
            assertTrue(portraits.isFinishing());

            shadowOf(profile).receiveResult(toPortraits, shadowOf(portraits).getResultCode(), shadowOf(portraits).getResultIntent());
            assertEquals("Grandpa", ((TextView) profile.findViewById(R.id.role_text)).getText().toString());
            await(() -> start.account.info.has("member")
                    && "Grandpa".equals(start.account.info.getJSONObject("member").optString("role_name")));
        } finally {
            BaseDataManager.preferences = keptData;
            start.stop();
        }
    }

    @Test
    public void thePhoneRowEditsTheNumberTheUserLoggedInWith() throws Exception {
        ParentsInfoActivity screen = openMyProfile();
        screen.findViewById(R.id.phone_row).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhoneNumberM1ContactsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me.mobile, next.getStringExtra("PhoneNumber"));
    }
}
