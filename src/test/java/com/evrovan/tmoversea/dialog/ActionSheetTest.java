package com.evrovan.tmoversea.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    @Test
    public void aChoiceReachesTheListenerByIndexAndTheClosingButtonDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> picked = new ArrayList<Integer>();
        ActionSheet sheet = new ActionSheet(activity);
        sheet.setTitle("Cancel");
        sheet.addButtons("Save", "Delete");
        sheet.setItemClickListener(new ActionSheetListener() {
            @Override
            public void onItemClick(int which) {
                picked.add(which);
            }
        });
        sheet.show();

        ViewGroup buttons = (ViewGroup) sheet.findViewById(android.R.id.content);
        ViewGroup sheetView = (ViewGroup) buttons.getChildAt(0);
        assertEquals(3, sheetView.getChildCount());
        assertEquals("Cancel", ((TextView) sheetView.getChildAt(2)).getText().toString());
        sheetView.getChildAt(1).performClick();
        assertFalse(sheet.isShowing());

        sheet.show();
        ((ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(1, picked.size());
        assertEquals(Integer.valueOf(1), picked.get(0));
        assertEquals(sheet, ShadowDialog.getLatestDialog());
    }
}
