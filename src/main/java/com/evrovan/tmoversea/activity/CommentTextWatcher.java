package com.evrovan.tmoversea.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The detail screen's send button is enabled only while the comment input holds more than
 * blanks.
 */
class CommentTextWatcher implements TextWatcher {
	final FeedItemDetailActivity activity;

	CommentTextWatcher(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
