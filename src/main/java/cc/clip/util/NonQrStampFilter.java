package cc.clip.util;

import cc.clip.make.select.template.model.QrStamp;
import cc.clip.make.select.template.model.Stamp;

/**
 * Keeps every stamp that is not a QrStamp; used when adding photo stamp inputs.
 */
final class NonQrStampFilter implements d.c.d_2 {
	private static final d.c.d_2 INSTANCE = new NonQrStampFilter();

	static d.c.d_2 getInstance() {
		return INSTANCE;
	}

	private NonQrStampFilter() {
	}

	@Override
	public Object call(Object model) {
		Stamp stamp = (Stamp) model;
		return !(stamp instanceof QrStamp);
	}
}
