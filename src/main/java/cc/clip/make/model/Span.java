package cc.clip.make.model;

import java.io.Serializable;

/**
 * A class that represents a span in time.
 */
public class Span implements Serializable, Cloneable {

	/**
	 * 60 000 ms. Only Span.get and the no-argument constructor apply this cap.
	 */
	public static final int MAX_DURATION_MILLIS = 1000 * 60;

	private int mStartMillis;
	private int mEndMillis;

	/**
	 * Creates a span with the given start and stop time.
	 */
	public Span(int startMillis, int endMillis) {
		set(startMillis, endMillis);
	}

	/**
	 * Creates a span from zero to the maximum duration.
	 */
	public Span() {
		mStartMillis = 0;
		mEndMillis = MAX_DURATION_MILLIS;
	}

	/**
	 * The new start and stop time are set.
	 */
	public void set(int startMillis, int endMillis) {
		// Start is not checked against end. getMillis is negative if end comes before start.
		this.mStartMillis = startMillis;
		this.mEndMillis = endMillis;
	}

	/**
	 * Returns the span of the start time.
	 */
	public int getStartMillis() {
		return mStartMillis;
	}

	/**
	 * Sets the start time of the span.
	 */
	public void setStartMillis(int startMillis) {
		this.mStartMillis = startMillis;
	}

	/**
	 * Returns the span of the stop time.
	 */
	public int getEndMillis() {
		return mEndMillis;
	}

	/**
	 * Sets the stop time of this span.
	 */
	public void setEndMillis(int endMillis) {
		this.mEndMillis = endMillis;
	}

	/**
	 * Returns the start time of the span in seconds.
	 */
	public float getStartSeconds() {
		return mStartMillis / 1000f;
	}

	/**
	 * Returns the stop time of the span in seconds.
	 */
	public float getEndSeconds() {
		return mEndMillis / 1000f;
	}

	/**
	 * Returns the time from span start to stop in milliseconds.
	 */
	public int getMillis() {
		return mEndMillis - mStartMillis;
	}

	/**
	 * Returns the time from the start to the end of the span in seconds.
	 */
	public float getSeconds() {
		// This can differ from getMillis()/1000f by float rounding.
		return getEndSeconds() - getStartSeconds();
	}

	/**
	 * Returns a span from 0 to the duration, capped at 60 s. For example, 90 000 gives 0 to 60
	 * 000. Negative durations are not changed.
	 */
	public static Span get(int durationMillis) {
		int endMillis = getDurationInRange(durationMillis);
		return new Span(0, endMillis);
	}

	private static int getDurationInRange(int durationMillis) {
		if (durationMillis > MAX_DURATION_MILLIS) {
			return MAX_DURATION_MILLIS;
		}
		return durationMillis;
	}

	@Override
	public Span clone() {
		Span copyObj = null;
		try {
			// Fields are primitives, so the copy is independent.
			copyObj = (Span) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}

		return copyObj;
	}
}
