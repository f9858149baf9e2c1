/*
 * Wraps the optional tap action that Content.hasTouchEvent tests for.
 */
package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

public class Events implements Serializable {
	private Tap tap;

	public Tap getTap() {
		return tap;
	}

	public void setTap(Tap tap) {
		this.tap = tap;
	}

}
