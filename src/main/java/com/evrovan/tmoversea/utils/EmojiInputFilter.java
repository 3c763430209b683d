/*
 * Rejects text input that is exactly one character from a fixed set of emoji code points, and can
 * notify a listener. The set is built once for all instances.
 */
package com.evrovan.tmoversea.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.HashSet;
import java.util.Set;

public class EmojiInputFilter implements InputFilter {

	private static Set<String> emojiSet = null;

	public EmojiBlockListener listener = null;

	static {
		emojiSet = new HashSet<>();
		addEmojiRange(emojiSet, 0x1F601, 0x1F64F);
		addEmojiRange(emojiSet, 0x2702, 0x27B0);
		addEmojiRange(emojiSet, 0x1F680, 0x1F6C0);
		addEmojiRange(emojiSet, 0x24C2, 0x24C2);
		addEmojiRange(emojiSet, 0x1F100, 0x1F251);
		addEmojiRange(emojiSet, 0x1F600, 0x1F636);
		addEmojiRange(emojiSet, 0x1F681, 0x1F6C5);
		addEmojiRange(emojiSet, 0x1F30D, 0x1F567);
	}

	public EmojiInputFilter() {
	}
	public EmojiInputFilter(EmojiBlockListener listener) {
		this.listener = listener;
	}

	/**
	 * Each code point becomes its own string, as a surrogate pair when it lies above the basic
	 * plane. Overlapping ranges add nothing twice, because the set keeps one copy.
	 */
	private static void addEmojiRange(Set<String> emojiSet, int start, int end) {
		if (emojiSet == null || start > end) {
			return;
		}
		for (; start <= end; ++start) {
			emojiSet.add(new String(new int[] { start }, 0, 1));
		}
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// Only an insert whose whole text is one listed code point is blocked; pasted text mixing
		// emoji with other characters passes unchanged.
		if (emojiSet.contains(source.toString())) {
			if (listener != null) {
				listener.onBlocked();
			}
			// Returning an empty string drops the insert; returning source keeps it as typed.
			return "";
		}
		return source;
	}
}
