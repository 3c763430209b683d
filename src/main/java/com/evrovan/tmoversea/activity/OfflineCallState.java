package com.evrovan.tmoversea.activity;

/**
 * Where an incoming call that came while the app was offline stands: waiting for the call itself,
 * to be accepted as soon as it arrives, or accepted.
 */
public enum OfflineCallState {
    offlineInCallWait,
    offlineInCallsetAutoAccept,
    offlineInCallAccepted
}
