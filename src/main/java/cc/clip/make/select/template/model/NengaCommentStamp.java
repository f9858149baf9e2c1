/*
 * Stamp for a Nenga comment image at a given rectangle, always created with attachProduct false.
 */
package cc.clip.make.select.template.model;

import android.graphics.RectF;

import java.io.File;

public class NengaCommentStamp extends Stamp {
    public NengaCommentStamp(String id, File imageFile, RectF rectF) {
        super(id, imageFile, rectF, false);
    }
}
