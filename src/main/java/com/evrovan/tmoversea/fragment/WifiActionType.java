package com.evrovan.tmoversea.fragment;

/**
 * What the Wi-Fi add-or-edit page is opened for, and hands back: add a network or delete it.
 */
enum WifiActionType {
    add,
    del
}
