package com.evrovan.tmoversea.utils;

/**
 * The native codec wrappers under the name the stats upload uses: they are TextEncoder's
 * (encodeString for the uploaded message).
 */
public class EncodeUtils extends TextEncoder {
}
