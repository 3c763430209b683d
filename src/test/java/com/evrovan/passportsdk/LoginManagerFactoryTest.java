package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.evrovan.passportsdk.entity.UserEntity;
import com.evrovan.tmoversea.http.HttpCallback;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.JsonSuccessCallback;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.standin.BackendServer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The third-party login as far as the passport SDK and the app's HTTP layer take it: the factory
 * makes the provider's login manager, its answer is read by the app's JsonSuccessCallback, and
 * the sgid login it leads to is answered with the app's token.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerFactoryTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void waitFor(Object[] box) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void weChatLoginGivesAnSgidTheServerTurnsIntoAToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserEntity entity = new UserEntity();
        entity.setClientId("YOUR_CLIENT_ID");
        entity.setClientSecret("YOUR_CLIENT_SECRET");
        entity.setWeChatMobileAppId("YOUR_WECHAT_APP_ID");
        entity.setWeChatWapAppId("YOUR_WECHAT_APP_ID");
        ILoginManager manager = LoginManagerFactory.getInstance(context)
                .createLoginManager(context, entity, LoginManagerFactory.ProviderType.WECHAT);

        final Object[] user = new Object[1];
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        manager.login(activity, null, new JsonSuccessCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                user[0] = parseUserInfo(response);
            }
        }, true);
        waitFor(user);
        @SuppressWarnings("unchecked")
        HashMap<String, String> extras = (HashMap<String, String>) user[0];
        assertNotNull(extras);
        assertEquals(extras.get("userid"), LoginManagerFactory.getUserId(context));

        RequestParams params = new RequestParams();
        params.put("device", "android");
        params.put("sgid", extras.get("sgid"));
        params.put("uniqname", extras.get("uniqname"));
        params.put("userid", extras.get("userid"));
        final Object[] answer = new Object[1];
        new HttpClient().request(ApiUrls.LOGIN_BY_SGID, params, new HttpCallback(context, ApiUrls.LOGIN_BY_SGID, false) {
            @Override
            public void onResponse(JSONObject response) {
                answer[0] = response;
            }
        });
        waitFor(answer);

        JSONObject login = (JSONObject) answer[0];
        assertEquals(200, login.getInt("code"));
        assertFalse(login.getJSONObject("data").getString("token").isEmpty());
    }
}
