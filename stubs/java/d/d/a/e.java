/*
 * Stands for RxJava 1's OperatorDoOnEach under its obfuscated name d.d.a.e: new e(observer),
 * lifted into an Observable, shows each value, error and end to the observer on the way
 * through. Hands on to rxjava 1.3.8's doOnEach.
 */
package d.d.a;

import rx.Observable;
import rx.observers.Observers;

public final class e<T> extends d.a_2.b_2<T, T>
{
	private final d.b_2<? super T> observer;

	public e(d.b_2<? super T> observer)
	{
		this.observer = observer;
	}

	@Override
	public Observable<T> a(Observable<T> source)
	{
		return source.doOnEach(Observers.<T>create(value -> observer.a(value), error -> observer.a(error),
				() -> observer.a()));
	}
}
