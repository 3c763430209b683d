package com.evrovan.tmoversea.dataManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import com.evrovan.tmoversea.activity.ChatTestSupport;
import com.evrovan.tmoversea.standin.BackendServer;
import com.evrovan.tmoversea.standin.ChatGroupPaths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The group request's rules: operate type 1 makes a group from the member list and name and sends
 * no group id; type 2 renames the group and sends no member list; an answer other than 200
 * reaches the caller as a failure with its code.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupModifyRulesTest {
    private BackendServer backend;
    private final Object[][] answer = new Object[1][];
    private final boolean[] failed = new boolean[1];

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        backend.pointAppHere();
        ChatTestSupport.signIn(backend, "13800000004");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void modify(java.util.List<String> members, String name, String id, int type) throws InterruptedException {
        answer[0] = null;
        failed[0] = false;
        ChatHttpManager.modifyChatGroup(members, name, id, type, new ResultCallback() {
            @Override
            public void onSuccess(Object... results) {
                answer[0] = results;
            }

            @Override
            public void onFailure(Object... errorInfo) {
                answer[0] = errorInfo;
                failed[0] = true;
            }
        });
        ChatTestSupport.waitFor(() -> answer[0] != null);
    }

    @Test
    public void typeOneMakesAGroupAndTypeTwoRenamesIt() throws Exception {
        modify(Arrays.asList("7", "8"), "Hiking", "ignored", 1);
        String id = ((JSONObject) answer[0][0]).getJSONObject("data").getString("id");
        ChatGroupPaths.Group group = backend.chatGroups.group(id);
        assertNotNull(group);
        assertEquals("Hiking", group.name);
        assertEquals(Arrays.asList("7", "8"), new java.util.ArrayList<String>(group.members));

        modify(Arrays.asList("9"), "Climbing", id, 2);
        assertEquals("Climbing", group.name);
        // the member list is not sent with a rename
        assertEquals(Arrays.asList("7", "8"), new java.util.ArrayList<String>(group.members));
    }

    @Test
    public void anUnknownGroupIsAFailureWithItsCode() throws Exception {
        modify(null, "Climbing", "nope", 2);
        assertTrue(failed[0]);
        assertEquals(ChatGroupPaths.NO_SUCH_GROUP, answer[0][0]);
    }
}
