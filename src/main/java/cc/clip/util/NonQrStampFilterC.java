package cc.clip.util;

import cc.clip.make.select.template.model.QrStamp;
import cc.clip.make.select.template.model.Stamp;

/**
 * Keeps every stamp that is not a QrStamp; used when building filter-graph overlays.
 */
final class NonQrStampFilterC implements d.c.d_2 {
	private static final d.c.d_2 INSTANCE = new NonQrStampFilterC();

	static d.c.d_2 getInstance() {
		return INSTANCE;
	}

	private NonQrStampFilterC() {
	}

	@Override
	public Object call(Object model) {
		Stamp stamp = (Stamp) model;
		return !(stamp instanceof QrStamp);
	}
}
