package com.evrovan.tmoversea.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.evrovan.tmoversea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {

    private final List<String> heard = new ArrayList<String>();

    private CustomDialog open(Activity activity, boolean isOwn) {
        CustomDialog dialog = CustomDialog.show(activity, 7L, isOwn, false, false, activity.getWindow().getDecorView(),
                new OnShareListener() { public void onShare() { heard.add("share"); } },
                new OnRefreshListener() { public void onRefresh() { heard.add("like"); } },
                new ItemAction() { public void onReply() { heard.add("comment"); } },
                new OnDeleteFeedListener() { public void onConfirm() { heard.add("delete"); } },
                new OnConfirmListener() { public void onConfirm() { heard.add("report"); } });
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void authorDeletesAfterConfirmingOthersReportAndLikeFlipsTheBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomDialog mine = open(activity, true);
        assertEquals(View.GONE, mine.findViewById(R.id.feed_action_report).getVisibility());
        mine.findViewById(R.id.feed_action_delete).performClick();
        assertFalse(mine.isShowing());
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("[]", heard.toString());

        mine = open(activity, true);
        mine.findViewById(R.id.feed_action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("[delete]", heard.toString());

        CustomDialog theirs = open(activity, false);
        assertEquals(View.GONE, theirs.findViewById(R.id.feed_action_delete).getVisibility());
        theirs.findViewById(R.id.feed_action_like).performClick();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(theirs.isShowing());
        theirs = open(activity, false);
        theirs.findViewById(R.id.feed_action_report).performClick();
        assertEquals("[delete, like, report]", heard.toString());
    }
}
