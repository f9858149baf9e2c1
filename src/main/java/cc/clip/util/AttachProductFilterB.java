/*
 * Casts each model passed to call to a Stamp and returns its isAttachProduct result; convertVideo
 * uses the one shared instance.
 */
package cc.clip.util;

import cc.clip.make.select.template.model.Stamp;

final class AttachProductFilterB implements d.c.d_2 {
	private static final d.c.d_2 INSTANCE = new AttachProductFilterB();

	static d.c.d_2 getInstance() {
		return INSTANCE;
	}

	private AttachProductFilterB() {
	}

	@Override
	public Object call(Object model) {
		Stamp stamp = (Stamp) model;
		return stamp.isAttachProduct();
	}

}
