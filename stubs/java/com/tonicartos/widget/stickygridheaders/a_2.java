package com.tonicartos.widget.stickygridheaders;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Stand-in for `StickyGridHeadersBaseAdapter` (obfuscated `a`): a grid adapter whose items are
 * grouped under headers. a() the number of headers, a(header) the items under it,
 * a(header, convertView) the header's view. Plain stand-in (an interface).
 */
public interface a_2 extends ListAdapter
{
	int a();

	int a(int header);

	View a(int header, View convertView);
}
