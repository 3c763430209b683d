package com.evrovan.tmoversea.activity;

/**
 * The video call screen's state: waiting for an answer, connected with video or audio, switched
 * to audio, or one of the ways a call ends.
 */
public enum CallState {
    Waiting,
    LiveVideoing,
    LiveAudioing,
    Convert2AudioCall,
    Convert2LowQuality,
    ConnectTimeOut,
    RejectByTheOtherSide,
    RejectBySelf,
    CancelBySelf,
    CancelByOther,
    HungUp
}
