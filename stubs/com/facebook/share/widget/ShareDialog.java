// Stand-in for the Facebook share dialog (a share service that can't be had here): it can show
// content only where the Facebook app's platform is available, which on this machine it never is.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.NativeProtocol;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    /** The request code the dialog's answer comes back with in the activity's onActivityResult. */
    public static final int REQUEST_CODE = 0xface;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(ShareContent<?, ?> content) {
        return content != null && NativeProtocol.getLatestAvailableProtocolVersionForService(
                NativeProtocol.PROTOCOL_VERSION_20121101) != NativeProtocol.NO_PROTOCOL_AVAILABLE;
    }

    /**
     * Opens the Facebook app's platform service for the content; does nothing when it can't be
     * shown.
     */
    public void show(ShareContent<?, ?> content) {
        Intent intent = canShow(content) ? NativeProtocol.createPlatformServiceIntent(activity) : null;
        if (intent != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
