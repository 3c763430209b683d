package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evrovan.tmoversea.app.AppContextLike;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FileAndImageUtilsTest {

    private Application app;
    private File root;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextLike.init(app);
        root = new File(app.getFilesDir(), "t");
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void foldersAreEmptiedOrRemovedAsAskedAndFilesReadBack() throws IOException {
        File nested = new File(root, "a/b/c.txt");
        write(nested, "voice");
        assertArrayEquals("voice".getBytes("UTF-8"), FileUtils.readBytes(nested.getPath()));
        assertNull(FileUtils.readBytes(new File(root, "missing").getPath()));

        File copy = new File(root, "copy/c.txt");
        assertTrue(FileUtils.copyFile(nested, copy));
        assertArrayEquals("voice".getBytes("UTF-8"), FileUtils.readBytes(copy.getPath()));

        FileUtils.deleteFiles(new File(root, "a").getPath(), false, app);
        assertTrue(new File(root, "a").isDirectory());
        assertFalse(new File(root, "a/b").exists());

        write(nested, "again");
        FileUtils.prepareDir(new File(root, "a").getPath(), false);
        assertTrue(nested.exists());
        FileUtils.prepareDir(new File(root, "a").getPath(), true);
        assertFalse(nested.exists());
        assertTrue(new File(root, "a").isDirectory());

        FileUtils.delete(root.getPath());
        assertFalse(root.exists());
    }

    @Test
    public void compressImageKeepsABoundedCopyAndAThumbnail() {
        File source = new File(root, "photo.png");
        assertTrue(ImageUtils.saveBitmap(source.getPath(), Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888)));

        String big = ImageUtils.compressImage(source.getPath(), app, "42");
        assertEquals(FileUtils.getImageDir(app) + File.separator + "42_big.png", big);
        assertTrue(ImageUtils.getImageWidth(big) <= 1280);
        assertEquals(3, ImageUtils.getImageWidth(big) / ImageUtils.getImageHeight(big));
        BitmapFactory.Options thumb = new BitmapFactory.Options();
        thumb.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FileUtils.getImageDir(app) + File.separator + "42.png", thumb);
        assertEquals(200, thumb.outWidth);

        assertEquals("missing.png", ImageUtils.compressImage("missing.png", app, "43"));
    }

    @Test
    public void savedLanguageIsAppliedOverTheSystemOne() {
        assertEquals("", LocaleUtils.getSavedName());
        LocaleUtils.setLanguage(app, Locale.SIMPLIFIED_CHINESE, "zh-Hans");
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().getLocales().get(0));

        LocaleUtils.applyDefaultLocale();
        assertEquals("zh-Hans", LocaleUtils.getSavedName());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().getLocales().get(0));
    }
}
