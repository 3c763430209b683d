package com.evrovan.tmoversea.storage;

import com.evrovan.tmoversea.paths.AppGlobals;
import com.evrovan.tmoversea.utils.FileUtils;

/**
 * Creates the app's folders on external storage (root, sound, pictures, splash images, videos,
 * update packages, map cache and logs) so later writes find them in place.
 */
public class StorageInitializer {

    public static void init() {
        String[] dirs = {AppGlobals.rootDir, AppGlobals.soundDir, AppGlobals.tangmaoDir,
                AppGlobals.loadingDir, AppGlobals.videoDir, AppGlobals.apkDir,
                AppGlobals.mapCachePath, AppGlobals.logDirectory};
        for (String dir : dirs) {
            FileUtils.ensureDir(dir);
        }
    }
}
