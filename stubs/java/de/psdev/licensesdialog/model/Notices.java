package de.psdev.licensesdialog.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LicensesDialog's `Notices` (real name): the notices a dialog shows, each a
 * library's name with its licence text. The app never builds one (it hands a raw resource);
 * the dialog stand-in reads its resource into this. Plain stand-in.
 */
public class Notices implements Serializable
{
	private static final long serialVersionUID = 1L;

	final List<String[]> notices = new ArrayList<>();

	public void addNotice(String name, String text)
	{
		notices.add(new String[] {name, text});
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		for (String[] notice : notices)
		{
			if (sb.length() > 0)
			{
				sb.append("\n\n");
			}
			if (notice[0] != null && !notice[0].isEmpty())
			{
				sb.append(notice[0]).append('\n');
			}
			sb.append(notice[1]);
		}
		return sb.toString();
	}
}
