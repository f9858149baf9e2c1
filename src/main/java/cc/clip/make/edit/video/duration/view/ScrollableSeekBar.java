/*
 * Trim-range selector laid over a scrolling thumbnail strip. Start and end times come from the
 * scroll offset plus the widths of two edge areas that the user drags by their handles. Drags and
 * scrolls both end in notifyMillisChanged, which converts pixels to milliseconds and reports the
 * pair through OnMillisChangeCallback. ScrollableSeekBar_ binds the view fields, and
 * LayoutSetupListener sizes the areas after layout. SeekBarState carries the scroll offset and
 * widths through that setup and through instance-state restores.
 */
package cc.clip.make.edit.video.duration.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.io.Serializable;

public class ScrollableSeekBar extends RelativeLayout implements OnScrollChangedListener {

	// declaration
	public interface OnMillisChangeCallback {
		void onMillisChanged(int leftMillis, int rightMillis);
	}
	
	/**
	 * Snapshot passed between getState/setState, onRestoreInstanceState and LayoutSetupListener;
	 * rightWidth holds a boundary position, not the right area's width.
	 */
	public static final class SeekBarState implements Serializable {
		int scrollX;
		int leftWidth;
		int rightWidth;
	}
	
	public ThumbnailBar thumbBar;
	
	View rightArea;

	View leftArea;
	
	View rightHandleTouchArea;

	View leftHandleTouchArea;
	
	View rightHandle;
	
	View seekPin;
	
	View leftHandle;
	
	public CustomHorizontalScrollView scrollView;
	
	/**
	 * Clip length in milliseconds; every pixel-to-time conversion scales by it, and values under
	 * 3000 make layout setup call reset instead of enabling the handles.
	 */
	public long totalMillis;

	/**
	 * No-op default, so notifications fired before a callback is set still have a target.
	 */
	private OnMillisChangeCallback millisChangeCallback = new OnMillisChangeCallback() {
		@Override
		public void onMillisChanged(int startMillis, int endMillis) {
			
		}	
	};


	/**
	 * Pending values for the next layout setup; restoreState clears this after applying scrollX.
	 */
	SeekBarState state;
	private Animation seekPinAnimation;


	// init
	public ScrollableSeekBar(Context context) {
		super(context);
	}
	public ScrollableSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollableSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setOnMillisChangeCallback(OnMillisChangeCallback callback) {
		this.millisChangeCallback = callback;
	}


	// seekbar setting
	public void setRangeMillis(int rangeMillis) {
		thumbBar.setRangeMillis(rangeMillis);
	}
	public void setState(SeekBarState seekBarState) {
		state = seekBarState;
	}

	public SeekBarState getState() {
		SeekBarState curState = new SeekBarState();
		curState.scrollX = scrollView.getScrollX();
		curState.leftWidth = leftArea.getLayoutParams().width;
		// Right boundary measured from the scroll view's left side; for example, 1000 - 50 = 950
		// for a 50 px right area.
		curState.rightWidth = scrollView.getMeasuredWidth() - rightArea.getLayoutParams().width;
		return curState;
	}

