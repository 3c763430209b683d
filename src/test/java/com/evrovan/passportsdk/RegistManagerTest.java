package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistManagerTest {

    @Test
    public void passwordFormatRules() {
        RegistManager manager = RegistManager.getInstance(RuntimeEnvironment.getApplication(), "id", "secret");
        RegistManager.FormatCheckType password = RegistManager.FormatCheckType.PASSWORD;
        assertEquals(0, manager.formatCheck(password, "abc123"));
        assertEquals(0, manager.formatCheck(password, "abcdefgh1234567!"));
        assertEquals(RegistManager.FORMAT_EMPTY, manager.formatCheck(password, ""));
        assertEquals(RegistManager.FORMAT_LENGTH, manager.formatCheck(password, "ab12"));
        assertEquals(RegistManager.FORMAT_LENGTH, manager.formatCheck(password, "abcdefgh12345678x"));
        assertEquals(RegistManager.FORMAT_CHARACTERS, manager.formatCheck(password, "abc 123"));
        assertEquals(RegistManager.FORMAT_CHARACTERS, manager.formatCheck(password, "abc\u00e9123"));
        assertEquals("Password must be 6 to 16 characters", manager.getErrorMsg(RegistManager.FORMAT_LENGTH));
    }
}
