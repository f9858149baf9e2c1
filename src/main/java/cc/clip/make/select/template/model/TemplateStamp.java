/*
 * Stamp for the full template image, created with attachProduct true and, like Stamp, not movable.
 */
package cc.clip.make.select.template.model;

import android.graphics.RectF;

import java.io.File;

public class TemplateStamp extends Stamp {
    public TemplateStamp(String id, File imageFile, RectF rectf) {
        super(id, imageFile, rectf, true);
    }
}
