/*
 * Detects and strips characters found in a fixed character table, testing each UTF-16 char on its
 * own rather than whole code points. The static initializer copies the table into a set once,
 * isEmoji tests membership, containsEmoji stops at the first member found, and filterEmoji
 * rebuilds the string without members.
 */
package com.valvivik.hjcfk.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class EmojiUtil {
	private static final char[] EMOJI_SOFTBANK_TABLE = new char[] { };

	private final static Set<Character> EMOJI_SET = new HashSet<Character>();

	static {
		for (int i = 0; i < EMOJI_SOFTBANK_TABLE.length; i++) {
			EMOJI_SET.add(EMOJI_SOFTBANK_TABLE[i]);

		}

	}

	public static boolean isEmoji(char codePoint) {

		return EMOJI_SET.contains(codePoint);

	}

	public static boolean containsEmoji(String source) {

		for (int i = 0; i < source.length(); i++) {
			if (isEmoji(source.charAt(i))) {
				return true;

			}

		}

		return false;

	}

	public static String filterEmoji(String source) {
		// Null or empty input yields ""; a string with no table characters comes back unchanged.
		if (!TextUtils.isEmpty(source)) {
			if (containsEmoji(source)) {
				StringBuilder buf = null;

				int len = source.length();

				for (int i = 0; i < len; i++) {
					char codePoint = source.charAt(i);

					if (!isEmoji(codePoint)) {
						if (buf == null) {
							buf = new StringBuilder(source.length());
						}

						buf.append(codePoint);
					}
				}

				if (buf != null) {
					if (buf.length() == len) {
						return source;
					} else {
						return buf.toString();
					}
				}
			}
		} else {
			return "";
		}
		return source;

	}
}
