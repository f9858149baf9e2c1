/*
 * Parse find callback that carries a key from query time to result time, then passes the key, the
 * found objects and any ParseException to CollectionDetailActivity.onCollectionFound for the held
 * activity.
 */
package cc.clip.print.activity;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

final class CollectionQueryCallback implements FindCallback {
	private final CollectionDetailActivity activity;
	private final String key;

	private CollectionQueryCallback(CollectionDetailActivity activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public static FindCallback create(CollectionDetailActivity activity, String key) {
		return new CollectionQueryCallback(activity, key);
	}

	@Override
	public void done(List objects, ParseException e) {
		CollectionDetailActivity.onCollectionFound(activity, key, objects, e);
	}
}
