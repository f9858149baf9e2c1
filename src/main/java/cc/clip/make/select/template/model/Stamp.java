/*
 * Base stamp: an image file placed at a rectangle, tagged with an id and an attach-product flag,
 * with position and size kept by PhotoConf. The subclasses here differ only in the flag they pass
 * and, for TextStamp, in canMove.
 */
package cc.clip.make.select.template.model;

import android.graphics.RectF;

import cc.clip.make.model.PhotoConf;

import java.io.File;
import java.io.Serializable;

public class Stamp extends PhotoConf implements Serializable, Cloneable {
    public static final String ID_QR = "qr";

    private String mId;
    private File mImageFile;
    private boolean mAttachProduct;

    public Stamp(String id, File imageFile, RectF rectf, boolean attachProduct) {
        // PhotoConf receives left, top, width and height, not right and bottom, so RectF(0, 0, 1,
        // 1) becomes origin 0,0 with size 1 by 1.
        super(rectf.left, rectf.top, rectf.width(), rectf.height());
        mId = id;
        mImageFile = imageFile;
        mAttachProduct = attachProduct;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public File getImageFile() {
        return mImageFile;
    }

    public boolean canMove() {
        return false;
    }

    public boolean isAttachProduct() {
        return mAttachProduct;
    }

    public void setAttachProduct(boolean attachProduct) {
        mAttachProduct = attachProduct;
    }

    @Override
    public Stamp clone() {
        return (Stamp)super.clone();
    }
}
