/*
 * Stamp that also carries text, gravity, text color and a font path, created with attachProduct
 * true. It is the only stamp here whose canMove returns true, and its setters let the text
 * settings change after construction.
 */
package cc.clip.make.select.template.model;

import android.graphics.RectF;

import java.io.File;
import java.io.Serializable;

public class TextStamp extends Stamp implements Serializable, Cloneable {
    private String mText;
    private int mGravity;
    private int mTextColor;
    private String mFontPath;

    /**
     * Parameter order puts textColor before gravity, the reverse of the field order.
     */
    public TextStamp(String id, File imageFile, String text, int textColor, int gravity, String fontPath, RectF rectf) {
        super(id, imageFile, rectf, true);
        mText = text;
        mGravity = gravity;
        mTextColor = textColor;
        mFontPath = fontPath;
    }

    @Override
    public boolean canMove() {
        return true;
    }

    /**
     * Narrows Stamp.clone so callers get a TextStamp without a cast.
     */
    @Override
    public TextStamp clone() {
        return (TextStamp)super.clone();
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getGravity() {
        return mGravity;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public String getFontPath() {
        return mFontPath;
    }

    public void setFontPath(String fontPath) {
        mFontPath = fontPath;
    }
}
