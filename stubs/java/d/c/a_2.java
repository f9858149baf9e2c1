/*
 * Stands for RxJava 1's Action0 (the app passes it only as a lambda or method reference, as the
 * onCompleted of d.a_2's subscribe). It is rxjava 1.3.8's Action0, so rx runs it as it is.
 */
package d.c;

public interface a_2 extends rx.functions.Action0
{
}
