package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.bean.AllUserInfo;
import com.evrovan.tmoversea.bean.UserInfo;
import com.evrovan.tmoversea.paths.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A group notice that a watch's number changed (editPhone) opens this dialog for the watch the
 * family has; a watch no longer in the family closes it at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeDialogActivityTest {

    private PhoneChangeDialogActivity open(String ext) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneChangeDialogActivity.class);
        intent.putExtra("ext", ext);
        return Robolectric.buildActivity(PhoneChangeDialogActivity.class, intent).setup().get();
    }

    @Test
    public void namesTheWatchAndItsNewNumber() {
        AppContextLike.init(RuntimeEnvironment.getApplication());
        AppGlobals.currentUserInfo = new AllUserInfo();
        AppGlobals.currentUserInfo.members = new ArrayList<>();
        UserInfo.Member watch = new UserInfo.Member();
        watch.user_id = "42";
        watch.name = "Tom";
        AppGlobals.currentUserInfo.members.add(watch);

        PhoneChangeDialogActivity dialog = open("{\"new_phone\":\"13900000000\",\"baby_id\":42}");
        String text = ((TextView) dialog.findViewById(R.id.msg_text)).getText().toString();
        assertTrue(text, text.contains("Tom") && text.contains("13900000000"));

        assertTrue(open("{\"new_phone\":\"13900000000\",\"baby_id\":43}").isFinishing());
    }
}
