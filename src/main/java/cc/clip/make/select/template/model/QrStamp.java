/*
 * Stamp for the QR image at a given rectangle, always created with attachProduct false.
 */
package cc.clip.make.select.template.model;

import android.graphics.RectF;

import java.io.File;

public class QrStamp extends Stamp {
    public QrStamp(String id, File imageFile, RectF rectf) {
        super(id, imageFile, rectf, false);
    }
}
