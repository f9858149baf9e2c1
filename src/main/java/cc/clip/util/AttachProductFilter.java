/*
 * Casts each model passed to call to a Stamp and returns its isAttachProduct result;
 * convertPhotoScaled uses the one shared instance.
 */
package cc.clip.util;

import cc.clip.make.select.template.model.Stamp;

final class AttachProductFilter implements d.c.d_2 {
	private static final d.c.d_2 INSTANCE = new AttachProductFilter();

	static d.c.d_2 getInstance() {
		return INSTANCE;
	}

	private AttachProductFilter() {
	}

	@Override
	public Object call(Object model) {
		Stamp stamp = (Stamp) model;
		return stamp.isAttachProduct();
	}

}
