/*
 * Declares the page contract: render an image file, report its path, treat that file's existence
 * as generated, and delete it to force a redraw.
 */
package cc.clip.make.preview.book.page;

import android.content.Context;
import android.graphics.Canvas;

import cc.clip.product.model.Page;
import cc.clip.product.model.VideoBook;

import java.io.IOException;

public abstract class BasePage extends Page {
	public abstract String getImagePath();

	public abstract boolean isGenerated();

	public abstract void render(Context context, VideoBook.CoverColor coverColor) throws IOException;

	public abstract void deleteImage();

	/**
	 * Passes the fixed 1000×1000 size that matches every canvas these pages create.
	 */
	protected final void drawSideShadow(Context context, Canvas canvas, VideoBook.Side side) {
		super.drawShadow(context, canvas, 1000, 1000, side);
	}
}
