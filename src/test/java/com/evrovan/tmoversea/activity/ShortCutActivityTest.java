package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.utils.AppPreferences;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * Job 28: the quick-reply phrases of a watch come from the server into the list (and its cache);
 * a tap returns the phrase; edit mode, a new order and save put that order on the server, while a
 * refused save brings the saved order back.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortCutActivityTest {
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        ChatTestSupport.signIn(backend, "13800000002");
        backend.chatGroups.setPhrases("watch-1", new JSONArray(Arrays.asList("On my way", "Call me", "Dinner!")));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ShortCutActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortCutActivity.class).putExtra("mac", "watch-1");
        ShortCutActivity activity = Robolectric.buildActivity(ShortCutActivity.class, intent).setup().get();
        ChatTestSupport.waitFor(() -> activity.phraseFragment.phrases.size() == 3);
        return activity;
    }

    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.shortcut_phrase_text))
                .getText().toString();
    }

    @Test
    public void showsTheWatchPhrasesAndATapReturnsOne() throws Exception {
        ShortCutActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.common_tab_lv);
        assertEquals("Call me", row(list, 1));
        assertEquals(Arrays.asList("On my way", "Call me", "Dinner!"),
                AppPreferences.getInstance().getShortCuts("watch-1"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("Call me", shadow.getResultIntent().getStringExtra("phrase"));
    }

    @Test
    public void aNewOrderIsSavedOnTheServer() throws Exception {
        ShortCutActivity activity = open();
        activity.findViewById(R.id.right_text).performClick();
        assertTrue(activity.phraseFragment.editMode);
        // the order a drag leaves in the list
        Collections.swap(activity.phraseFragment.phrases, 0, 2);

        activity.findViewById(R.id.right_text).performClick();
        ChatTestSupport.waitFor(() -> !activity.phraseFragment.editMode);

        assertFalse(activity.phraseFragment.editMode);
        assertEquals("[\"Dinner!\",\"Call me\",\"On my way\"]", backend.chatGroups.phrases("watch-1").toString());
        assertEquals(Arrays.asList("Dinner!", "Call me", "On my way"),
                AppPreferences.getInstance().getShortCuts("watch-1"));
    }

    @Test
    public void aRefusedSaveBringsTheSavedOrderBack() throws Exception {
        ShortCutActivity activity = open();
        activity.findViewById(R.id.right_text).performClick();
        Collections.swap(activity.phraseFragment.phrases, 0, 1);
        ChatTestSupport.prefs().edit().putString("token", "expired").commit();

        activity.findViewById(R.id.right_text).performClick();
        ChatTestSupport.waitFor(() -> activity.phraseFragment.phrases.get(0).equals("On my way"));

        assertEquals(Arrays.asList("On my way", "Call me", "Dinner!"), activity.phraseFragment.phrases);
        assertEquals("[\"On my way\",\"Call me\",\"Dinner!\"]", backend.chatGroups.phrases("watch-1").toString());
    }
}
