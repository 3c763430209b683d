package com.evrovan.tmoversea;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcePipelineTest {
    @Test
    public void pinnedResourcesResolveThroughTheApk() {
        assertEquals(0x7f030000, R.layout.activity_index);
        assertEquals("TimoOversea", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
