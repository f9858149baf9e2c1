/*
 * Makes a TextureView draggable and pinch-scalable inside its parent by building a
 * scale-then-translate Matrix from TransformState and passing it to setTransform. applyConf must
 * run after layout. It sizes videoBounds from the parent's measured size and builds the transform
 * from an IPhotoConf, and before that onTouchEvent passes every event to TextureView.
 * Single-finger moves shift the translation and snap it to nearby bounds edges, and the
 * ScaleGestureDetector rescales around the content's centre. On finger up the callback gets the
 * offset and size as fractions of the bounds, and saved state keeps only the four transform
 * numbers.
 */
package cc.clip.make.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import cc.clip.make.model.IPhotoConf;

/**
 * TextureView the user drags and pinch-scales over its parent. Until applyConf sets transform and
 * the bounds, touches go to TextureView and no callbacks fire.
 */
public class MovableTextureView extends TextureView {

	/**
	 * Pointer position from the previous event; each move measures its delta from here and then
	 * resets it, so drags add up step by step instead of being measured from the gesture start.
	 */
	private PointF touchDown;
	/**
	 * Parent-sized rectangle that snapping and the fraction getters measure against; it stays
	 * empty until applyConf, and that keeps touch handling disabled.
	 */
	private  RectF videoBounds;
	private boolean movable;
	/**
	 * Null until applyConf or a state restore; the touch path, the getters and the scale listener
	 * all dereference it.
	 */
	private TransformState transform;
	private ScaleGestureDetector scaleDetector;

	/**
	 * Read order in the Parcel constructor must match write order in writeToParcel, because the
	 * four floats carry no keys.
	 */
	private static class SavedState extends BaseSavedState {

		float scaleX;
		float scaleY;
		float transX;
		float transY;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);

