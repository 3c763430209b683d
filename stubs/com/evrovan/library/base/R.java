/*
 * Stand-in (stubs/): the R class of the maker's "base" library module, whose resources are merged
 * into the app's; its one named resource is the app's resource of the same name.
 */
package com.evrovan.library.base;

public final class R {
    public static final class string {
        public static final int string_0013_1382 = com.evrovan.tmoversea.R.string.string_0013_1382;
    }
}
