package com.evrovan.tmoversea.dataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.TrackBean;
import com.evrovan.tmoversea.http.ApiClient;
import com.evrovan.tmoversea.http.HttpClient;
import com.evrovan.tmoversea.http.RequestParams;
import com.evrovan.tmoversea.paths.ApiUrls;
import com.evrovan.tmoversea.standin.Accounts;
import com.evrovan.tmoversea.standin.BackendServer;

import org.apache.http.client.HttpResponseException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private BackendServer backend;
    private Context context;

    /** Keeps what a first-commit callback hands to its ResultCallback. */
    static class Outcome implements ResultCallback {
        volatile Object[] success;
        volatile Object[] failure;

        @Override
        public void onSuccess(Object... results) {
            success = results;
        }

        @Override
        public void onFailure(Object... errorInfo) {
            failure = errorInfo;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (success == null && failure == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }

    /** Stores the login where the screens keep it (the app's preferences file). */
    private void saveLogin(String token, String userId) {
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE).edit()
                .putString("token", token).putString("userid", userId).commit();
    }

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void aDataManagersPatchQueryReachesTheServerAndItsCallbackGetsTheParsedPatch() throws Exception {
        Accounts.Account account = backend.accounts.add("13800000010", "secret");
        saveLogin(backend.accounts.newToken(account), account.userId);
        backend.patches.publish(5, "http://127.0.0.1/patch-5");
        Outcome outcome = new Outcome();

        new HotFixHttpManager(context).queryNewPatch("3", outcome);
        outcome.await();

        assertNotNull(outcome.success);
        assertEquals(1, outcome.success[0]);
        assertEquals("http://127.0.0.1/patch-5", outcome.success[1]);
        assertEquals(5, outcome.success[2]);
    }

    @Test
    public void aDataManagersTrackRequestReachesTheServerAndItsCallbackGetsTheTrackBean() throws Exception {
        backend.tracks.add("first", 60);
        long id = backend.tracks.add("second", 90).getLong("id");
        Outcome outcome = new Outcome();

        TrackApi.fetchTrack(context, id, outcome);
        outcome.await();

        TrackBean track = (TrackBean) outcome.success[0];
        assertEquals(id, track.id);
        assertEquals("second", track.title);
        assertEquals(90, track.duration);
    }

    @Test
    public void anEncodedAnswerIsOpenedBeforeTheCallbackParsesIt() throws Exception {
        Accounts.Account account = backend.accounts.add("13800000012", "secret");
        saveLogin(backend.accounts.newToken(account), account.userId);
        backend.patches.publish(2, "http://127.0.0.1/patch-2");
        backend.encodeAnswers = true;
        Outcome outcome = new Outcome();

        new HotFixHttpManager(context).queryNewPatch("2", outcome);
        outcome.await();

        assertNotNull(outcome.success);
        assertEquals(0, outcome.success[0]);
        assertEquals(2, outcome.success[2]);
    }

    @Test
    public void anErrorAnswerReachesTheDataManagersFailurePath() throws Exception {
        Accounts.Account account = backend.accounts.add("13800000011", "secret");
        String token = backend.accounts.newToken(account);
        backend.accounts.expire(token);
        saveLogin(token, account.userId);
        Outcome outcome = new Outcome();

        new HotFixHttpManager(context).queryNewPatch("3", outcome);
        outcome.await();

        assertNull(outcome.success);
        assertEquals(BackendServer.TOKEN_EXPIRED, outcome.failure[0]);
        assertEquals("token expired", outcome.failure[1]);
    }

    @Test
    public void anHttpErrorStatusReachesOnError() throws Exception {
        Outcome missing = new Outcome();
        new HttpClient().send(ApiUrls.USER_INFO + "/nothing", new RequestParams(),
                new DeviceBindStateCallback(context, ApiUrls.USER_INFO, false, missing));
        missing.await();

        assertNotNull(missing.failure);
        assertTrue(missing.failure[0] instanceof HttpResponseException);
        assertEquals(404, ((HttpResponseException) missing.failure[0]).getStatusCode());
    }

    @Test
    public void parametersReachTheServerInTheQueryOfAGetAndTheBodyOfAPost() throws Exception {
        Accounts.Account account = backend.accounts.add("13800000003", "secret");
        RequestParams params = new RequestParams();
        params.put("token", backend.accounts.newToken(account));

        Outcome byGet = new Outcome();
        new HttpClient().send(ApiUrls.USER_INFO, params,
                new DeviceBindStateCallback(context, ApiUrls.USER_INFO, false, byGet));
        byGet.await();
        Outcome byPost = new Outcome();
        new NullErrorHandler().post(context, ApiUrls.USER_INFO, params,
                new DeviceBindStateCallback(context, ApiUrls.USER_INFO, false, byPost));
        byPost.await();

        assertEquals(200, ((JSONObject) byGet.success[0]).getInt("code"));
        assertEquals(200, ((JSONObject) byPost.success[0]).getInt("code"));
    }

    @Test
    public void offlineACachingCallbackAnswersWithTheLastAnswerItKept() throws Exception {
        backend.tracks.add("first", 60);
        backend.tracks.add("second", 90);
        Outcome online = new Outcome();
        TrackApi.fetchTrackPage(context, 1, 10, online);
        online.await();
        assertEquals(2, online.success[0]);
        assertEquals(true, online.success[3]);

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Outcome offline = new Outcome();
        TrackApi.fetchTrackPage(context, 1, 10, offline);

        assertEquals(2, offline.success[0]);
        List<?> kept = (List<?>) offline.success[2];
        assertEquals(2, kept.size());
        assertEquals("second", ((TrackBean) kept.get(1)).title);
        assertEquals(false, offline.success[3]);
    }

    @Test
    public void offlineNothingIsSentAndTheCallbackFails() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        backend.stop();
        Outcome outcome = new Outcome();

        new HttpClient().send(ApiUrls.USER_INFO, new RequestParams(),
                new DeviceBindStateCallback(context, ApiUrls.USER_INFO, false, outcome));

        // Answered at once, without a request.
        assertNotNull(outcome.failure);
        assertTrue(outcome.failure[0] instanceof IOException);
    }

    @Test
    public void aFailedRequestShowsTheApiClientsMessageUnlessItChoosesNone() throws Exception {
        backend.stop();
        Outcome plain = new Outcome();
        new ApiClient().post(context, ApiUrls.USER_INFO, new RequestParams(),
                new ObjectCallbackHandler(context, ApiUrls.USER_INFO, false, plain));
        plain.await();
        assertTrue(plain.failure[0] instanceof IOException);
        assertEquals(context.getString(R.string.http_request_failed), ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Outcome quiet = new Outcome();
        new NullErrorHandler().post(context, ApiUrls.USER_INFO, new RequestParams(),
                new ObjectCallbackHandler(context, ApiUrls.USER_INFO, false, quiet));
        quiet.await();
        assertTrue(quiet.failure[0] instanceof IOException);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
