/*
 * Stand-in (stubs/): the maker's native AMR audio encoder (an engine with native code, which
 * can't be had here). There is no encoder: encode fails with an IOException, which its caller
 * catches and logs, so a recorded voice is not turned into AMR here.
 */
package com.evrovan.upd.x1.media;

import java.io.File;
import java.io.IOException;

public class AmrEncoder {
    public void encode(File wav, File amr) throws IOException {
        throw new IOException("no AMR encoder here for " + wav.getName());
    }
}
