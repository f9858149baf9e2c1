/*
 * Casts each model passed to call to a Stamp and returns its isAttachProduct result;
 * buildFilterGraph uses the one shared instance.
 */
package cc.clip.util;

import cc.clip.make.select.template.model.Stamp;

final class AttachProductFilterC implements d.c.d_2 {
	private static final d.c.d_2 INSTANCE = new AttachProductFilterC();

	static d.c.d_2 getInstance() {
		return INSTANCE;
	}

	private AttachProductFilterC() {
	}

	@Override
	public Object call(Object model) {
		Stamp stamp = (Stamp) model;
		return stamp.isAttachProduct();
	}

}
