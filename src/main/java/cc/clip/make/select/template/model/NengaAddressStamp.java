/*
 * Stamp for a Nenga address image at a given rectangle, always created with attachProduct false.
 */
package cc.clip.make.select.template.model;

import android.graphics.RectF;

import java.io.File;

public class NengaAddressStamp extends Stamp {
    public NengaAddressStamp(String id, File imageFile, RectF rectF) {
        super(id, imageFile, rectF, false);
    }
}
