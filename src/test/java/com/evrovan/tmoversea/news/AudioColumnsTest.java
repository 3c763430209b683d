package com.evrovan.tmoversea.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.NewsColumnListActivity;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Audio news columns (issue 26, job 76): the columns the backend stand-in has, as a watch's list.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioColumnsTest {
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
    public void theColumnListShowsTheServersColumns() throws Exception {
        AppPreferences.getInstance().putString("token", backend.accounts.newToken(backend.accounts.add("13800138000", "x")));
        backend.news.addColumn("Bedtime", "Short stories");
        final NewsColumnListActivity columns = Robolectric.buildActivity(NewsColumnListActivity.class,
                new Intent().putExtra("userid", "watch1")).setup().get();

        final ListView list = (ListView) columns.findViewById(R.id.listView);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Bedtime", ((TextView) row.findViewById(R.id.column_title_view)).getText().toString());
    }
}
