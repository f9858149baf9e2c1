/*
 * Adapter for a sticky-header grid. The cells show the ArrayAdapter's Video items. headers holds
 * one MediaHeader per section; getSizeOfElements gives how many items sit under that section and
 * getTitle gives the header text. Both cell and header views are reused when a view is passed back
 * in.
 */
package cc.clip.make.select.video.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.model.MediaHeader;
import cc.clip.make.model.Video;
import cc.clip.make.select.video.item.InflatedVideoItemView;
import cc.clip.make.select.video.item.VideoItemView;

import java.util.List;

public final class VideoHeaderGridAdapter extends ArrayAdapter<Video>
		implements com.tonicartos.widget.stickygridheaders.a_2 {

	public List<MediaHeader> headers;

	public VideoHeaderGridAdapter(Context context) {
		super(context, 0);
	}

	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		final VideoItemView view;
		if (convertView == null) {
			view = InflatedVideoItemView.create(getContext());
		} else {
			// A recycled view is cast to VideoItemView, so it must be a cell this adapter created;
			// setValues rebinds it to the item at this position.
			view = (VideoItemView) convertView;
		}
		view.setValues(getItem(position));
		return view;
	}

	@Override
	public final int a(int position) {
		return headers.get(position).getSizeOfElements();
	}

	@Override
	public final int a() {
		// A null headers list counts as zero sections. The other header methods index headers
		// directly, so they need it to be set.
		return headers == null ? 0 : headers.size();
	}

	@Override
	public final View a(final int position, View view) {
		final HeaderHolder holder;
		// The text color is set once at inflation, and the holder in the tag skips findViewById on
		// reuse.
		if (view == null) {
			holder = new HeaderHolder();
			view = View.inflate(getContext(), R.layout.view_string_header, null);
			holder.titleView = (TextView) view.findViewById(R.id.header);
			holder.titleView.setTextColor(Color.BLACK);
			view.setTag(holder);
		} else {
			holder = (HeaderHolder) view.getTag();
		}

		holder.titleView.setText(headers.get(position).getTitle());
		return view;
	}

	private static final class HeaderHolder {
		TextView titleView;
	}
}
