package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.ChatContactBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A family member's profile, as a tap on a member of the feedback screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class StrangerProfileActivityTest {

    private StrangerProfileActivity open(String name, String roleName) {
        ChatContactBean.Member member = new ChatContactBean.Member();
        member.name = name;
        member.role_name = roleName;
        member.photo = "{\"100x100\":\"http://127.0.0.1/a.png\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrangerProfileActivity.class);
        intent.putExtra("Member", member);
        intent.putExtra("Type", 0);
        return Robolectric.buildActivity(StrangerProfileActivity.class, intent).setup().get();
    }

    private static String firstRowText(StrangerProfileActivity activity) {
        return ((EditText) activity.findViewById(R.id.first_row).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void theMembersNameShowsAndTheRoleRowStaysHidden() {
        StrangerProfileActivity activity = open("Lin", "Mum");

        assertEquals("Lin", firstRowText(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.second_row).getVisibility());
    }

    @Test
    public void aMemberWithoutANameShowsTheRoleName() {
        assertEquals("Mum", firstRowText(open(" ", "Mum")));
    }
}
