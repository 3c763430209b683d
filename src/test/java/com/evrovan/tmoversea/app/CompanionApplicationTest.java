package com.evrovan.tmoversea.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evrovan.tmoversea.tcp.TCPService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanionApplicationTest {

    /** What the screens take as done before the first one opens. */
    @Test
    public void theManifestsApplicationSetsUpTheContextCrashHandlerAndImageLoader() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CompanionApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppContextLike.getContext());
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(TCPService.class.getName(), org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
    }
}
