/*
 * A stamp image with a scale handle and a delete button that the user can drag, resize and delete
 * once setMovable has run. The whole view moves through onTouchEvent, the scale handle resizes it
 * through ScaleDragListener, and taps on the image and on the delete icon go to ImageTapListener
 * and DeleteTapListener. These share lastTouch and moved, and they report to callback with the
 * image's rectangle in parent coordinates. Before setMovable the handle offset is zero and touches
 * are not handled.
 */
package cc.clip.make.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cc.clip.R;

public class MovableStampView extends RelativeLayout {
	public interface StampCallback {
	    public void onDelete();
	    public void onBoundsChanged(RectF percent);
	    public void onSelect();
	}
	public final class EmptyStampCallback implements StampCallback {
		@Override
		public void onSelect() {}
		
		@Override
		public void onDelete() {}
		
		@Override
		public void onBoundsChanged(RectF percent) {}
		
	}
	
	

	private final class DeleteTapListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            callback.onDelete();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private final class ImageTapListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	callback.onBoundsChanged(getImageRectF());
        	// onSelect fires only when no move event since the last down passed both thresholds in
        	// onTouchEvent.
        	if (!moved) callback.onSelect();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false lets the image's touch listener forward the down to onTouchEvent,
            // which resets moved and records lastTouch for a drag.
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    private final class ScaleDragListener implements GestureDetector.OnGestureListener {
        private float anchorBottom;
        private Point initialSize;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // lastTouch is not updated while scrolling, so every scroll is measured from this
            // down.
            lastTouch.set(e.getRawX(), e.getRawY());
            initialSize = new Point(mImageView.getMeasuredWidth(), mImageView.getMeasuredHeight());
            // The stamp's bottom edge; onScroll pins it here so that resizing grows or shrinks the
            // stamp upward.
            anchorBottom = getY() + getLayoutParams().height;
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float ratio = ((float)initialSize.x)/initialSize.y;
            // Positive when the finger moves up. Example: an image of 200x100 (ratio 2), a finger
            // 20 px higher and a handle offset of 10 give dx 40, an image of 240x120 and a view of
            // 260x130.
            float dy = lastTouch.y - e2.getRawY();
            int dx = (int) (ratio * dy);
            
            Point pt = new Point(initialSize);
            pt.offset(dx, (int) dy);
            
            int handleOffset = getHandleOffset();
            int w = handleOffset * 2 + pt.x;
            int h = handleOffset * 1 + pt.y;
            
            // Requires the image itself to be wider and taller than one offset; smaller sizes are
            // ignored and the view keeps its last size.
            if (w > handleOffset * 3 && h > handleOffset * 2) {
            	ViewGroup.LayoutParams layoutParams = getLayoutParams();
            	layoutParams.width = w;
            	layoutParams.height = h;
            
                setLayoutParams(layoutParams);
            	setY(anchorBottom - layoutParams.height);
            	callback.onBoundsChanged(getImageRectF());
            }
            
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
	private boolean moved;

	@Bind(R.id.image)
	ImageView mImageView;
	
	@Bind(R.id.scale)
	ImageView mScaleImageView;
	
	@Bind(R.id.delete)
    ImageView mDeleteImageView;
	
	private PointF lastTouch;
	private StampCallback callback = new EmptyStampCallback();
	
	private boolean movable;
	
	public MovableStampView(Context context) {
		super(context);
		
		inflate(context, R.layout.view_movable_stamp_layout, this);
		ButterKnife.bind(this);
		
		lastTouch = new PointF();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (movable) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				moved = false;
				lastTouch.set(event.getRawX(), event.getRawY());
				break;
			case MotionEvent.ACTION_UP:
				moved = false;
				callback.onBoundsChanged(getImageRectF());
				break;
			case MotionEvent.ACTION_MOVE:
				// Compared per event, so a purely vertical or horizontal drag never sets moved.
				if (Math.abs(event.getRawX() - lastTouch.x) > 5 && Math.abs(event.getRawY() - lastTouch.y) > 3) {
					moved = true; 
				}
				// Raw screen coordinates are used because the view itself moves, which would shift
				// view-relative event positions.
				float x = event.getRawX()-lastTouch.x;
				float y = event.getRawY()-lastTouch.y;
				
				setX(getX() + x);
				setY(getY() + y);
				lastTouch.set(event.getRawX(), event.getRawY());
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * The image sits inset by the handle offset on the left and top and keeps its measured size.
	 */
	private RectF getImageRectF() {
		float left = getX() + getHandleOffset();
		float top = getY() + getHandleOffset();
		float right = left + mImageView.getMeasuredWidth();
		float bottom = top + mImageView.getMeasuredHeight();
		
		return new RectF(left, top, right, bottom);
	}

	/**
	 * Stored as given; the gesture listeners call it without checks, so it must be non-null.
	 */
	public void setCallback(StampCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Sets both dimensions. Example: 200x100 with offset 10 gives 220x110, leaving room on the
	 * left, right and top. Before setMovable the offset is 0 and the view fits the image only.
	 */
	public void setImageWidth(Point newSize) {
		int handleOffset = getHandleOffset();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(newSize.x + handleOffset * 2, newSize.y + handleOffset * 1);
		setLayoutParams(layoutParams);
	}

	public int getHandleOffset() {
		return movable ? getResources().getDimensionPixelSize(R.dimen.btn_handle_text) : 0;
	}
	
	public void setImageBitmap(Bitmap bitmap) {
		mImageView.setImageBitmap(bitmap);
	}
	
	/**
	 * Places the view so that the image, not the handle margin, starts at x.
	 */
	public void setImageX(int x) {
		setX(x - getHandleOffset());
	}
	
	public void setImageY(int y) {
		setY(y - getHandleOffset());
	}
	
	/**
	 * INVISIBLE keeps the handles' space in the layout; nothing changes unless the stamp is
	 * movable.
	 */
	public void setController(boolean selected) {
		if (movable) {
			mImageView.setBackgroundResource(selected ? R.drawable.rectangle_line : android.R.color.transparent);
			mDeleteImageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			mScaleImageView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * movable is set before setController so the controls appear selected. Each call builds new
	 * detectors and replaces the earlier listeners.
	 */
	public void setMovable(StampCallback callback) {
		this.callback = callback;
		this.movable = true;
		this.setController(movable);
		
		GestureDetector scaleDetector = new GestureDetector(getContext(), new ScaleDragListener()); 
		mScaleImageView.setOnTouchListener((v, event) -> {
			scaleDetector.onTouchEvent(event);
			return true;
		});
		
		GestureDetector imageTapDetector = new GestureDetector(getContext(), new ImageTapListener());
		// Touches not consumed by the tap detector drag the whole stamp
		mImageView.setOnTouchListener((v, event) -> {
			// When the tap listener handles an up, onTouchEvent never sees it, so that listener
			// reports the bounds itself.
			if (!imageTapDetector.onTouchEvent(event)) {
				onTouchEvent(event);
			}
			return true;
		});
		
		GestureDetector deleteTapDetector = new GestureDetector(getContext(), new DeleteTapListener());
		mDeleteImageView.setOnTouchListener((v, event) -> {
			deleteTapDetector.onTouchEvent(event);
			return true;
		});
	}
	
}
