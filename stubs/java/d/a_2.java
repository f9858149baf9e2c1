/*
 * Stands for RxJava 1's Observable under its obfuscated name d.a_2; hands on to
 * io.reactivex:rxjava:1.3.8 (each d.a_2 wraps an rx.Observable).
 * Static: a(Iterable) / a(T[]) = from, a(int n) = range(0, n), a(c_2) = create.
 * Instance: a(d.c.d_2) = filter, b(d.c.d_2) = map, a(b_2) = lift, a(d_2) = observeOn,
 * b(d_2) = subscribeOn, a(d.c.b_2[, d.c.b_2[, d.c.a_2]]) and a(g_2) = subscribe.
 * Shape rules (the app's call sites depend on them):
 * - create takes its source as a varargs parameter, so that an untyped one-argument lambda
 *   passed to the instance a(..) (subscribe) is not also a match for the static create;
 * - the operator b_2 and the scheduler d_2 are classes, not functional interfaces, for the same
 *   reason;
 * - this class holds no anonymous or local class: the top-level class d.a_2$1 has that name.
 */
package d;


import java.util.Arrays;

public class a_2<T>
{
	final rx.Observable<T> o;

	a_2(rx.Observable<T> observable)
	{
		o = observable;
	}

	public static <T> a_2<T> a(Iterable<? extends T> items)
	{
		return new a_2<T>(rx.Observable.from(items));
	}

	public static <T> a_2<T> a(T[] items)
	{
		return new a_2<T>(rx.Observable.from(items));
	}

	public static a_2<Integer> a(int count)
	{
		return new a_2<Integer>(rx.Observable.range(0, count));
	}

	@SafeVarargs
	public static <T> a_2<T> a(c_2<T>... source)
	{
		if (source.length != 1)
		{
			throw new IllegalArgumentException("one source: " + Arrays.toString(source));
		}
		c_2<T> onSubscribe = source[0];
		return new a_2<T>(rx.Observable.unsafeCreate(subscriber -> onSubscribe.call(new Emitter<T>(subscriber))));
	}

	public final a_2<T> a(d.c.d_2<? super T, Boolean> predicate)
	{
		return new a_2<T>(o.filter(predicate));
	}

	public final <R> a_2<R> b(d.c.d_2<? super T, ? extends R> mapper)
	{
		return new a_2<R>(o.map(mapper));
	}

	@SuppressWarnings("unchecked")
	public final <R> a_2<R> a(b_2<? extends R, ? super T> operator)
	{
		return new a_2<R>(((b_2<R, T>) operator).a(o));
	}

	public final a_2<T> a(d_2 scheduler)
	{
		return new a_2<T>(o.observeOn(scheduler.a));
	}

	public final a_2<T> b(d_2 scheduler)
	{
		return new a_2<T>(o.subscribeOn(scheduler.a));
	}

	public final h_2 a(d.c.b_2<? super T> onNext)
	{
		return wrap(o.subscribe(onNext));
	}

	public final h_2 a(d.c.b_2<? super T> onNext, d.c.b_2<Throwable> onError)
	{
		return wrap(o.subscribe(onNext, onError));
	}

	public final h_2 a(d.c.b_2<? super T> onNext, d.c.b_2<Throwable> onError, d.c.a_2 onCompleted)
	{
		return wrap(o.subscribe(onNext, onError, onCompleted));
	}

	public final h_2 a(g_2<? super T> subscriber)
	{
		SubscriberAdapter<T> adapter = new SubscriberAdapter<T>(subscriber);
		subscriber.upstream = adapter;
		o.subscribe(adapter);
		return subscriber;
	}

	static h_2 wrap(rx.Subscription subscription)
	{
		return subscription::unsubscribe;
	}

	/** Observable.OnSubscribe: called with the subscriber each time the observable is subscribed. */
	public interface c_2<T>
	{
		void call(g_2<? super T> subscriber);
	}

	/** Observable.Operator, as used through lift: turns the source into the operated one. */
	public abstract static class b_2<R, T>
	{
		public abstract rx.Observable<R> a(rx.Observable<T> source);
	}

	/** Observable.CountHolder: its a is the count accumulator that count() scans with. */
	public static final class a_3
	{
		public static final d.c.e<Integer, Object, Integer> a = (count, item) -> count + 1;

		private a_3()
		{
		}
	}

	/** The subscriber given to a create source: it passes the source's calls on to rx. */
	static final class Emitter<T> extends g_2<T>
	{
		private final rx.Subscriber<? super T> downstream;

		Emitter(rx.Subscriber<? super T> downstream)
		{
			this.downstream = downstream;
			upstream = downstream;
		}

		@Override
		public void a(T value)
		{
			downstream.onNext(value);
		}

		/** A null Throwable is the call a(null) on a subscriber of Object: a value, not an error. */
		@Override
		public void a(Throwable error)
		{
			if (error == null)
			{
				downstream.onNext(null);
			}
			else
			{
				downstream.onError(error);
			}
		}

		@Override
		public void a()
		{
			downstream.onCompleted();
		}
	}

	/** Passes rx's calls on to an app subscriber g_2. */
	static final class SubscriberAdapter<T> extends rx.Subscriber<T>
	{
		private final g_2<? super T> subscriber;

		SubscriberAdapter(g_2<? super T> subscriber)
		{
			this.subscriber = subscriber;
		}

		@Override
		public void onNext(T value)
		{
			subscriber.a(value);
		}

		@Override
		public void onError(Throwable error)
		{
			subscriber.a(error);
		}

		@Override
		public void onCompleted()
		{
			subscriber.a();
		}
	}
}
