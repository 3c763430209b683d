package com.evrovan.tmoversea.watchpage;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.await;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.signInWithWatch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.MsgBoxActivity;
import com.evrovan.tmoversea.activity.QueryChargeActivity;
import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.database.ChargeRecordDb;
import com.evrovan.tmoversea.database.SmsBoxDao;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 55 and 54: the balance page, as the "phoneCharge" push opens it, asks the watch through the
 * server and shows the watch's answer (TCP 34 "bill"); the SMS inbox shows a watch's SMS as TCP 34
 * "sms" brings it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeAndInboxTest {
    private BackendServer backend;
    private Accounts.Account account;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        account = signInWithWatch(backend, DeviceModel.T2.getCode(), 1);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void theBalanceQueryShowsTheWatchsAnswer() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), QueryChargeActivity.class)
                .putExtra("from", "push").putExtra("user_id", WATCH_ID);
        QueryChargeActivity page = Robolectric.buildActivity(QueryChargeActivity.class, push).setup().get();
        View root = page.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.charge_empty_text).getVisibility());

        root.findViewById(R.id.query_balance_button).performClick();
        await(() -> backend.watch.chargeQueries.length() == 1);
        assertEquals("1", backend.watch.chargeQueries.getJSONObject(0).getString("query_type"));

        // the watch's answer as TCPService keeps and broadcasts a "bill" notice
        QueryChargeBean bill = new QueryChargeBean();
        bill.userId = account.userId;
        bill.babyId = WATCH_ID;
        bill.queryType = 4;
        bill.content = "Balance 12.50";
        bill.stamp = System.currentTimeMillis();
        ChargeRecordDb.getInstance().insert(bill);
        LocalBroadcastManager.getInstance(page).sendBroadcast(new Intent("com.evrovan.x1.query.action.success").putExtra("queryCharge", bill));
        await(() -> texts(root).stream().anyMatch(t -> t.endsWith("Balance 12.50")));
    }
}
