package com.evrovan.tmoversea.utils;

/**
 * The screen a news share started from, as NewsTracker reports it.
 */
public enum ShareSource {
    main
}
