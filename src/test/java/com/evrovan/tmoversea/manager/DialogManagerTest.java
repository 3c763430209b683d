package com.evrovan.tmoversea.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.evrovan.tmoversea.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogManagerTest {

    @Test
    public void promptNamesTheMemberAndTheFeatureTheWatchLacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserInfo.Member member = new UserInfo.Member();
        member.name = "Lily";

        AlertDialog dialog = DialogManager.getInstance(activity).showPrompt(member, PromptType.sms_upload_switch);
        String text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Lily's watch does not support uploading text messages yet. Update the watch's software to use it.", text);

        dialog = DialogManager.getInstance(activity).showPrompt(null, PromptType.scene_not_support);
        text = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.startsWith("This member's watch does not support this scene"));
    }
}
