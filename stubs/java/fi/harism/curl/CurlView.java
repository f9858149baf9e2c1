package fi.harism.curl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stand-in for harism's page-curl view `CurlView` (real class name, obfuscated members). The
 * real one is a GLSurfaceView renderer; this one draws with a Canvas, flat: an open book whose
 * right page is the front of the current sheet and whose left page is the back of the sheet
 * before it. A horizontal drag turns a sheet; the page provider is told when a turn starts
 * (b()) and which sheet is current after it (a(index)). Page images come from the provider at
 * the page size and are kept until d() asks for them again.
 * Plain stand-in (a renderer), no served package.
 */
public class CurlView extends View
{
	private a_2 provider;
	private SizeChangedObserver sizeObserver;
	private final SparseArray<c_2> sheets = new SparseArray<>();
	private final RectF leftMargins = new RectF();
	private final RectF rightMargins = new RectF();
	private final Rect area = new Rect();
	private int backgroundResource;
	private Bitmap backgroundBitmap;
	private int index;
	private boolean hardCover;
	private boolean resumed;
	private float downX;
	private boolean turning;

	public CurlView(Context context)
	{
		super(context);
	}

	public CurlView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CurlView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** The provider of the pages; the view starts at the first sheet. */
	public void setPageProvider(a_2 provider)
	{
		this.provider = provider;
		this.index = 0;
		sheets.clear();
		invalidate();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer)
	{
		this.sizeObserver = observer;
	}

	/** A bitmap resource drawn behind the book, scaled to the view. */
	public void setBackgroundBitmap(int resId)
	{
		backgroundResource = resId;
		backgroundBitmap = null;
		invalidate();
	}

	/** The margins around the left and right pages, as fractions of the view's size. */
	public void a(RectF left, RectF right)
	{
		leftMargins.set(left);
		rightMargins.set(right);
		sheets.clear();
		invalidate();
	}

	/** Hard covers: the first and last sheets turn as stiff boards (flat, as every page is here). */
	public void c()
	{
		hardCover = true;
	}

	/** Drops the page images, so the provider draws them again. */
	public void d()
	{
		sheets.clear();
		invalidate();
	}

	/** The sheet on the right, 0 (the cover) to the sheet count. */
	public int getCurrentIndex()
	{
		return index;
	}

	/** The book page on the left: the back of the previous sheet. */
	public int getCurrentLeftIndex()
	{
		return index * 2 - 1;
	}

	/** The book page on the right: the front of the current sheet. */
	public int getCurrentRightIndex()
	{
		return index * 2;
	}

	public void onResume()
	{
		resumed = true;
		invalidate();
	}

	public void onPause()
	{
		resumed = false;
	}

	public void requestRender()
	{
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		sheets.clear();
		if (sizeObserver != null)
		{
			sizeObserver.onSizeChanged(w, h);
		}
	}

	private int count()
	{
		return provider == null ? 0 : provider.a();
	}

	/** The rectangle of the left (0) or right (1) page. */
	private Rect page(int side)
	{
		int w = getWidth();
		int h = getHeight();
		RectF m = side == 0 ? leftMargins : rightMargins;
		int half = w / 2;
		int left = side == 0 ? Math.max(0, (int) (m.left * w)) : half;
		int right = side == 0 ? half : w - Math.max(0, (int) (m.right * w));
		int top = Math.max(0, (int) (m.top * h));
		int bottom = h - Math.max(0, (int) (m.bottom * h));
		area.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
		return new Rect(area);
	}

	private c_2 sheet(int i, int width, int height)
	{
		c_2 sheet = sheets.get(i);
		if (sheet == null)
		{
			sheet = new c_2();
			provider.a(sheet, width, height, i);
			sheets.put(i, sheet);
		}
		return sheet;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (backgroundResource != 0 && backgroundBitmap == null)
		{
			backgroundBitmap = BitmapFactory.decodeResource(getResources(), backgroundResource);
		}
		if (backgroundBitmap != null)
		{
			canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		if (!resumed || provider == null || getWidth() == 0 || getHeight() == 0)
		{
			return;
		}
		Rect left = page(0);
		Rect right = page(1);
		if (index > 0 && index - 1 < count())
		{
			draw(canvas, sheet(index - 1, left.width(), left.height()).back, left);
		}
		if (index < count())
		{
			draw(canvas, sheet(index, right.width(), right.height()).front, right);
		}
	}

	private static void draw(Canvas canvas, Bitmap bitmap, Rect where)
	{
		if (bitmap != null && !bitmap.isRecycled())
		{
			canvas.drawBitmap(bitmap, null, where, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (provider == null)
		{
			return super.onTouchEvent(event);
		}
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				turning = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!turning && Math.abs(event.getX() - downX) > slop)
				{
					turning = true;
					provider.b();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (turning)
				{
					float dx = event.getX() - downX;
					if (dx < 0 && index < count())
					{
						index++;
					}
					else if (dx > 0 && index > 0)
					{
						index--;
					}
					turning = false;
					invalidate();
					provider.a(index);
				}
				else
				{
					performClick();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (turning)
				{
					turning = false;
					provider.a(index);
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean performClick()
	{
		return super.performClick();
	}

	/** Told when the view's size changes. */
	public interface SizeChangedObserver
	{
		void onSizeChanged(int width, int height);
	}

	/**
	 * `PageProvider`: a() the number of sheets; a(page, w, h, index) fills the sheet's sides;
	 * a(index) the sheet now current after a turn; b() a turn has started.
	 */
	public interface a_2
	{
		int a();

		void a(c_2 page, int width, int height, int index);

		void a(int index);

		void b();
	}
}
