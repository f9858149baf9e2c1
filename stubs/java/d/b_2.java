/*
 * Stands for RxJava 1's Observer (obfuscated): a(T) = onNext, a(Throwable) = onError,
 * a() = onCompleted. Plain interface; the d.* classes pass it on to rxjava 1.3.8.
 */
package d;

public interface b_2<T>
{
	void a(T value);

	void a(Throwable error);

	void a();
}
