/*
 * Shows a business card's two cut faces in two image views and handles the CreateVideoFragment
 * callback. On success it opens the plans web page for the card's name; on failure it shows a
 * short toast. showCutFaces reads both cut bitmaps from the card and passes them to
 * setFaceBitmaps, so card and both views must be set before it runs.
 */
package cc.clip.make.preview.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.a.f;
import android.widget.ImageView;
import android.widget.Toast;

import cc.clip.R;
import cc.clip.make.fragment.CreateVideoFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.product.model.BusinessCard;

public class BusinessCardPreviewActivity extends f
        implements CreateVideoFragment.Callback {

    ImageView textFaceView;
    ImageView imageFaceView;

    BusinessCard card;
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
        // card must be set by now, because its name selects the plans page that is opened.
        startActivity(PlansWebViewActivity.createIntent(this, card.getName()));
    }

    @Override
    public final void onError() {
        Toast.makeText(this, getString(R.string.failed_to_process), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The image face is read first, but setFaceBitmaps takes the text face as its first argument,
     * so the two bitmaps are swapped when passed.
     */
    void showCutFaces() {
        Bitmap imageFace = card.getCutImageFaceBitmap();
        Bitmap textFace = card.getCutTextFaceBitmap();

        setFaceBitmaps(textFace, imageFace);
    }

    void setFaceBitmaps(Bitmap textFaceBitmap, Bitmap imageFaceBitmap) {
        textFaceView.setImageBitmap(textFaceBitmap);
        imageFaceView.setImageBitmap(imageFaceBitmap);
    }

}
