/*
 * Lets the user drag and pinch a picture inside a black frame and reports where it sits relative
 * to bounds. Touch moves and ScaleListener both edit the shared TransformState and then call
 * applyTransform, which turns that state into the image matrix. On touch release or pinch end, the
 * callback gets the position and size as fractions of bounds. transform, bounds and a drawable
 * must be set before the first touch, since every gesture path dereferences them. Only transform
 * is kept in SavedState.
 */
package cc.clip.make.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class MovableImageView extends ImageView {
	public interface MovableImageCallback {
		public void onPointChanged(PointF position);
		public void onScaleChanged(float widthScale, float heightScale);
	}
	
	
	private ScaleGestureDetector scaleDetector;
	private PointF lastTouch;
	
	boolean movable = true;
	
	/**
	 * Scale factors and the pixel offset of the image's top-left corner within the view; matrix is
	 * rebuilt from them on every applyTransform.
	 */
	final class TransformState {
	    public float scaleY = 1.0f;
	    public float scaleX = 1.0f;
	    Matrix matrix = new Matrix();
	    public PointF translation = new PointF(0, 0);
	}
	
	RectF bounds;
	TransformState transform;
	
	/**
	 * No-op default so gesture code can call callback without null checks; setCallback never
	 * stores null here.
	 */
	private MovableImageCallback callback = new MovableImageCallback() {
		@Override
		public void onScaleChanged(float widthScale, float heightScale) {}
		
		@Override
		public void onPointChanged(PointF position) {}
	};
	
	private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			callback.onScaleChanged(getVideoWidthScale(), getVideoHeightScale());
		}
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleX = transform.scaleX * detector.getScaleFactor();
			float scaleY = transform.scaleY * detector.getScaleFactor();
			// getScaledWidth still uses the old scale, so the shift is half the size change and
			// the image grows around its centre. Example: width 100 px going from scale 1.0 to 1.2
			// gives (100 - 120) / 2 = -10, which moves the left edge 10 px left.
			transform.translation.x += (getScaledWidth() - getDefaultImageRect().width() * scaleX) / 2;
			transform.translation.y += (getScaledHeight() - getDefaultImageRect().height() * scaleY) / 2;
			transform.scaleX = scaleX;
			transform.scaleY = scaleY;
			
			applyTransform();
			return true;
		}
		
	}
	
	public MovableImageView(Context context) {
		super(context);
		initialize();
	}
	
	public MovableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}
	
	public MovableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	private void initialize() {
		setBackgroundColor(getResources().getColor(android.R.color.black));
		lastTouch = new PointF();
		
		scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
		setScaleType(ScaleType.MATRIX);
		
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!movable) {
					return false;
				}
				// Masking drops the pointer index, so second-finger actions match none of these
				// cases and reach only the scale detector.
				switch (event.getAction()&MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						lastTouch.set(event.getX(), event.getY());
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_OUTSIDE:
						callback.onPointChanged(getVideoPointByPercentage());
						callback.onScaleChanged(getVideoWidthScale(), getVideoHeightScale());
						break;
					case MotionEvent.ACTION_MOVE:
						float distanceX = event.getX()-lastTouch.x;
				        float newX = transform.translation.x + distanceX;
				        float distanceY = event.getY()-lastTouch.y;
				        float newY = distanceY + transform.translation.y;
				        
				        // These equal the finger movement since the last event, because newX minus
				        // the old translation is just distanceX.
				        float dX = Math.abs(newX - transform.translation.x);
				        float dY = Math.abs(newY - transform.translation.y);
				        
				        // A jump over 100 px in one event is dropped, and the next move is measured from here.
				        if (dX > 100 || dY > 100) {
				            lastTouch.set(event.getX(), event.getY());
				            break;
				        }
				        
				        // Snap to the edges of the bounds when moving slowly close to them
				        if (dX < 3 && Math.abs(bounds.left - newX) < 5) {
				            newX = bounds.left;
				        }
				        if (dY < 3 && Math.abs(bounds.top - newY) < 5) {
				            newY = bounds.top;
				        }
				        if (dX < 3 && Math.abs(bounds.right - (newX + getScaledWidth())) < 5) {
				            newX = bounds.right - getScaledWidth();
				        }
				        if (dY < 3 && Math.abs(bounds.bottom - (newY + getScaledHeight())) < 5) {
				            newY = bounds.bottom -  getScaledHeight();
				        }
				        
				        lastTouch.set(event.getX(), event.getY());
						transform.translation.set(newX, newY);
						applyTransform();
						break;
				}
				
				// The scale detector sees every event, including those handled above, so a pinch
				// and a drag can both change the transform during one move.
				scaleDetector.onTouchEvent(event);
				return true;
			}
		});
	}
	
	public void setMovable(boolean movable) {
		this.movable = movable;
	}
	
	final void applyTransform() {
	    TransformState transformState = this.transform;

	    transformState.matrix.reset();
	    // Scale first, then post-translate, so translation is in view pixels and is not multiplied
	    // by the scale.
	    transformState.matrix.setScale(transform.scaleX, transform.scaleY);
	    transformState.matrix.postTranslate(transform.translation.x, transform.translation.y);
	    setImageMatrix(transformState.matrix);
	    invalidate();
	}
	
	public void setCallback(MovableImageCallback callback) {
		if (callback != null) this.callback = callback;
	}
	
	/**
	 * Rectangle at the origin with the drawable's intrinsic size; every size calculation here goes
	 * through it, so a drawable must be set.
	 */
	RectF getDefaultImageRect() {
	    RectF imageRect = new RectF();
	    imageRect.right = imageRect.left + getDrawable().getIntrinsicWidth();
	    imageRect.bottom = imageRect.top + getDrawable().getIntrinsicHeight();
	    return imageRect;
	}
	
	/**
	 * Example: bounds left 50, width 400 and translation.x 150 give (150 - 50) / 400 = 0.25.
	 */
	public PointF getVideoPointByPercentage() {
		float x = (transform.translation.x - bounds.left)/bounds.width();
		float y = (transform.translation.y - bounds.top)/bounds.height();
		return new PointF(x, y);
	}
	
	public float getVideoHeightScale() {
		return getScaledHeight() / bounds.height();
	}
	
	public float getVideoWidthScale() {
		return getScaledWidth() / bounds.width();
	}
	
	private float getScaledHeight() {
		return getDefaultImageRect().height() * transform.scaleY;
	}
	
	private float getScaledWidth() {
		return getDefaultImageRect().width() * transform.scaleX;
	}
	
	
	private static class SavedState extends BaseSavedState {
		float scaleY, scaleX, translateX, translateY;
		
		public SavedState(Parcelable state) {
			super(state);
		}
		
		public SavedState(Parcel parcel) {
			super(parcel);
			
			// Read in the same order that writeToParcel writes, so the two must change together.
			this.scaleY = parcel.readFloat();
			this.scaleX = parcel.readFloat();
			this.translateX = parcel.readFloat();
			this.translateY = parcel.readFloat();
		}
		
		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			
			out.writeFloat(this.scaleY);
			out.writeFloat(this.scaleX);
			out.writeFloat(this.translateX);
			out.writeFloat(this.translateY);
		}
		
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
			
		};
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		// Without a transform only the framework state is saved, and restore then takes the first
		// branch.
		if (this.transform != null) {
			SavedState savedState = new SavedState(superState);
			savedState.scaleX = this.transform.scaleX;
			savedState.scaleY = this.transform.scaleY;
			savedState.translateX = this.transform.translation.x;
			savedState.translateY = this.transform.translation.y;
			
			return savedState;
		}
		return superState;
	}
	
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			SavedState savedState = (SavedState) state;
			super.onRestoreInstanceState(savedState.getSuperState());
			
			// Only the values are restored; the image matrix is not rebuilt until applyTransform
			// next runs.
			this.transform = new TransformState();
			this.transform.scaleX = savedState.scaleX;
			this.transform.scaleY = savedState.scaleY;
			this.transform.translation.set(savedState.translateX, savedState.translateY);
		}
	}
}
