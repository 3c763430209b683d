package com.evrovan.tmoversea.fragment;

/**
 * Told which phrase of the quick-reply list was tapped (outside edit mode).
 */
public interface OnPhraseClickListener {
    void onPhraseClick(int position);
}
