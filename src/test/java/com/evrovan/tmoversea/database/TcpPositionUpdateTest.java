package com.evrovan.tmoversea.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.bean.PositionBean;
import com.evrovan.tmoversea.receiver.TcpReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's position from a location packet (LOCATION_UPDATE, as TCPService's handler sends it)
 * is stored, one row per member, and only then passed on to the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpPositionUpdateTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<PositionBean> passedOn = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(PositionDatabase.class);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        broadcasts.registerReceiver(new TcpReceiver(), new IntentFilter("com.evrovan.x1.tcp.action.LOCATION_UPDATE"));
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                passedOn.add((PositionBean) intent.getSerializableExtra("appposition"));
            }
        }, new IntentFilter("com.evrovan.x1.tcp.action.LOCATION_ACTIVITY_UPDATE"));
    }

    private void receive(String latitude) throws Exception {
        PositionBean position = new PositionBean();
        position.user_id = "7";
        position.latitude = latitude;
        position.longitude = "116.4";
        Intent intent = new Intent("com.evrovan.x1.tcp.action.LOCATION_UPDATE");
        intent.putExtra("appposition", position);
        int before = passedOn.size();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        long end = System.currentTimeMillis() + 5000;
        while (passedOn.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void positionStoredThenPassedOn() throws Exception {
        receive("39.9");
        assertEquals("39.9", PositionDatabase.getInstance().getPosition("7").latitude);
        assertEquals(1, passedOn.size());
        assertEquals("39.9", passedOn.get(0).latitude);

        receive("40.1");
        assertEquals("40.1", PositionDatabase.getInstance().getPosition("7").latitude);
        assertEquals(2, passedOn.size());
    }
}
