package com.evrovan.tmoversea.global;

import com.evrovan.tmoversea.paths.AppGlobals;

/**
 * The app-wide state under the name some callers use; it is AppGlobals itself, so
 * GlobalData.currentUserInfo is AppGlobals.currentUserInfo.
 */
public class GlobalData extends AppGlobals {
}
