/*
 * Shows a greeting card preview with the material's QR stamp drawn on it and handles the
 * CreateVideoFragment callback. showStampedPreview decodes the card's product file, takes the
 * first QR stamp from the material's stamps through StampQrFilter, draws it with ImageUtils and
 * puts the result in the image view. On success it starts the product web page with clear-top and
 * then the collection screen; on failure it shows a toast.
 */
package cc.clip.make.preview.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.a.f;
import android.widget.ImageView;
import android.widget.Toast;

import cc.clip.R;
import cc.clip.make.fragment.CreateVideoFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.select.template.model.Stamp;
import cc.clip.print.activity.CollectionActivity;
import cc.clip.product.activity.ProductWebViewActivity;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.ImageUtils;

public class GreetingCardPreviewActivity extends f
        implements CreateVideoFragment.Callback {

    ImageView imageView;

    GreetingCard card;
    ConvertMaterial material;

    Fragment previewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.preview);
            actionBar.a(true);
        }

        previewFragment = getSupportFragmentManager()
                .a(CreateVideoFragment.class.getName());
    }

    @Override
    public final void onSuccess2() {
        Intent intent = ProductWebViewActivity.createIntent(this, card.getName());
        // With clear-top, an existing product page is brought forward and the activities above it
        // are closed, instead of a second copy being stacked. The collection screen is then
        // started on top of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        startActivity(CollectionActivity.createIntent(this, card));
    }

    @Override
    public final void onError() {
        Toast.makeText(this, getString(R.string.failed_to_process), Toast.LENGTH_SHORT)
                .show();
    }

    void showStampedPreview() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Asks for a mutable bitmap; the same options object is reused when the stamp image is
        // decoded below.
        options.inMutable = true;
        Bitmap preview = BitmapFactory.decodeFile(
                card.getProductFile().getAbsolutePath(), options);

        new ImageUtils(this);
        // first QR stamp of the material
        Stamp stamp = (Stamp) d.e.a_2.a(d.a_2.a(material.getStamps())
                .a(StampQrFilter.getInstance()))
                .a();

        setPreviewBitmap(ImageUtils.drawStamp(preview,
                BitmapFactory.decodeFile(stamp.getImageFile().getAbsolutePath(), options), stamp));
    }

    void setPreviewBitmap(Bitmap preview) {
        imageView.setImageBitmap(preview);
    }

}
