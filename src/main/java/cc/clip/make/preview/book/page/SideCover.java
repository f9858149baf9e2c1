/*
 * Drawing helpers for inside covers split at x 534.48: one side of that line can be filled with
 * the cover colour, and artwork can be scaled to the left strip's width.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import cc.clip.product.model.VideoBook;

public abstract class SideCover extends BasePage {
	protected final void drawSideColor(Context context, Canvas canvas, VideoBook.Side side, VideoBook.CoverColor coverColor) {
		RectF r = getRectF();
		// The right strip spans x 534.48–1000, so it is 465.52 wide, while the left strip spans
		// 0–534.48.
		r.set(side == VideoBook.Side.RIGHT ? 534.4828f : 0, 0, side == VideoBook.Side.RIGHT ? 1000f : 534.4828f, 1000f);

		Paint paint = getPaint();
		paint.setColor(coverColor.getColor(context));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(r, paint);
	}

	protected final Matrix getSideFitMatrix(int width, int height, boolean keepImageRatio) {
		RectF r = getRectF();
		Matrix m = getMatrix();

		m.reset();
		// The first pass only measures: mapping the source rectangle yields the target width
		// 534.48 for any input width.
		m.setScale(1000f / width * 0.5344828f, 1);
		r.set(0, 0, width, height);
		m.mapRect(r);

		m.reset();
		// This works out to the same factor as x, 534.48 / width, so scaling is uniform; both
		// branches below keep the ratio, and the flag only picks placement.
		m.setScale(1000f / width * 0.5344828f, height / (float) width * r.width() / height);
		r.set(0, 0, width, height);
		m.mapRect(r);


		if (keepImageRatio) {
			m.postTranslate(500 - r.width() / 2, 600);
		} else {
			m.postTranslate(0, 500 - r.height() / 2);
		}
		return m;
	}
}
