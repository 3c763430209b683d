package com.evrovan.tmoversea.utils;

/**
 * The native codec wrappers under the name AppUtils and the favourites use: they are
 * TextEncoder's (encodeBytes for packets, decodeStringAlt for a favourite's text).
 */
public class NativeCodec extends TextEncoder {
}
