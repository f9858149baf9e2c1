/*
 * Reports whether any code point of a string, as hex, appears in either of two resource arrays.
 */
package cc.clip.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import cc.clip.R;

public final class EmojiUtils {

	/**
	 * unicode の Emoji に加えて Google 独自コードの Emoji もチェックする。
	 *
	 * @return Emojiが含まれている場合はtrue, 含まれていない場合はfalse
	 */
	public static boolean containsEmoji(Resources res, String text) {
		String[] emojisOfGoogle = res.getStringArray(R.array.google);
		String[] emojisOfUnicode = res.getStringArray(R.array.unicode);
		int index = 0;
		while (index < text.length()) {
			String unicode = "";
			// Advancing by charCount steps over both halves of a surrogate pair, so each emoji
			// outside the BMP is tested once as a whole code point; empty text skips the loop and
			// returns false.
			int codePoint = text.codePointAt(index);
			index += Character.charCount(codePoint);
			int c = (int) codePoint;
			// The hex has no leading zeros, e.g. 'A' gives 41, so array entries must be written
			// the same way, apart from case.
			unicode = Integer.toHexString(c);
			if (TextUtils.isEmpty(unicode)) {
				return false;
			}
			for (String emoji : emojisOfUnicode) {
				if (unicode.compareToIgnoreCase(emoji) == 0) {
					return true;
				}
			}
			for (String emoji : emojisOfGoogle) {
				if (unicode.compareToIgnoreCase(emoji) == 0) {
					return true;
				}
			}
		}
		return false;
	}

	public static void showEmojiError(Context context) {
		new android.support.v7.a.e.a_2(context).b(R.string.error_emoji_msg).a(android.R.string.ok, null).c();
	}
}
