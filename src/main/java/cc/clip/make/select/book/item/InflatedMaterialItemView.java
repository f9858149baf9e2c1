/*
 * Builds the material page view in code: create constructs it and calls onFinishInflate, which
 * inflates the pager item layout into the view once. It then passes the view to a, where the child
 * widgets are found by id and stored in the inherited fields.
 */
package cc.clip.make.select.book.item;

import android.content.Context;
import android.view.TextureView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cc.clip.R;

public final class InflatedMaterialItemView extends MaterialItemView
        implements org.a.a.b.a_2, org.a.a.b.b_2 {

    private boolean alreadyInflated = false;
    private final org.a.a.b.c_2 viewChangedNotifier = new org.a.a.b.c_2();

    private InflatedMaterialItemView(Context context) {
        super(context);
        // The value returned by this first static call is passed back by the last one.
        org.a.a.b.c_2 previousNotifier = org.a.a.b.c_2.a(viewChangedNotifier);
        org.a.a.b.c_2.a((org.a.a.b.b_2) this);
        org.a.a.b.c_2.a(previousNotifier);
    }

    public static MaterialItemView create(Context context) {
        InflatedMaterialItemView v = new InflatedMaterialItemView(context);
        // The constructor inflates nothing, so without this call the widget fields stay null and
        // setChecked would fail on playToggle.
        v.onFinishInflate();
        return v;
    }

    @Override
    public final void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_select_videobook_material_pager_item, this);
            viewChangedNotifier.a((org.a.a.b.a_2) this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void a(org.a.a.b.a_2 views) {
        checkBox = (CheckBox) views.findViewById(R.id.checkbox);
        playToggle = (ToggleButton) views.findViewById(R.id.play);
        textureView = (TextureView) views.findViewById(R.id.video);
        thumbnail = (ImageView) views.findViewById(R.id.image);
        badMarker = (ImageView) views.findViewById(R.id.bad_marker);
        videoView = (RelativeLayout) views.findViewById(R.id.video_view);
    }

}
