package com.evrovan.tmoversea.fragment;

/**
 * A map that can look up a place typed by the user and show it.
 */
public interface MapSearchFragment {
    void search(String content);
}
