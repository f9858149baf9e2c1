/*
 * Holds a loaded Typeface together with the path of the font file; both start null and are set
 * independently.
 */
package cc.clip.make.model;

import android.graphics.Typeface;

public class Font {

	private Typeface mTypeface;

	private String mFontPath;

	public Typeface getTypeface() {
		return mTypeface;
	}

	public void setTypeface(Typeface typeface) {
		this.mTypeface = typeface;
	}

	public String getFontPath() {
		return mFontPath;
	}

	public void setFontPath(String fontPath) {
		this.mFontPath = fontPath;
	}

}
