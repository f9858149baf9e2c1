/*
 * Parse save callback that passes the save's ParseException, if any, to the static
 * CollectionDetailActivity.onCollectionSaved; it holds no activity reference.
 */
package cc.clip.print.activity;

import com.parse.ParseException;
import com.parse.SaveCallback;

final class ParseSaveCallback implements SaveCallback {
	private final String key;

	private ParseSaveCallback(String key) {
		this.key = key;
	}

	public static SaveCallback create(String key) {
		return new ParseSaveCallback(key);
	}

	@Override
	public void done(ParseException caught) {
		CollectionDetailActivity.onCollectionSaved(caught);
	}
}
