/*
 * Stands for ZXing's FinderPatternFinder under its obfuscated name com.google.b.b.b.e, whose
 * find() the app's QrCodeScanner inlines: fields a = image, b = the possible centers (a live
 * view of ZXing's list: what ZXing adds shows here, and the app's sorts and removals reach
 * ZXing), c = hasSkipped (kept by the app); static a(int[]) = foundPatternCross,
 * a(int[], row, column) = handlePossibleCenter, a() = haveMultiplyConfirmedCenters.
 * a_2 and b_2 are its two comparators (CenterComparator, FurthestFromAverageComparator).
 * Hands on to com.google.zxing:core's FinderPatternFinder (a subclass for the protected methods;
 * its private haveMultiplyConfirmedCenters is called by reflection).
 */
package com.google.b.b.b;

import com.google.zxing.ResultPointCallback;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractList;
import java.util.Comparator;
import java.util.List;
import java.util.RandomAccess;

public final class e extends FinderPatternFinder
{
	private static final Method HAVE_MULTIPLY_CONFIRMED_CENTERS;

	static
	{
		try
		{
			HAVE_MULTIPLY_CONFIRMED_CENTERS = FinderPatternFinder.class.getDeclaredMethod("haveMultiplyConfirmedCenters");
			HAVE_MULTIPLY_CONFIRMED_CENTERS.setAccessible(true);
		}
		catch (NoSuchMethodException ex)
		{
			throw new ExceptionInInitializerError(ex);
		}
	}

	public final com.google.b.a.b_2 a;
	public final List<d_2> b;
	public boolean c;

	public e(com.google.b.a.b_2 image, ResultPointCallback callback)
	{
		super(image.c, callback);
		a = image;
		b = new Centers(getPossibleCenters());
	}

	public static boolean a(int[] stateCount)
	{
		return foundPatternCross(stateCount);
	}

	public boolean a(int[] stateCount, int row, int column)
	{
		return handlePossibleCenter(stateCount, row, column);
	}

	public boolean a()
	{
		try
		{
			return (Boolean) HAVE_MULTIPLY_CONFIRMED_CENTERS.invoke(this);
		}
		catch (IllegalAccessException ex)
		{
			throw new IllegalStateException(ex);
		}
		catch (InvocationTargetException ex)
		{
			throw new IllegalStateException(ex.getCause());
		}
	}

	/** ZXing's list of centers, seen as d_2s. */
	private static final class Centers extends AbstractList<d_2> implements RandomAccess
	{
		private final List<FinderPattern> patterns;

		Centers(List<FinderPattern> patterns)
		{
			this.patterns = patterns;
		}

		@Override
		public d_2 get(int index)
		{
			return new d_2(patterns.get(index));
		}

		@Override
		public d_2 set(int index, d_2 element)
		{
			return new d_2(patterns.set(index, element.pattern));
		}

		@Override
		public d_2 remove(int index)
		{
			return new d_2(patterns.remove(index));
		}

		@Override
		public int size()
		{
			return patterns.size();
		}
	}

	/**
	 * CenterComparator: patterns confirmed by more rows first; among equal counts, the module size
	 * closest to the average first.
	 */
	public static final class a_2 implements Comparator<d_2>
	{
		private final float average;

		public a_2(float average, byte unused)
		{
			this.average = average;
		}

		@Override
		public int compare(d_2 first, d_2 second)
		{
			if (first.d != second.d)
			{
				return Integer.compare(second.d, first.d);
			}
			return Float.compare(Math.abs(first.c - average), Math.abs(second.c - average));
		}
	}

	/** FurthestFromAverageComparator: the module size furthest from the average first. */
	public static final class b_2 implements Comparator<d_2>
	{
		private final float average;

		public b_2(float average, byte unused)
		{
			this.average = average;
		}

		@Override
		public int compare(d_2 first, d_2 second)
		{
			return Float.compare(Math.abs(second.c - average), Math.abs(first.c - average));
		}
	}
}
