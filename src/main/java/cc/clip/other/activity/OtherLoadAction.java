package cc.clip.other.activity;

import d.c.b_2;

/**
 * Runs on the main thread when the cache has been cleared: shows the "Clear cache!" toast.
 */
final class OtherLoadAction implements b_2 {
    private final OtherActivity activity;

    OtherLoadAction(OtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void call(Object value) {
        OtherActivity.access$2500(activity);
    }
}
