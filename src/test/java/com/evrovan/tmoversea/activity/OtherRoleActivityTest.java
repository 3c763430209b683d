package com.evrovan.tmoversea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.bean.RoleBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OtherRoleActivityTest {

    @Before
    public void keepRoles() {
        // Written straight into the preference file AppPreferences reads: its singleton keeps the
        // context of the first test's application.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.evrovan.tmoversea", 0).edit().putString("role", "[{\"level\":1,\"role_name\":\"Dad\",\"photo\":\"\"},"
                + "{\"level\":2,\"role_name\":\"Uncle\",\"photo\":\"\"},"
                + "{\"level\":2,\"role_name\":\"Aunt\",\"photo\":\"\"}]").commit();
    }

    private OtherRoleActivity open(String roleName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherRoleActivity.class)
                .putExtra("role_name", roleName);
        return Robolectric.buildActivity(OtherRoleActivity.class, intent).setup().get();
    }

    private static RoleBean returnedRole(Activity screen) {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent().getParcelableExtra("RoleBean");
    }

    @Test
    public void listsTheOtherRolesAndReturnsTheOnePicked() {
        OtherRoleActivity screen = open(null);
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals("Aunt", returnedRole(screen).role_name);
    }

    @Test
    public void backReturnsTheCurrentRolePreselectedByName() {
        OtherRoleActivity screen = open("Uncle");

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        RoleBean role = returnedRole(screen);
        assertEquals("Uncle", role.role_name);
        assertEquals(2, role.level);
    }
}
