/*
 * Not a library class: lets the other d.* stand-ins (in sub-packages) reach the rxjava 1.3.8
 * Observable that a d.a_2 wraps.
 */
package d;

public final class RxAccess
{
	private RxAccess()
	{
	}

	public static <T> rx.Observable<? extends T> observable(a_2<? extends T> observable)
	{
		return observable.o;
	}
}
