/*
 * Builds a dialog fragment that shows licence notices as plain text, taken either from a Notices
 * object or from a raw resource that read and parse turn into text.
 */
package de.psdev.licensesdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.widget.ScrollView;
import android.widget.TextView;

import de.psdev.licensesdialog.model.Notices;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for LicensesDialog's `LicensesDialogFragment` (obfuscated `c`, a support
 * DialogFragment): a dialog that shows the notices it is given, either as {@link Notices} or as
 * a raw resource. A raw resource in the library's XML form (notices/notice with name, url,
 * copyright, license) is shown notice by notice; any other resource is shown as its text.
 * Plain stand-in on the support stand-in.
 */
public class c_2 extends DialogFragment
{
	private static final String NOTICES = "notices", RAW = "raw_notices", FULL = "full_text",
			OWN = "own_license", THEME = "theme", DIVIDER = "divider", APPCOMPAT = "app_compat";

	public static c_2 a(Notices notices, boolean showFullLicenseText, boolean includeOwnLicense, int theme,
			int dividerColor, boolean useAppCompat)
	{
		Bundle args = arguments(showFullLicenseText, includeOwnLicense, theme, dividerColor, useAppCompat);
		args.putSerializable(NOTICES, notices);
		return create(args);
	}

	public static c_2 a(int rawNotices, boolean showFullLicenseText, boolean includeOwnLicense, int theme,
			int dividerColor, boolean useAppCompat)
	{
		Bundle args = arguments(showFullLicenseText, includeOwnLicense, theme, dividerColor, useAppCompat);
		args.putInt(RAW, rawNotices);
		return create(args);
	}

	private static Bundle arguments(boolean full, boolean own, int theme, int divider, boolean appCompat)
	{
		Bundle args = new Bundle();
		args.putBoolean(FULL, full);
		args.putBoolean(OWN, own);
		args.putInt(THEME, theme);
		args.putInt(DIVIDER, divider);
		args.putBoolean(APPCOMPAT, appCompat);
		return args;
	}

	private static c_2 create(Bundle args)
	{
		c_2 fragment = new c_2();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Only the notices, raw-resource and theme arguments are read here. The full-text,
		// own-licence, divider-colour and AppCompat flags are stored but ignored in this stub,
		// whereas LicensesDialog applies them.
		Bundle args = getArguments();
		String text;
		Notices notices = (Notices) args.getSerializable(NOTICES);
		if (notices != null)
		{
			text = notices.toString();
		}
		else
		{
			text = read(getActivity().getResources(), args.getInt(RAW));
		}
		TextView view = new TextView(getActivity());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getActivity().getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(view);
		int theme = args.getInt(THEME);
		AlertDialog.Builder builder = theme != 0
				? new AlertDialog.Builder(getActivity(), theme)
				: new AlertDialog.Builder(getActivity());
		// This stub shows plain text in a TextView under the fixed title "Notices", unlike
		// LicensesDialog, which renders the notices as HTML in a WebView.
		return builder.setTitle("Notices")
				.setView(scroll)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	/** The resource's notices as text: XML notices one by one, anything else as it is. */
	static String read(Resources resources, int raw)
	{
		String content;
		try (InputStream in = resources.openRawResource(raw))
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			content = new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
		catch (IOException | Resources.NotFoundException e)
		{
			throw new IllegalStateException("notices resource cannot be read", e);
		}
		if (!content.trim().startsWith("<"))
		{
			return content;
		}
		try
		{
			return parse(content).toString();
		}
		catch (XmlPullParserException | IOException e)
		{
			return content;
		}
	}

	private static Notices parse(String xml) throws XmlPullParserException, IOException
	{
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		Notices notices = new Notices();
		String name = null, url = null, copyright = null, license = null, tag = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
		{
			if (event == XmlPullParser.START_TAG)
			{
				tag = parser.getName();
				if ("notice".equals(tag))
				{
					name = url = copyright = license = null;
				}
			}
			else if (event == XmlPullParser.TEXT && tag != null)
			{
				String text = parser.getText().trim();
				switch (tag)
				{
					case "name":
						name = text;
						break;
					case "url":
						url = text;
						break;
					case "copyright":
						copyright = text;
						break;
					case "license":
						license = text;
						break;
					default:
						break;
				}
			}
			else if (event == XmlPullParser.END_TAG)
			{
				if ("notice".equals(parser.getName()))
				{
					StringBuilder body = new StringBuilder();
					for (String part : new String[] {url, copyright, license})
					{
						if (part != null && !part.isEmpty())
						{
							body.append(body.length() > 0 ? "\n" : "").append(part);
						}
					}
					notices.addNotice(name, body.toString());
				}
				tag = null;
			}
		}
		return notices;
	}

	/**
	 * `LicensesDialogFragment.Builder`: a notices, b raw notices resource, c show full licence
	 * text, d include own licence, e theme, f divider colour, g use AppCompat.
	 */
	public static class a_2
	{
		public Notices a;
		public Integer b;
		public boolean c;
		public boolean d;
		public int e;
		public int f;
		public boolean g;

		public a_2(android.content.Context context)
		{
		}
	}
}
