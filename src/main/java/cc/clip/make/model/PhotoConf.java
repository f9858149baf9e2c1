/*
 * Computes how a media item is scaled and placed so it covers a target area inside a view of the
 * given width and height. initSize stores width and height scales as multiples of the view size,
 * and a top-left offset as fractions of it. The scaled-size methods and getPoint turn these back
 * into pixels by multiplying. The Meta constructor narrows the target to the video region from
 * Meta.
 */
package cc.clip.make.model;

import android.graphics.Point;
import android.graphics.PointF;

import cc.clip.make.select.template.model.Meta;

import java.io.Serializable;

public class PhotoConf implements IPhotoConf, Serializable, Cloneable {

	private float mPerPointX;
	private float mPerPointY;
	private float mWidthScale;
	private float mHeightScale;

	public PhotoConf(float perPointX, float perPointY, float widthScale,
			float heightScale) {
		this.mPerPointX = perPointX;
		this.mPerPointY = perPointY;
		this.mWidthScale = widthScale;
		this.mHeightScale = heightScale;
	}

	public PhotoConf(Media media, int width, int height) {
		initSize(media, width, height, width, height, 0, 0);

	}

	public PhotoConf(Media media, int width, int height, Meta meta) {
		// Nonzero meta sizes grow by 8 and positions shift by -4, widening the area 4 pixels per
		// side; zeros fall back to the full view and origin.
		int metaWidth = meta.getVideoWidth() == 0 ? width : meta
				.getVideoWidth() + 8;
		int metaHeight = meta.getVideoHeight() == 0 ? height : meta
				.getVideoHeight() + 8;
		int metaX = meta.getVideoX() == 0 ? 0 : meta.getVideoX() - 4;
		int metaY = meta.getVideoY() == 0 ? 0 : meta.getVideoY() - 4;

		initSize(media, width, height, metaWidth, metaHeight, metaX, metaY);
	}

	public void initSize(Media media, int width, int height, int viewWidth,
			int viewHeight, int metaX, int metaY) {
		// Example: 1000x500 media in a 400x400 view gives rates 0.4 and 0.8, so the else branch
		// sets height scale 1 and width scale 0.8*1000/400=2; x offset is (200-400)/400=-0.5, y
		// offset 0.
		float widthRate = viewWidth / (float) media.getWidth();
		float heightRate = viewHeight / (float) media.getHeight();

		// Scale the media by the larger rate so that it covers the view
		if (widthRate > heightRate) {
			mHeightScale = widthRate * media.getHeight() / height;
			mWidthScale = viewWidth / (float) width;
		} else {
			mHeightScale = viewHeight / (float) height;
			mWidthScale = heightRate * media.getWidth() / width;
		}

		mPerPointX = (viewWidth / 2.0f - (mWidthScale * width / 2.0f) + metaX)
				/ width;
		mPerPointY = (viewHeight / 2.0f - (mHeightScale * height / 2.0f) + metaY)
				/ height;
	}

	@Override
	public void setPointByPercentage(PointF pointF) {
		mPerPointX = pointF.x;
		mPerPointY = pointF.y;
	}

	@Override
	public float getWidthScale() {
		return mWidthScale;
	}

	@Override
	public float getHeightScale() {
		return mHeightScale;
	}

	@Override
	public int getScaledWidth(int width) {
		return (int) (width * mWidthScale);
	}

	@Override
	public int getScaledHeight(int height) {
		return (int) (height * mHeightScale);
	}

	@Override
	public Point getPoint(float x, float y) {
		// Multiplying view width and height by the stored fractions recovers pixel offsets, e.g.
		// 400 * -0.5 = -200.
		return new Point((int) (x * mPerPointX), (int) (y * mPerPointY));
	}

	public Point getScaledSize(int width, int height) {
		return new Point(getScaledWidth(width), getScaledHeight(height));
	}

	@Override
	public void setScale(float widthScale, float heightScale) {
		this.mWidthScale = widthScale;
		this.mHeightScale = heightScale;
	}

	/**
	 * A field copy is complete here since all four fields are primitive floats.
	 */
	@Override
	public PhotoConf clone() {
		PhotoConf copyObj = null;
		try {
			copyObj = (PhotoConf) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}

		return copyObj;
	}
}
