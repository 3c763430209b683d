package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrovan.tmoversea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private WebActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("JumpType", 2);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUrlTitledByThePageAndLeavesWithOkAfterItsHistory() {
        WebActivity web = open("http://127.0.0.1/ad/page1");
        ShadowWebView page = shadowOf(web.webView);
        assertEquals("http://127.0.0.1/ad/page1", page.getLastLoadedUrl());
        page.getWebChromeClient().onReceivedTitle(web.webView, "Summer offer");
        assertEquals("Summer offer", ((TextView) web.findViewById(R.id.base_title_text)).getText().toString());

        // one page deeper: back returns to the first page and stays
        page.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(web.isFinishing());

        page.setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void theTitleBarBackButtonLeavesWithOkAtOnce() {
        WebActivity web = open("http://127.0.0.1/ad/page1");
        shadowOf(web.webView).setCanGoBack(true);
        TextView back = (TextView) web.findViewById(R.id.title_left_text);
        assertEquals("Back", back.getText().toString());
        back.performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }
}
