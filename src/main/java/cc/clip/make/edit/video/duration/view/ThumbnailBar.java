/*
 * Horizontal strip of image frames for a video, with a blank margin on each side and frames
 * between them sized so that six fill 90% of the given width. rangeMillis is the time those six
 * frames stand for, so longer clips get more frames and a strip wider than the view. addFrames
 * builds the children and returns the frame count, which loadThumbnails uses to fill children 1
 * through frameCount.
 */
package cc.clip.make.edit.video.duration.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.clip.R;
import cc.clip.make.model.Video;

import java.util.Random;

public class ThumbnailBar extends LinearLayout {

	private int rangeMillis = 60 * 1000;

	public ThumbnailBar(Context context) {
		super(context);
	}
	public ThumbnailBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ThumbnailBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRangeMillis(int rangeMillis) {
		this.rangeMillis = rangeMillis;
	}
	public int getRangeMillis() {
		return rangeMillis;
	}
	public int getOneFrameMillis() {
		// Integer division: the default 60000 ms range gives 10000 ms per frame.
		return rangeMillis / 6;
	}

	private void addFrame(int width, int height, int resId) {
		ImageView image = new ImageView(getContext());
		image.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundResource(resId);
		addView(image);
	}
	
	void setThumbnail(int idx, Bitmap bitmap) {
		((ImageView) getChildAt(idx)).setImageBitmap(bitmap);
	}

	public void loadThumbnails(Video video, int frameCount) {
		for (int i = 0; i < frameCount; i++) {
			// Index i + 1 skips the blank margin at child 0; a 120000 ms clip with 12 frames
			// samples 0, 10000, ..., 110000.
			setThumbnail(i + 1, video.createThumbnail((int) (video.getDuration() / frameCount * i)));
		}
	}
	
	public final int addFrames(int width, int totalMillis, int... resIds) {
		removeAllViews();
		// Clips within the range always get 6 frames; longer ones get one per frame period,
		// rounded up, so 125000 ms with 10000 ms frames gives 13.
		int frameCount = isWithinRange(totalMillis) ? 6 : (int) Math.ceil((float) totalMillis / getOneFrameMillis());
		// Width 1000 gives 150 px frames and a margin of 50, so six frames plus both margins fill
		// exactly 1000 px.
		int imageSize = (int) (0.90 * width / 6);
		addFrame(edgeMargin(width), imageSize, R.drawable.blank);
		Random random = new Random();
		for (float i = 0; i < frameCount - 1; i++) {
			addFrame(imageSize, imageSize, resIds[random.nextInt(1)]);
		}
		if (isWithinRange(totalMillis)) {
			addFrame(imageSize, imageSize, resIds[random.nextInt(1)]);
		} else {
			int oneFrameMillis = getOneFrameMillis();
			// The last frame is cut to the leftover time: 125000 ms leaves 5000 ms, so 5000 * 150
			// / 10000 = 75 px, while an exact multiple such as 130000 yields a full 150 px.
			addFrame(((totalMillis - 1) % oneFrameMillis + 1) * imageSize / oneFrameMillis, imageSize, resIds[random.nextInt(1)]);
		}
		addFrame(edgeMargin(width), imageSize, R.drawable.blank);
		return frameCount;
	}
	
	private boolean isWithinRange(int totalMillis) {
		return totalMillis <= rangeMillis;
	}
	
	public static int edgeMargin(int width) {
		// Half of the 10% not used by frames; 1000 gives (1000 - 900) / 2 = 50.
		return (int) ((width - (width * 0.9)) / 2);
	}
}
