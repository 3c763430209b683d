package com.evrovan.tmoversea.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.evrovan.tmoversea.bean.social.FeedItemBean;
import com.evrovan.tmoversea.gallery.GalleryImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedDataViewTest {

    @Test
    public void namesShowTheFamilyRole() {
        assertEquals("Lily(Mum)", FeedDataView.formatNameWithRole("Mum", "Lily"));
        assertEquals("Lily", FeedDataView.formatNameWithRole("", "Lily"));
        assertEquals("Mum", FeedDataView.getDisplayName("Mum", "Lily"));
        assertEquals("Lily", FeedDataView.getDisplayName(null, "Lily"));
    }

    @Test
    public void tappingAFeedPictureOpensItsDecodedAddressInTheViewer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        FeedItemBean.Imgs img = new FeedItemBean.Imgs();
        img.photos.small = "http%3A%2F%2Fimg.test%2Fs.jpg";
        img.photos.large = "http%3A%2F%2Fimg.test%2Fl.jpg";
        ImageView view = new ImageView(activity);
        FeedDataView.bindImage(view, img, false, 1.0, 0, new FeedItemBean(), null);
        view.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.evrovan.tmoversea.activity.GalleryViewActivity", started.getComponent().getClassName());
        List<GalleryImage> paths = (List<GalleryImage>) started.getSerializableExtra("Paths");
        assertEquals("http://img.test/l.jpg", paths.get(0).path);
        assertEquals(3, started.getIntExtra("ImageFrom", 0));
    }
}
