/*
 * Stands for RxJava 1's Scheduler (the app never names this type; it gets one from d.h.d_2.a()
 * or d.a.b.a_2.a()). Holds the rxjava 1.3.8 scheduler that does the work. A class, not an
 * interface, so that it never competes with the lambdas passed to d.a_2's overloads.
 */
package d;

public class d_2
{
	final rx.Scheduler a;

	public d_2(rx.Scheduler scheduler)
	{
		a = scheduler;
	}
}
