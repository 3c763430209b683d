package com.evrovan.tmoversea.d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.apache.a.j;
import org.apache.a.l;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogConfiguratorTest {

    @Test
    public void configuredLogWritesTheFileAndTheAndroidLogAndHonoursLoggerLevels() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log/tm.log");
        LogConfigurator configurator = new LogConfigurator();
        configurator.setFileName(file.getPath());
        configurator.setRootLevel(j.f);
        configurator.setLevel("org.apache", j.c);
        configurator.configure();

        l.a(LogConfiguratorTest.class).a("tcp connected");
        org.apache.log4j.Logger.getLogger("org.apache.http").debug("wire bytes");
        org.apache.log4j.Logger.getLogger("org.apache.http").error("handshake failed", new IllegalStateException("x"));

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("tcp connected"));
        assertFalse(text.contains("wire bytes"));
        assertTrue(text.contains("handshake failed"));

        boolean sawInfo = false;
        boolean sawErrorWithThrowable = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(LogConfiguratorTest.class.getName()) && item.type == Log.INFO
                    && item.msg.trim().equals("tcp connected")) {
                sawInfo = true;
            }
            if (item.tag.equals("org.apache.http") && item.type == Log.ERROR && item.throwable != null) {
                sawErrorWithThrowable = true;
            }
        }
        assertTrue(sawInfo);
        assertTrue(sawErrorWithThrowable);
    }
}
