package com.evrovan.tmoversea.d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogInitializerTest {

    private static String tmLog() throws Exception {
        File file = new File(AppGlobals.logDirectory, "tm.log");
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void savedLogLinesReachTmLogAndLogcatOnlyWhileStorageHasRoom() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LogInitializer.configure();

        AppUtils.saveLog("no room yet");
        assertFalse(tmLog().contains("no room yet"));

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
        AppUtils.saveLog("TCPService tcp disconnected success");
        org.apache.log4j.Logger.getLogger("org.apache.http").debug("wire bytes");
        org.apache.log4j.Logger.getLogger("org.apache.http").error("handshake failed", new IllegalStateException("x"));

        String text = tmLog();
        assertTrue(text.contains("TCPService tcp disconnected success"));
        assertFalse(text.contains("wire bytes"));
        assertTrue(text.contains("handshake failed"));

        boolean sawLine = false;
        boolean sawErrorWithThrowable = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sawLine |= item.tag.equals(AppLogger.class.getName())
                    && item.msg.trim().equals("TCPService tcp disconnected success");
            sawErrorWithThrowable |= item.tag.equals("org.apache.http") && item.type == Log.ERROR
                    && item.throwable != null;
        }
        assertTrue(sawLine);
        assertTrue(sawErrorWithThrowable);
    }
}
