/*
 * Stand-in for the support library (v7 appcompat): android.support.v7.app.AlertDialog (and its
 * Builder, e.a_2) under the obfuscated names the app was compiled with. Plain stand-in, no served
 * package; hands on to android.app.AlertDialog.
 */
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class e
{
	final AlertDialog mDialog;

	e(AlertDialog dialog)
	{
		mDialog = dialog;
	}

	public static class a_2
	{
		private final AlertDialog.Builder mBuilder;

		public a_2(Context context)
		{
			mBuilder = new AlertDialog.Builder(context);
		}

		/** setTitle */
		public a_2 a(int titleId)
		{
			mBuilder.setTitle(titleId);
			return this;
		}

		/** setTitle */
		public a_2 a(CharSequence title)
		{
			mBuilder.setTitle(title);
			return this;
		}

		/** setMessage */
		public a_2 b(int messageId)
		{
			mBuilder.setMessage(messageId);
			return this;
		}

		/** setMessage */
		public a_2 b(CharSequence message)
		{
			mBuilder.setMessage(message);
			return this;
		}

		/** setIcon */
		public a_2 c(int iconId)
		{
			mBuilder.setIcon(iconId);
			return this;
		}

		/** setPositiveButton */
		public a_2 a(int textId, DialogInterface.OnClickListener listener)
		{
			mBuilder.setPositiveButton(textId, listener);
			return this;
		}

		/** setNegativeButton */
		public a_2 b(int textId, DialogInterface.OnClickListener listener)
		{
			mBuilder.setNegativeButton(textId, listener);
			return this;
		}

		/** setOnCancelListener */
		public a_2 a(DialogInterface.OnCancelListener listener)
		{
			mBuilder.setOnCancelListener(listener);
			return this;
		}

		/** setCancelable(false) */
		public a_2 a()
		{
			mBuilder.setCancelable(false);
			return this;
		}

		/** show */
		public e c()
		{
			return new e(mBuilder.show());
		}
	}
}
