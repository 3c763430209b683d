package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrovan.tmoversea.bean.ConfigInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindStatusUtilTest {

    @Test
    public void theSavedConfigIsWhatTheNextStartReads() {
        Context context = RuntimeEnvironment.getApplication();
        BindStatusUtil.refresh(context, "", "");
        assertNull(BindStatusUtil.getCachedConfig());
        assertNull(BindStatusUtil.getConfigInfo());

        ConfigInfoBean config = new ConfigInfoBean();
        config.setHttp_ip("127.0.0.1");
        config.androidV.versionCode = "42";
        config.androidV.update_required = "1";
        BindStatusUtil.saveConfigInfo(context, config);

        // a new start: nothing in memory, the file answers, the version part included
        BindStatusUtil.refresh(context, "", "");
        ConfigInfoBean cached = BindStatusUtil.getCachedConfig();
        assertEquals("127.0.0.1", cached.getHttp_ip());
        assertEquals("42", cached.androidV.versionCode);
        assertEquals("1", BindStatusUtil.getConfigInfo().androidV.update_required);
    }

    @Test
    public void listsAndMapsNeverSavedReadAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(BindStatusUtil.loadAlarms(context, "family1").isEmpty());
        assertTrue(BindStatusUtil.getFirmwareMap(context, "token1").isEmpty());
    }
}
