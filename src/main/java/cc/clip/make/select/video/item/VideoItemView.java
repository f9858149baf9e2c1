/*
 * Row for one video. A subclass must fill thumbnail and durationView before setValues, which
 * center-crops the thumbnail, shows the duration as minutes and seconds and hands the file and
 * thumbnail to g_2.
 */
package cc.clip.make.select.video.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.clip.make.model.Video;
import cc.clip.util.TimeFormatter;

import com.a.a.g_2;

public class VideoItemView extends LinearLayout {
	ImageView thumbnail;
    TextView durationView;
	
	public VideoItemView(Context context) {
		super(context);
	}
	
	
	public void setValues(Video video) {
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		durationView.setText(TimeFormatter.formatMinutesSeconds(video.getDuration()));
		g_2.b(getContext()).a(video.getFile()).a(thumbnail);
	}
	
}
