package com.evrovan.tmoversea.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.fragment.FragmentPage;
import com.evrovan.tmoversea.fragment.NewsTabFragment;
import com.evrovan.tmoversea.standin.BackendServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * News (issue 26): the news tab's list and the detail pages it opens, and the audio news columns,
 * with the backend stand-in publishing the items.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theNewsTabListsTheItemsAndATapOpensTheItemsPage() throws Exception {
        long gid = backend.news.add("", "", "Rain tomorrow", "<p>Take an umbrella</p>", "http://news/1");
        backend.news.add("", "tuji", "Kite festival", "", "http://news/2", "http://img/1", "http://img/2", "http://img/3");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewsTabFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        final ListView list = (ListView) host.findViewById(R.id.list_about_news);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
        // newest first: the album, then the text item
        int textRow = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getAdapter().getView(textRow, null, list), textRow, 0);

        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(BasePageFragActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(FragmentPage.teemoNewsNormal.name(), page.getStringExtra("BUNDLE_KEY_NAME"));
        assertEquals(gid, page.getBundleExtra("BUNDLE_KEY_ARGS").getLong("gid"));
    }

    @Test
    public void theTextPageShowsTheItemAndItsRelatedNews() throws Exception {
        backend.news.add("", "", "Older news", "<p>old</p>", "http://news/0");
        long gid = backend.news.add("", "", "Rain tomorrow", "<p>Take an umbrella</p>", "http://news/1");
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        args.putString("type", "");
        final BasePageFragActivity page = Robolectric.buildActivity(BasePageFragActivity.class, new Intent()
                .putExtra("BUNDLE_KEY_NAME", FragmentPage.teemoNewsNormal.name())
                .putExtra("BUNDLE_KEY_ARGS", args)).setup().get();

        final TextView title = (TextView) page.findViewById(R.id.title);
        await(() -> "Rain tomorrow".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_content).getVisibility());
        ListView related = (ListView) page.findViewById(R.id.list_about_news);
        assertEquals(1, related.getAdapter().getCount());
    }

    @Test
    public void theGalleryPageShowsTheCaptionAndOffersItsShareSheet() throws Exception {
        long gid = backend.news.add("", "tuji", "Kite festival", "", "http://news/2", "http://img/1", "http://img/2");
        Bundle args = new Bundle();
        args.putLong("gid", gid);
        args.putString("type", "tuji");
        final BasePageFragActivity page = Robolectric.buildActivity(BasePageFragActivity.class, new Intent()
                .putExtra("BUNDLE_KEY_NAME", FragmentPage.teemoNewsImage.name())
                .putExtra("BUNDLE_KEY_ARGS", args)).setup().get();

        final TextView caption = (TextView) page.findViewById(R.id.text_news_details_description);
        await(() -> caption.getText().toString().startsWith("1/2"));
        page.findViewById(R.id.layout_header_right).performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_share_qzone).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_share_message).getVisibility());
    }
}
