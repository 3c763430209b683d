package com.evrovan.tmoversea.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    private final List<String> heard = new ArrayList<String>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private final DialogCallback callback = new DialogCallback() {
        @Override
        public void onConfirm() {
            heard.add("confirm");
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void twoButtonDialogRoutesOkAndCancelToTheCallback() {
        DialogUtils.showStringDialog(activity, "Unbind", "Unbind the watch?", "", "Yes", callback, 0);
        AlertDialog dialog = latest();
        assertEquals("Unbind", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.cancel), ((TextView) dialog.findViewById(R.id.cancel_btn)).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());

        DialogUtils.showResIdDialog(activity, 0, R.string.see_details, 0, 0, callback, 0);
        latest().findViewById(R.id.cancel_btn).performClick();
        assertEquals("[confirm, cancel]", heard.toString());
    }

    @Test
    public void optionsDialogShowsTheAllowedChoicesAndRunsThePickedOne() {
        DialogUtils.showOptionsDialog(activity, new FavorActionCallback() {
            public void onCopy() { heard.add("copy"); }
            public void onShare() { heard.add("share"); }
            public void onDelete() { heard.add("delete"); }
            public void onViewDetail() { heard.add("detail"); }
            public void onCancel() { heard.add("cancel"); }
        }, new byte[] {0, 0, 1, 0, 0});
        AlertDialog dialog = latest();
        assertEquals(View.GONE, dialog.findViewById(R.id.picker_1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.picker_3).getVisibility());
        dialog.findViewById(R.id.picker_3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[delete]", heard.toString());
    }

    @Test
    public void renewalReminderShowsOncePerBucketButKeepsRemindingInTheLastWeek() {
        final List<Dialog> shown = new ArrayList<Dialog>();
        RenewalDialogCallback onShow = new RenewalDialogCallback() {
            @Override
            public void onShow(AlertDialog dialog) {
                shown.add(dialog);
            }
        };
        DeviceBean device = new DeviceBean();
        device.setUser_id("u1");
        device.validDays = 10;

        DialogUtils.showRenewalDialog(activity, device, onShow);
        assertEquals(1, shown.size());
        assertEquals("10" + activity.getString(R.string.days),
                ((TextView) latest().findViewById(R.id.tv_date)).getText().toString());
        latest().findViewById(R.id.tv_process_confirm).performClick();
        DialogUtils.showRenewalDialog(activity, device, onShow);
        assertEquals(1, shown.size());

        device.validDays = 5;
        DialogUtils.showRenewalDialog(activity, device, onShow);
        latest().findViewById(R.id.tv_process_confirm).performClick();
        DialogUtils.showRenewalDialog(activity, device, onShow);
        assertEquals(3, shown.size());
        assertNotSame(shown.get(1), shown.get(2));
        assertSame(shown.get(2), latest());
    }
}
