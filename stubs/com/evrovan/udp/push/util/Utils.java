/*
 * Stand-in (stubs/): the text helper of the maker's push SDK, which is not in this tree; only the
 * null-safe emptiness check that the app calls.
 */
package com.evrovan.udp.push.util;

public class Utils {

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