	/**
	 * Both areas return to the margin and the handles are hidden, so notifyMillisChanged then
	 * reports times from the scroll offset alone.
	 */
	public final void reset() {
		setLeftWidth(ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()));
		setRightWidth(ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()));
		leftHandle.setVisibility(View.GONE);
		rightHandle.setVisibility(View.GONE);
	}
	/**
	 * Applies the saved scroll once and clears state, so a second call does nothing.
	 */
	public void restoreState() {
		if (state != null) {
			scrollView.setScrollX(state.scrollX);
			state = null;
		}
	}
	public final void animateSeekPin(int durationMillis) {
		// The pin travels the gap between the two edge areas minus its own width, so it ends flush
		// with the right area.
		seekPinAnimation = new TranslateAnimation(0, rightArea.getLeft() - leftArea.getRight() - seekPin.getWidth(), 0, 0);
		seekPinAnimation.setDuration(durationMillis);
		seekPin.setAnimation(seekPinAnimation);
		seekPinAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationRepeat(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				seekPin.setVisibility(View.GONE);
			}
		});
		seekPinAnimation.start();
		seekPin.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing when no pin animation was started or it has already been stopped.
	 */
	public final void stopAnimation() {
		if (seekPinAnimation != null) {
			seekPinAnimation.cancel();
			seekPinAnimation = null;
			seekPin.clearAnimation();
		}
	}
	
	/**
	 * One listener serves both handles and their touch areas and tells the sides apart by the view
	 * passed in.
	 */
	OnTouchListener touchListener = new OnTouchListener() {
		private float lastX;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// lastX is set only here, so each move measures its offset from the down point in
				// the touched view's coordinates.
				lastX = event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				float diff = event.getX() - lastX;
				if (v.equals(leftHandle) || v.equals(leftHandleTouchArea)) {
					// Moving right by diff widens the left area; setLeftWidth may still reject the
					// new width.
					setLeftWidth((int) (leftArea.getWidth() + diff));
				}
				else if (v.equals(rightHandle) || v.equals(rightHandleTouchArea)) {
					// The sign flips on this side: moving right shrinks the right area.
					setRightWidth((int) (rightArea.getWidth() - diff));
				}
				else {
					return false;
				}
				break;
			default:
				// Up, cancel and all other actions are left unconsumed.
				return false;
			}
			return true;
		}
	};
	
	/**
	 * Accepts the width only if it is at least the edge margin and it either does not grow the
	 * area or still leaves at least 3000 ms between start and end. For example, with a margin of
	 * 50, growing to 200 is refused if that would leave 2500 ms, but shrinking down to 50 is
	 * always allowed. Only accepted changes notify.
	 */
	final void setLeftWidth(int width) {
		boolean change = width >= ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth())
				&& (width <= leftArea.getWidth() || 3000 <= rightPixelToMillis(rightArea.getWidth()) - leftPixelToMillis(width));
		if (change) {
			ViewGroup.LayoutParams lp = leftArea.getLayoutParams();
			lp.width = width;
			leftArea.setLayoutParams(lp);
			notifyMillisChanged();
		}
	}
	/**
	 * Same rule as setLeftWidth, mirrored for the right area.
	 */
	final void setRightWidth(int width) {
		boolean change = width >= ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth())
				&& (width <= rightArea.getWidth() || 3000 <= rightPixelToMillis(width) - leftPixelToMillis(leftArea.getWidth()));
		if (change) {
			ViewGroup.LayoutParams lp = rightArea.getLayoutParams();
			lp.width = width;
			rightArea.setLayoutParams(lp);
			notifyMillisChanged();
		}
	}
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Scrolling moves the window over the clip, so both times are recomputed on every offset
		// change.
		notifyMillisChanged();
		super.onScrollChanged(l, t, oldl, oldt);
	}
	/**
	 * A hidden handle means that edge follows the scroll window; a visible one means the area
	 * width is converted to a time.
	 */
	private void notifyMillisChanged() {
		int startMillis = leftHandle.getVisibility() == View.GONE ?
				(int) getLeftScrollTimeInMillis() :
					(int) leftPixelToMillis(leftArea.getLayoutParams().width);
				int endMillis = rightHandle.getVisibility() == View.GONE ?
						(int) getRightScrollTimeInMillis() :
							(int) rightPixelToMillis(rightArea.getLayoutParams().width);
						millisChangeCallback.onMillisChanged(startMillis, endMillis);
	}
	private long getLeftScrollTimeInMillis() {
		// Scrolled pixels divided by the track width (strip width minus both margins), times the
		// clip length; for example, scrollX 300 on a 1200 px track of a 120000 ms clip gives 30000
		// ms.
		return (long) (scrollView.getScrollX() / (double) (thumbBar.getMeasuredWidth() - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()) * 2) * totalMillis);
	}
	private long getRightScrollTimeInMillis() {
		// Window start plus the visible range, capped at the clip length: 30000 + 60000 = 90000,
		// but a start of 100000 on a 120000 ms clip returns 120000.
		return getLeftScrollTimeInMillis() + thumbBar.getRangeMillis() <= totalMillis ? getLeftScrollTimeInMillis() + thumbBar.getRangeMillis() : totalMillis;
	}
	private long leftPixelToMillis(int width) {
		long startMillis;
		// A handle less than 10 px past the margin, or left of it, snaps to the window start.
		if(width - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()) <10){
			startMillis = getLeftScrollTimeInMillis();
		}else{
			int handleX = width - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth());
			new StringBuilder("handleX = ").append(handleX).append("//").append(getLeftScrollTimeInMillis()).append(" + ")
					.append(handleX).append(" / ").append(thumbBar.getMeasuredWidth()).append(" * ").append(totalMillis);
			// Adds the handle's offset past the margin as a fraction of the track; for example,
			// width 170, margin 50, 1200 px track and a 120000 ms clip give 30000 + 120 / 1200 *
			// 120000 = 42000.
			startMillis = (long) (getLeftScrollTimeInMillis() + handleX / (double) (thumbBar.getMeasuredWidth() - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()) * 2) * totalMillis);

		}
		return startMillis;
	}
	private long rightPixelToMillis(int width) {
		long endMillis;
		if(width - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth())<10){
			endMillis = getRightScrollTimeInMillis();
		}else{
			// Subtracts the right area's excess over the margin from the window end; with the same
			// numbers, width 110 gives 90000 - 6000 = 84000.
			endMillis = (long) (getRightScrollTimeInMillis()
					- (width - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()))
					/ (double) (thumbBar.getMeasuredWidth() - ThumbnailBar.edgeMargin(scrollView.getMeasuredWidth()) * 2) * totalMillis);
		}
		return endMillis;
	}



	// Save state
	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.scrollX = scrollView.getScrollX();
		// Saves the handles' edge positions, not the layout-param widths that getState reads.
		ss.leftWidth = leftHandle.getRight();
		ss.rightWidth = rightHandle.getLeft();
		return ss;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if(!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		// Kept pending until LayoutSetupListener reads it after the next layout.
		this.state = new SeekBarState();
		this.state.leftWidth = ss.leftWidth;
		this.state.rightWidth = ss.rightWidth;
		this.state.scrollX = ss.scrollX;
	}

	private static class SavedState extends BaseSavedState {
		int scrollX;
		int leftWidth;
		int rightWidth;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel parcel) {
			super(parcel);
			// Reads must follow writeToParcel's order: super data, then scrollX, leftWidth,
			// rightWidth.
			scrollX = parcel.readInt();
			leftWidth = parcel.readInt();
			rightWidth = parcel.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(scrollX);
			out.writeInt(leftWidth);
			out.writeInt(rightWidth);
		}

		/**
		 * Required by the Parcelable contract to rebuild SavedState from a parcel.
		 */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}
}