			scaleX = in.readFloat();
			scaleY = in.readFloat();
			transX = in.readFloat();
			transY = in.readFloat();
		}

		@Override public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);

			out.writeFloat(scaleX);
			out.writeFloat(scaleY);
			out.writeFloat(transX);
			out.writeFloat(transY);
		}

		public static final Parcelable.Creator<SavedState> CREATOR
				= new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	/**
	 * onPointChanged and onScaleChanged both report against videoBounds: the translation offset
	 * divided by bounds size, and the scaled content size divided by bounds size.
	 */
	public interface TransformCallback {

		/**
		 *
		 * @param point 视频开始剪切的坐标界点所占视频的百分比
		 */
		void onPointChanged(PointF point);
		void onScaleChanged(float widthScale, float heightScale);
		void onEnd();

	}


	/**
	 * Pixel threshold: only a move shorter than this on an axis may snap to a bounds edge.
	 */
	private static final float mCutBuffer = 3.0f;
	/**
	 * A per-event jump larger than this on either axis is dropped; despite the name it is used
	 * only for drags.
	 */
	private static final float mMaxZoomBuffer = 100.0f;

	private final class TransformState {

		public float scaleY = 1.0f;
		public float scaleX = 1.0f;
		private Matrix matrix;
		public PointF translation;

		private TransformState() {
			this.matrix = new Matrix();
			this.translation = new PointF(0, 0);
		}

		/**
		 * Scale comes first and translation after, so translation is the on-screen top-left of the
		 * scaled content; the same Matrix is reset and reused on every call.
		 */
		public Matrix toMatrix() {
			matrix.reset();
			matrix.setScale(transform.scaleX, transform.scaleY);
			matrix.postTranslate(transform.translation.x, transform.translation.y);
			return matrix;
		}
	}

	/**
	 * No-op default so gesture code can call it without null checks; setCallback ignores null so
	 * this field never becomes null.
	 */
	private TransformCallback callback = new TransformCallback() {
		@Override
		public final void onPointChanged(final PointF point) {}
		@Override
		public final void onScaleChanged(final float widthScale, final float heightScale) {}
		@Override
		public final void onEnd() {}
	};

	public MovableTextureView(Context context) {
		super(context);
		initialize();
	}

	public MovableTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public MovableTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize();
	}

	private void initialize() {
		movable = true;
		touchDown = new PointF();

		// The view is not yet measured during construction, so this rect is empty and touches stay
		// with TextureView until applyConf replaces it.
		videoBounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());

		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());

		// Non-opaque so the parent shows through wherever the transformed content does not cover
		// the view.
		setOpaque(false);
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// A restored transform has no bounds until applyConf, and the callbacks divide by them.
		if (!movable || transform == null || videoBounds.isEmpty()) {
			return super.onTouchEvent(event);
		}
		// Masking removes the pointer index, so a second finger's down event matches
		// ACTION_POINTER_DOWN.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchDown.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// newX minus the old translation is just xMove, so xDelta is finger travel since
				// the last event: translation 40, last x 100 and current x 130 give newX 70 and
				// xDelta 30.
				final float xMove = event.getX() - touchDown.x;
				float newX = transform.translation.x + xMove;
				final float yMove = event.getY() - touchDown.y;
				float newY = transform.translation.y + yMove;
				//限制移动幅度，移动距离超过100 则忽略本次移动
				final float xDelta = Math.abs(newX - transform.translation.x);
				final float yDelta = Math.abs(newY - transform.translation.y);
				// A rejected jump still moves touchDown to this event, so the next move is measured
				// from here.
				if (xDelta > mMaxZoomBuffer || yDelta > mMaxZoomBuffer) {
					touchDown.set(event.getX(), event.getY());
					break;
				}

				//限制移动, 防止手机触漂
				if (xDelta < mCutBuffer && Math.abs(videoBounds.left - newX) < 5.0f) {
					newX = videoBounds.left;
				}
				if (yDelta < mCutBuffer && Math.abs(videoBounds.top - newY) < 5.0f) {
					newY = videoBounds.top;
				}

				// These far-edge checks run after the left and top checks, so when both edges are
				// within 5 px the right or bottom snap wins.
				if (xDelta < mCutBuffer && Math.abs(videoBounds.right - (newX + getScaledWidth())) < 5.0f) {
					newX = videoBounds.right - getScaledWidth();
				}

				if (yDelta < mCutBuffer && Math.abs(videoBounds.bottom - (newY + getScaledHeight())) < 5.0f) {
					newY = videoBounds.bottom - getScaledHeight();
				}

				// Reset only after a move is accepted, so the next delta starts from the point
				// that was just applied.
				touchDown.set(event.getX(), event.getY());
				transform.translation.set(newX, newY);
				applyTransform();
				break;
			// Up and cancel fall through to the outside case, so each of the three reports the
			// final position, then scale, then end.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				//TODO 可用于判断点击和滑动事件
			case MotionEvent.ACTION_OUTSIDE:
				callback.onPointChanged(getVideoPointByPercentage());
				callback.onScaleChanged(getVideoWidthScale(), getVideoHeightScale());
				callback.onEnd();
				break;
		}

		// The detector receives every event, including moves already used for dragging, so during
		// a pinch the first pointer's movement also translates the content. Returning true keeps
		// the rest of the gesture coming to this view.
		scaleDetector.onTouchEvent(event);

		return true;
	}

	private void applyTransform() {
		setTransform(transform.toMatrix());
		invalidate();
	}

	public void setCallback(TransformCallback callback) {
		if (callback != null) {
			this.callback = callback;
		}
	}

	/**
	 * Reads measured sizes of this view and of its parent, which must be a View, so it only works
	 * after layout. Example: parent 1080 wide, widthScale 0.5 and view 540 wide give scaleX 1.0.
	 * The point from getPoint is an offset from the bounds' top-left.
	 */
	public final void applyConf(IPhotoConf conf) {
		int width = ((View)getParent()).getMeasuredWidth();
		int height = ((View)getParent()).getMeasuredHeight();
		videoBounds = new RectF(0, 0, width, height);
		transform = new TransformState();
		transform.scaleX = videoBounds.width() * conf.getWidthScale() /(float) getMeasuredWidth();
		transform.scaleY = videoBounds.height() * conf.getHeightScale() /(float) getMeasuredHeight();

		final Point point = conf.getPoint(videoBounds.width(), videoBounds.height());
		transform.translation.set(videoBounds.left + point.x, videoBounds.top + point.y);
		setTransform(transform.toMatrix());

	}

	/**
	 * With bounds 1000 wide and translation.x 250, xPerc is 0.25; it goes below 0 or above 1 when
	 * the content moves past an edge. It divides by the bounds, so applyConf must have run.
	 */
	public PointF getVideoPointByPercentage() {
		final float videoWidth = videoBounds.width();
		final float videoHeight = videoBounds.height();

		final float xDelta = transform.translation.x - videoBounds.left;
		final float yDelta = transform.translation.y - videoBounds.top;

		float xPerc = xDelta / videoWidth;
		float yPerc = yDelta / videoHeight;

		return new PointF(xPerc, yPerc);
	}

	/**
	 * A result of 1.0 means the content exactly fills the parent's height.
	 */
	public float getVideoHeightScale() {
		final float videoHeight = videoBounds.height();

		return getScaledHeight() / videoHeight;
	}

	public float getVideoWidthScale() {
		final float videoWidth = videoBounds.width();

		return getScaledWidth() / videoWidth;
	}

	/**
	 * Measured height times the current scale, which is the content's on-screen height under the
	 * transform.
	 */
	private float getScaledHeight() {
		return getMeasuredHeight() * transform.scaleY;
	}

	private float getScaledWidth() {
		return getMeasuredWidth() * transform.scaleX;
	}

	private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

		@Override
		public final boolean onScale(final ScaleGestureDetector detector) {

			// Both axes use the same factor, so the aspect set by applyConf is kept.
			final float scaleX = transform.scaleX * detector.getScaleFactor();
			final float scaleY = transform.scaleY * detector.getScaleFactor();

			// This runs before the scales are updated, so getScaledWidth still returns the old
			// size. Moving by half the size change keeps the centre fixed: width 500 growing to
			// 600 moves translation.x by -50.
			transform.translation.x += (getScaledWidth() - getMeasuredWidth() * scaleX) / 2.0f;
			transform.translation.y += (getScaledHeight() - getMeasuredHeight() * scaleY) / 2.0f;

			transform.scaleX = scaleX;
			transform.scaleY = scaleY;

			applyTransform();

			return true;
		}

		@Override
		public final boolean onScaleBegin(final ScaleGestureDetector detector) {

			return true;
		}

		@Override
		public final void onScaleEnd(final ScaleGestureDetector detector) {
			// Reports only scale; the position is reported on finger up.
			callback.onScaleChanged(getVideoWidthScale(), getVideoHeightScale());
		}

	}

	/**
	 * With no transform, the plain super state is returned, and onRestoreInstanceState then takes
	 * its non-SavedState branch.
	 */
	@Override protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SavedState savedState = new SavedState(superState);

		final Parcelable newState;
		if (transform != null) {
			savedState.scaleX = transform.scaleX;
			savedState.scaleY = transform.scaleY;
			savedState.transX = transform.translation.x;
			savedState.transY = transform.translation.y;

			newState = savedState;
		} else {
			newState = superState;
		}

		return newState;
	}

	@Override protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());

		// Only the values are restored; touches wait for applyConf, which replaces them.
		transform = new TransformState();
		transform.scaleX = savedState.scaleX;
		transform.scaleY = savedState.scaleY;
		transform.translation.set(savedState.transX, savedState.transY);
	}
}
