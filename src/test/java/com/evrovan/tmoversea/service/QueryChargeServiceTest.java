package com.evrovan.tmoversea.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.QueryChargeBean;
import com.evrovan.tmoversea.database.ChargeRecordDb;
import com.evrovan.tmoversea.database.DbTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QueryChargeServiceTest {

    private QueryChargeBinder binder;

    @Before
    public void setUp() throws Exception {
        DbTestSupport.freshDatabase(ChargeRecordDb.class);
        ChargeRecordDb.getInstance();  // creates the database file the checks below open
        QueryChargeService service = Robolectric.buildService(QueryChargeService.class).create().get();
        binder = (QueryChargeBinder) service.onBind(new Intent());
    }

    private static QueryChargeBean query() {
        QueryChargeBean bean = new QueryChargeBean();
        bean.userId = "42";
        bean.babyId = "7";
        bean.queryType = 1;
        bean.overtime = 60;
        return bean;
    }

    private static Cursor records() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("tmoversea.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return db.rawQuery("select user_id, baby_id, type, query_type, content from charge_record",
                null);
    }

    @Test
    public void unansweredQueryIsRecordedAsTimedOutAfterAMinute() {
        binder.scheduleTimeout(query(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, records().getCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Cursor cursor = records();
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("42", cursor.getString(0));
        assertEquals("7", cursor.getString(1));
        assertEquals(3, cursor.getInt(2));
        assertEquals(1, cursor.getInt(3));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.query_charge_timeout),
                cursor.getString(4));
    }

    @Test
    public void answerBeforeTheMinuteLeavesNoTimeoutRecord() {
        binder.scheduleTimeout(query(), 1);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("com.evrovan.x1.query.action.success"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(0, records().getCount());
    }
}
