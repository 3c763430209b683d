package com.evrovan.tmoversea.watchpage;

import static com.evrovan.tmoversea.watchpage.WatchPageSupport.WATCH_ID;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.await;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.openWatchPage;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.signInWithWatch;
import static com.evrovan.tmoversea.watchpage.WatchPageSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.activity.BasePageFragActivity;
import com.evrovan.tmoversea.activity.MsgBoxActivity;
import com.evrovan.tmoversea.activity.QueryChargeActivity;
import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.bean.SMSBoxBean;
import com.evrovan.tmoversea.database.ChargeRecordDb;
import com.evrovan.tmoversea.database.DbTestSupport;
import com.evrovan.tmoversea.database.SmsBoxDao;
import com.evrovan.tmoversea.fragment.FunctionItem;
import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.paths.DeviceModel;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.TcpServerStandIn;
import com.evrovan.tmoversea.tcp.TCPService;
import com.evrovan.tmoversea.tcp.TcpConnectionStarter;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 55 and 54: the balance page, as the "phoneCharge" push opens it, asks the watch through the
 * server and shows the watch's answer (TCP 34 "bill"); the SMS inbox, from the watch page's grid,
 * turns the watch's SMS upload on, learns it from the watch's config (TCP 72) and shows a watch's
 * SMS as TCP 34 "sms" brings it; its times, its tip while upload is off, and a refused switch.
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
        DbTestSupport.freshDatabase(SmsBoxDao.class);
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

    @Test
    public void theInboxTurnsTheUploadOnAndShowsTheWatchsSms() throws Exception {
        TcpServerStandIn tcp = new TcpServerStandIn(backend);
        tcp.start();
        tcp.pointAppHere();
        TCPService service = Robolectric.buildService(TCPService.class).create().get();
        try {
            TcpConnectionStarter.connect(service);
            await(() -> tcp.loggedInCount() == 1);

            BasePageFragActivity page = openWatchPage();
            GridView grid = (GridView) page.findViewById(R.id.more_function_grid_view);
            int inbox = FunctionItem.buildItems(DeviceModel.T2.getCode(), AppGlobals.currentUserInfo.deviceBeans.get(0)).indexOf(FunctionItem.smsboxinfo);
            grid.performItemClick(grid.getAdapter().getView(inbox, null, grid), inbox, inbox);
            Intent opened = shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(WATCH_ID, opened.getStringExtra("baby_id"));
            MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, opened).setup().get();
            await(() -> backend.watch.settings(WATCH_ID).optInt("sms_upload_switch") == 1);
            // the watch's config (TCP 72) tells the inbox the upload is on: no more the switch
            View root = box.getWindow().getDecorView();
            await(() -> texts(root).contains(box.getString(R.string.sms_box_empty1)));
            assertEquals(View.GONE, box.findViewById(R.id.switchMsgBtnMsgBox).getVisibility());

            tcp.send(34, new JSONObject().put("notice_type", "sms").put("from_user_id", WATCH_ID)
                    .put("phone", "10086").put("content", "Your balance is 5.00").put("stamp", System.currentTimeMillis()));
            await(() -> texts(root).contains("Your balance is 5.00"));
        } finally {
            TcpConnectionStarter.disconnect(service);
            service.onDestroy();
            tcp.stop();
        }
    }

    @Test
    public void whileUploadIsOffTheInboxTimesItsSmsFiveMinutesApartAndEndsWithATip() throws Exception {
        long start = 1_700_000_000_000L;
        for (int minutes : new int[] {0, 4, 6, 12}) {
            SMSBoxBean sms = new SMSBoxBean();
            sms.user_id = account.userId;
            sms.baby_id = WATCH_ID;
            sms.phone = "10086";
            sms.content = "at " + minutes;
            sms.stamp = start + minutes * 60000L;
            SmsBoxDao.getInstance().insert(sms);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgBoxActivity.class).putExtra("baby_id", WATCH_ID);
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, intent).setup().get();

        ListView list = (ListView) box.findViewById(R.id.contact_listview_MsgBox);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SMSBoxBean) {
                SMSBoxBean sms = (SMSBoxBean) item;
                shown.append(sms.isTipsMessage ? "tip" : sms.content).append(sms.showTimeStamp ? "+time " : " ");
            }
        }
        assertEquals("at 0+time at 4 at 6+time at 12+time tip ", shown.toString());
        assertEquals(View.GONE, box.findViewById(R.id.switchMsgBtnMsgBox).getVisibility());
    }

    @Test
    public void aRefusedUploadSwitchLetsTheUserTryAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgBoxActivity.class).putExtra("baby_id", WATCH_ID);
        MsgBoxActivity box = Robolectric.buildActivity(MsgBoxActivity.class, intent).setup().get();
        await(() -> backend.watch.settings(WATCH_ID).optInt("sms_upload_switch") == 1);
        // upload is off for the watch until it says otherwise, and nothing is stored: the switch shows
        View button = box.findViewById(R.id.switchMsgBtnMsgBox);
        assertEquals(View.VISIBLE, button.getVisibility());

        backend.accounts.expire(account.token);
        button.performClick();
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, box.findViewById(R.id.switchMsgBarMsgBox).getVisibility());
        await(button::isEnabled);
        assertEquals(View.GONE, box.findViewById(R.id.switchMsgBarMsgBox).getVisibility());
    }
}
