package com.evrovan.tmoversea.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evrovan.tmoversea.app.AppContextLike;
import com.evrovan.tmoversea.paths.AppGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * A recorded voice (raw PCM, named by user id and stamp) becomes the AMR file the chat sends:
 * AppUtils.convertVoice wraps it in WAV, encodes it, and leaves only the AMR file; a voice with
 * no samples is not converted.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceConvertTest {

    @Test
    public void recordedVoiceBecomesAnAmrFileOfItsLength() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextLike.init(context);
        context.getSharedPreferences("com.evrovan.tmoversea", Context.MODE_PRIVATE)
                .edit().putString("userid", "42").commit();
        File dir = Files.createTempDirectory("sound").toFile();
        AppGlobals.soundDir = dir.getPath() + File.separator;

        // 1.01 s of 16-bit mono samples at 8000 Hz: 51 frames of 20 ms, the last one partly full
        FileOutputStream pcm = new FileOutputStream(new File(dir, "42_1000.pcm"));
        pcm.write(new byte[8080 * 2]);
        pcm.close();

        assertTrue(AppUtils.convertVoice("1000"));

        byte[] amr = Files.readAllBytes(new File(dir, "42_1000" + AppGlobals.amrIniSuffix).toPath());
        assertArrayEquals("#!AMR\n".getBytes("US-ASCII"), Arrays.copyOf(amr, 6));
        assertEquals(6 + 51, amr.length);
        assertEquals(0x7C, amr[6] & 0xff);
        assertFalse(new File(dir, "42_1000.pcm").exists());
        assertFalse(new File(dir, "42_1000.wav").exists());

        new File(dir, "42_2000.pcm").createNewFile();
        assertFalse(AppUtils.convertVoice("2000"));
        assertFalse(new File(dir, "42_2000" + AppGlobals.amrIniSuffix).exists());
    }
}
