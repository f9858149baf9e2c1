package cc.clip.make.model;

import cc.clip.make.select.template.model.Meta;
import cc.clip.make.select.template.model.Template;

/**
 * Settings of the video of one product: its place in the product frame (as for a photo, inside the
 * template's video box when there is a template), the span cut from the video, the volume, the
 * time of the marker frame, the term the channel is shown, and the size of the converted video.
 */
public class VideoConf extends PhotoConf {

	/**
	 * The long side of the converted video at most. It keeps the frame within H.264 level 2.1,
	 * which MediaConverter asks for.
	 */
	private static final int MAX_VIDEO_LONG_SIDE = 480;

	private Span mSpan;
	private long[] mTerm = new long[2];
	private float mBalance;
	private int mMarkerMillis;
	private int mWidth;
	private int mHeight;

	public VideoConf(Video video, float balance, int productWidth, int productHeight, Template template) {
		// An empty meta places the video over the whole frame.
		super(video, productWidth, productHeight, template == null ? new Meta() : template.getMeta());
		mBalance = balance;
		mSpan = Span.get((int) video.getDuration());
		// The video has the product's shape, so it lies over the print.
		float scale = Math.min(1f, MAX_VIDEO_LONG_SIDE / (float) Math.max(productWidth, productHeight));
		mWidth = Math.round(productWidth * scale / 2) * 2;
		mHeight = Math.round(productHeight * scale / 2) * 2;
	}

	public Span getSpan() {
		return mSpan;
	}

	public void setSpan(Span span) {
		mSpan = span;
	}

	/**
	 * [0] the start and [1] the end of the time the channel is shown, in milliseconds; 0 is unset.
	 */
	public long[] getTerm() {
		return mTerm;
	}

	public void setTerm(long startTerm, long endTerm) {
		mTerm = new long[]{startTerm, endTerm};
	}

	public float getBalance() {
		return mBalance;
	}

	public void setBalance(float balance) {
		mBalance = balance;
	}

	public int getMarkerMillis() {
		return mMarkerMillis;
	}

	public void setMarkerMillis(int markerMillis) {
		mMarkerMillis = markerMillis;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	@Override
	public VideoConf clone() {
		VideoConf copyObj = (VideoConf) super.clone();
		copyObj.mSpan = mSpan == null ? null : mSpan.clone();
		copyObj.mTerm = mTerm.clone();
		return copyObj;
	}
}
