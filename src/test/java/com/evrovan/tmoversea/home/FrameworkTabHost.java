package com.evrovan.tmoversea.home;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run, as on a device: Robolectric's default TabHost shadow keeps
 * the tab specs to itself and adds each tab's indicator to the host instead of its TabWidget, so
 * the tab bar has no tab views. These shadows implement nothing, so every call reaches the
 * framework's code. Named in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
