/*
 * Stands for RxJava 1's Func1 under its obfuscated name d.c.d_2: R call(T). It is
 * rxjava 1.3.8's Func1, so rx runs it as it is.
 */
package d.c;

public interface d_2<T, R> extends rx.functions.Func1<T, R>
{
}
