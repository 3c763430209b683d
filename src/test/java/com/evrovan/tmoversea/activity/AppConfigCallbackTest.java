package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrovan.tmoversea.bean.ConfigInfoBean;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.BindStatusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigCallbackTest {

    @Test
    public void theConfigAnswerRebuildsTheAddressesAndReplacesTheVersionPart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigInfoBean kept = new ConfigInfoBean();
        kept.androidV.versionCode = "7";
        BindStatusUtil.saveConfigInfo(context, kept);

        BackendServer backend = BackendServer.start();
        try {
            backend.pointAppHere();
            backend.tcpHost = "127.0.0.1";
            backend.tcpPort = 4567;
            backend.offers.release("8.0", 8, "Maps", false, new byte[] {1});
            // what the app reached before the answer: another TCP server
            ApiUrls.tcpPort = 1;
            RequestParams params = new RequestParams();
            params.put("platform", "android");
            new HttpClient().request(ApiUrls.URL_APP_CONFIG, params, new AppConfigCallback(context, ApiUrls.URL_APP_CONFIG));
            for (int i = 0; i < 100 && ApiUrls.tcpPort != 4567; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(4567, ApiUrls.tcpPort);
            // the next start reads the answer's servers and its version, not the one kept before
            BindStatusUtil.refresh(context, "", "");
            ConfigInfoBean cached = BindStatusUtil.getCachedConfig();
            assertEquals("4567", cached.getTcp_port());
            assertEquals("8", cached.androidV.versionCode);
        } finally {
            backend.stop();
        }
    }
}
