/*
 * Describes where a photo sits in a view: a position stored as fractions of the view size, plus
 * separate width and height scale factors.
 */
package cc.clip.make.model;

import android.graphics.Point;
import android.graphics.PointF;

public interface IPhotoConf {

	public void setPointByPercentage(PointF pointF);

	public void setScale(float widthScale, float heightScale);

	public float getWidthScale();

	public float getHeightScale();

	public int getScaledWidth(int width);

	public int getScaledHeight(int height);

	public Point getPoint(float x, float y);

}
