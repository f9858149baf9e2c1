/*
 * Hands every call to CollectionDetailActivity.onActionEvent with the held activity; the passed
 * value is ignored.
 */
package cc.clip.print.activity;

final class CollectionActionCallback implements d.c.b_2 {
	private final CollectionDetailActivity activity;

	CollectionActionCallback(CollectionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void call(Object value) {
		CollectionDetailActivity.onActionEvent(activity);
	}
}
