/*
 * Stateless predicate, shared as one instance, that returns true only for QrStamp objects; the
 * greeting card preview uses it to filter a material's stamps.
 */
package cc.clip.make.preview.activity;

import cc.clip.make.select.template.model.QrStamp;

final class StampQrFilter implements d.c.d_2{

	private StampQrFilter(){}

	public static d.c.d_2 getInstance(){
		return instance;
	}

	@Override
	public final Object call(Object stamp) {
		return stamp instanceof QrStamp;
	}

	private static final StampQrFilter instance = new StampQrFilter();
}
