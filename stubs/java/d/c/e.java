/*
 * Stands for RxJava 1's Func2 under its obfuscated name d.c.e: R call(T1, T2). It is
 * rxjava 1.3.8's Func2, so rx runs it as it is.
 */
package d.c;

public interface e<T1, T2, R> extends rx.functions.Func2<T1, T2, R>
{
}
