package fi.harism.curl;

import android.graphics.Bitmap;

/**
 * Stand-in for harism's page-curl `CurlPage` (obfuscated `c`): the two sides of one sheet, as
 * the page provider fills them; a(bitmap, 1) sets the front, a(bitmap, 2) the back.
 * Plain stand-in.
 */
public class c_2
{
	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;

	Bitmap front;
	Bitmap back;

	public void a(Bitmap bitmap, int side)
	{
		if ((side & SIDE_FRONT) != 0)
		{
			front = bitmap;
		}
		if ((side & SIDE_BACK) != 0)
		{
			back = bitmap;
		}
	}
}
