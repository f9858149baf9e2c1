/*
 * One category tab item: a thumbnail, a label and a highlight image that frames the thumbnail
 * while the item is checked. setValues sets the label at once and requests the thumbnail. When the
 * bitmap arrives it is shown, and after the next layout pass the highlight is sized to
 * getImageRect plus a margin. setChecked only toggles the highlight's visibility, independent of
 * that sizing.
 */
package cc.clip.make.select.template.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.select.template.model.Category;

import com.a.a.g_2;
import com.a.a.h.b.g;

public class CategoryItemView extends RelativeLayout implements Checkable {
    TextView label;
    ImageView image;
    ImageView selectedImage;
    private boolean checked;
    private Category category;

    public CategoryItemView(Context context) {
        super(context);
    }

    public void setValues(Category category) {
        this.category = category;

        g_2.b(getContext())
                .a(category.getThumbUrl())
                .e()
                .a(new g() {
                    @Override
                    public void a(Object resource, com.a.a.h.a.c_2 anim) {
                        final Bitmap bitmap = (Bitmap)resource;
                        image.setImageBitmap(bitmap);
                        // Waits for layout because the image matrix, and so getImageRect, reflects
                        // the new bitmap only once the ImageView has laid it out.
                        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @SuppressWarnings("deprecation")
                            @Override
                            public void onGlobalLayout() {
                                // Removes itself first so the sizing runs once per bitmap; below
                                // API 16 only the older method name exists.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                else {
                                    image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                int optimalPadding = getResources().getDimensionPixelSize(R.dimen.margin_small);
                                RectF rectf = getImageRect();

                                // Only x is set; padding on each side makes the highlight 2 *
                                // padding larger, so a 200 by 100 image with 8 px padding gives
                                // 216 by 116.
                                selectedImage.setX(rectf.left - optimalPadding);
                                RelativeLayout.LayoutParams layoutParams = new LayoutParams((int) rectf.width() + optimalPadding * 2, (int) (optimalPadding * 2 + rectf.height()));
                                selectedImage.setLayoutParams(layoutParams);
                            }
                        });
                    }
                });
        label.setText(category.getCategoryName());
    }

    public RectF getImageRect() {
        RectF src = new RectF();
        src.left = 0;
        src.top = 0;
        // Requires a drawable. Maps its intrinsic bounds through the image matrix into view
        // coordinates, so a 100 by 50 bitmap scaled by 2 and shifted 10 px right becomes 10, 0,
        // 210, 100.
        src.right = image.getDrawable().getIntrinsicWidth();
        src.bottom = image.getDrawable().getIntrinsicHeight();

        Matrix matrix = image.getImageMatrix();

        matrix.mapRect(src);

        return src;
    }

    @Override
    public void setChecked(boolean b) {
        if (b != checked) {
            checked = b;
            selectedImage.setVisibility(b ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public Category getCategory() {
        return category;
    }
}
