/*
 * Stands for the anonymous Observer that RxJava 1's Observable.doOnNext makes (compiled name
 * d.a_2$1): it passes each value to the action and ignores the error and the end. The app makes
 * it itself and hands it to d.d.a.e (doOnEach). Plain stand-in, used with rxjava 1.3.8 through
 * d.d.a.e.
 */
package d;

public final class a_2$1<T> implements b_2<T>
{
	private final d.c.b_2<? super T> onNext;

	public a_2$1(a_2<T> source, d.c.b_2<? super T> onNext)
	{
		this.onNext = onNext;
	}

	@Override
	public void a(T value)
	{
		onNext.call(value);
	}

	@Override
	public void a(Throwable error)
	{
	}

	@Override
	public void a()
	{
	}
}
