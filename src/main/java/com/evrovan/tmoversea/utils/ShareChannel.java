package com.evrovan.tmoversea.utils;

/**
 * Where a news item was shared to, as NewsTracker reports it.
 */
public enum ShareChannel {
    wxsession, wxtimeline, weibo
}
