package com.evrovan.tmoversea.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.FenceActivity;
import com.evrovan.tmoversea.activity.LocationActivity;
import com.evrovan.tmoversea.bean.FenceBean;
import com.evrovan.tmoversea.database.FenceDatabase;
import com.evrovan.tmoversea.standin.BackendServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The location map (issue 15): its fence button opens the family's fences as the map stored them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationMapTest {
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

    @Test
    public void theFenceButtonOpensTheStoredFences() {
        FenceBean school = new FenceBean();
        school.setName("School");
        FenceDatabase.getInstance().clearAll();
        FenceDatabase.getInstance().saveAll(Arrays.asList(school));

        LocationActivity map = Robolectric.buildActivity(LocationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        map.findViewById(R.id.btn_fence).performClick();

        Intent next = shadowOf(map).getNextStartedActivity();
        assertEquals(FenceActivity.class.getName(), next.getComponent().getClassName());
        FenceActivity fences = Robolectric.buildActivity(FenceActivity.class, next).setup().get();
        ListView list = (ListView) fences.findViewById(R.id.fence_list);
        // the home fence's row (not set yet) comes first, then the stored fences
        assertEquals("School", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title)).getText().toString());
    }
}
