/*
 * Pairs a music time Span with a balance value and can be serialized or copied. clone also copies
 * the Span, so changing the copy's span leaves the original's untouched; a null span stays null.
 */
package cc.clip.make.model;

import java.io.Serializable;

public class MusicConf implements Serializable, Cloneable {

	private Span mSpan;
	private float mBalance;

	public MusicConf(Span span, float balance) {
		this.mSpan = span;
		this.mBalance = balance;
	}

	public Span getSpan() {
		return mSpan;
	}

	public void setSpan(Span span) {
		this.mSpan = span;
	}

	public float getBalance() {
		return mBalance;
	}

	public void setBalance(float balance) {
		this.mBalance = balance;
	}

	@Override
	public MusicConf clone() {
		MusicConf copyObj = null;
		try {
			copyObj = (MusicConf) super.clone();
			if (mSpan == null) {
				copyObj.mSpan = null;
			} else {
				copyObj.mSpan = mSpan.clone();
			}
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}

		// Clone mutable fields
		if (this.mSpan != null) {
			copyObj.mSpan = this.mSpan.clone();
		}
		return copyObj;
	}
}
