/*
 * Previews a cake by sizing a PreviewView to 60% of the image view and loading the material into
 * it, then runs a two-step flow through fragments. showPreview adds a fresh CreateProductFragment,
 * or goes straight to onSuccess once inMaterialView is set. onSuccess adds a fresh
 * CreateVideoFragment, and success from that opens the plans page for the cake's name. An OK
 * result on request code 1 replaces the material and clears inMaterialView, so the product step
 * runs again.
 */
package cc.clip.make.preview.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.l;
import android.support.v4.app.o;
import android.support.v7.a.e;
import android.support.v7.a.f;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cc.clip.R;
import cc.clip.make.edit.video.callback.MovableTextureViewAdapter;
import cc.clip.make.edit.video.callback.PreviewViewAdapter;
import cc.clip.make.fragment.CreateProductFragment;
import cc.clip.make.fragment.CreateVideoFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.view.PreviewView;
import cc.clip.print.activity.PlansWebViewActivity;
import cc.clip.product.model.Cake;

public class CakePreviewActivity extends f
        implements CreateVideoFragment.Callback, CreateProductFragment.Callback {

    ImageView imageView;
    PreviewView previewView;

    Cake cake;
    ConvertMaterial material;

    ProgressDialog progressDialog;

    /**
     * Set by onSuccess once the video fragment has been added; showPreview reads it to skip the
     * product step, and an OK material result clears it.
     */
    private boolean inMaterialView;
    private Fragment previewFragment;
    private Fragment materialFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.preview);
            actionBar.a(true);
        }

        l fm = getSupportFragmentManager();
        previewFragment = fm.a(CreateProductFragment.class.getName());
        materialFragment = fm.a(CreateVideoFragment.class.getName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        // Measured size times 0.6, truncated: a 500x300 image view gives a 300x180 preview. This
        // runs on every focus change, gain or loss, so the preview is resized and loaded again
        // each time.
        params.width = (int) (0.6 * imageView.getMeasuredWidth());
        params.height = (int) (0.6 * imageView.getMeasuredHeight());
        previewView.setLayoutParams(params);

        previewView.load(material.clone(), cake, false,
                new PreviewViewAdapter(), new MovableTextureViewAdapter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    inMaterialView = false;
                    // Only an OK result replaces material. Clearing inMaterialView makes the next
                    // showPreview rebuild the product fragment with the new material instead of
                    // going straight to the video step.
                    material = (ConvertMaterial) data.getSerializableExtra("key_material");
                }
                break;
        }
    }

    final void showPreview() {
        previewView.pauseVideo();

        if (inMaterialView) {
            onSuccess();
        } else {
            o ft = getSupportFragmentManager().a();
            // When an earlier fragment exists, it is handed to the same transaction ahead of the
            // new one built from the current cake and material.
            if (previewFragment != null) {
                ft.b(previewFragment);
            }
            previewFragment = CreateProductFragment.newInstance(cake, material);
            ft.a(previewFragment, CreateProductFragment.class.getName())
                    .b();
        }
    }

    @Override
    public final void onSuccess() {
        // Set before the transaction, so any later showPreview call comes straight back here
        // instead of rebuilding the product step.
        inMaterialView = true;

        o ft = getSupportFragmentManager().a();
        if (materialFragment != null) {
            ft.b(materialFragment);
        }
        materialFragment = CreateVideoFragment.newInstance(cake, material);
        ft.a(materialFragment, CreateVideoFragment.class.getName())
                .b();
    }

    @Override
    public final void onError(CreateProductFragment.Error error) {
        // The error value is not used; every error gets the same message and a null button
        // listener.
        showErrorDialog(R.string.failed_to_process, null /* listener */);
    }

    @Override
    public final void onSuccess2() {
        startActivity(PlansWebViewActivity.createIntent(this, cake.getName()));
    }

    @Override
    public final void onError() {
        Toast.makeText(this, getString(R.string.failed_to_process), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Puts the try-again-later text on a new line after the given message; listener, which may be
     * null, goes with the OK label.
     */
    final void showErrorDialog(int messageRes, DialogInterface.OnClickListener listener) {
        new e.a_2(this)
                .b(getString(messageRes) + "\n" + getString(R.string.try_again_later))
                .a(android.R.string.ok, listener)
                .c();
    }

}
