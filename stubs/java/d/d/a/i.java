/*
 * Stands for RxJava 1's OperatorScan under its obfuscated name d.d.a.i: new i(seed, accumulator),
 * lifted into an Observable, emits the seed and then each accumulated value. Hands on to
 * rxjava 1.3.8's scan.
 */
package d.d.a;

import rx.Observable;

public final class i<R, T> extends d.a_2.b_2<R, T>
{
	private final R seed;
	private final d.c.e<R, ? super T, R> accumulator;

	public i(R seed, d.c.e<R, ? super T, R> accumulator)
	{
		this.seed = seed;
		this.accumulator = accumulator;
	}

	@Override
	public Observable<R> a(Observable<T> source)
	{
		return source.scan(seed, accumulator);
	}
}
