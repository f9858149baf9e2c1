/*
 * Stands for AndroidAnnotations' BackgroundExecutor under its obfuscated name org.a.a.a_2:
 * a(a_3) = execute, a(String, boolean) = cancelAll, a_3 = Task(id, serial) with a() = execute.
 * Hands on to the stand-in org.androidannotations.api.BackgroundExecutor, which runs the tasks on
 * background threads with the same id, serial and cancel rules.
 */
package org.a.a;

import org.androidannotations.api.BackgroundExecutor;

public final class a_2
{
	private a_2()
	{
	}

	public static void a(a_3 task)
	{
		BackgroundExecutor.execute(task);
	}

	public static void a(String id, boolean mayInterruptIfRunning)
	{
		BackgroundExecutor.cancelAll(id, mayInterruptIfRunning);
	}

	public abstract static class a_3 extends BackgroundExecutor.Task
	{
		public a_3(String id, String serial)
		{
			super(id, serial);
		}

		@Override
		public final void execute()
		{
			a();
		}

		public abstract void a();
	}
}
