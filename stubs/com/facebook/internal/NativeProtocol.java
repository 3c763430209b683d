// Stand-in for the Facebook SDK's native-app protocol (a share/sign-in service that can't be had
// here): no Facebook app is on this machine, so no protocol version is available and no platform
// service intent resolves.
package com.facebook.internal;

import android.content.Context;
import android.content.Intent;

public final class NativeProtocol {
    public static final int NO_PROTOCOL_AVAILABLE = -1;
    public static final int PROTOCOL_VERSION_20121101 = 20121101;

    /**
     * The newest protocol version at or above minimumVersion that the installed Facebook app
     * speaks, or NO_PROTOCOL_AVAILABLE.
     */
    public static int getLatestAvailableProtocolVersionForService(int minimumVersion) {
        return NO_PROTOCOL_AVAILABLE;
    }

    /**
     * The intent that reaches the Facebook app's platform service, or null when none resolves.
     */
    public static Intent createPlatformServiceIntent(Context context) {
        return null;
    }
}
