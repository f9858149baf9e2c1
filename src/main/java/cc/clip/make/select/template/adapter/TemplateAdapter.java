package cc.clip.make.select.template.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cc.clip.make.model.Video;
import cc.clip.make.select.template.model.Template;
import cc.clip.make.select.template.view.InflatedTemplateView;
import cc.clip.make.select.template.view.TemplateView;
import cc.clip.make.select.template.view.ThumbnailCallback;

import com.a.a.g_2;

/**
 * ArrayAdapter of templates, each drawn by a TemplateView. One bitmap, made once from the video
 * when the adapter is created, is shared by every row. Each row clears its images, gets that
 * bitmap, and starts loading its template's thumbnail through g_2 into a ThumbnailCallback for the
 * view.
 */
public final class TemplateAdapter extends ArrayAdapter<Template> {
    private Bitmap thumbnail;

    public TemplateAdapter(Context context, Video video) {
        // Resource id 0 is passed because getView builds every row itself.
        super(context, 0);
        thumbnail = video.createThumbnail(0);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is assumed to be a TemplateView made by this adapter.
        TemplateView templateView = (TemplateView) convertView;
        if (convertView == null) {
            templateView = InflatedTemplateView.create(getContext());
        }
        Bitmap bitmap = thumbnail;
        Template item = getItem(position);

        // Clear recycled images before the template thumbnail is loaded
        templateView.thumbnail.setImageBitmap(null);
        templateView.template.setImageBitmap(null);
        // Every row gets the same bitmap reference, not a copy.
        templateView.bitmap = bitmap;
        // The thumbnail arrives later through a ThumbnailCallback tied to this row's view,
        // which may by then show another template.
        g_2.b(templateView.getContext()).a(item.getThumbUrl()).e().a(new ThumbnailCallback(templateView));

        return templateView;
    }
}
