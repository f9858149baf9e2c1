/*
 * Lets the user pick a video for a sticker product, probes the tapped file with MediaConverter and
 * opens the portrait video editor with the resulting ConvertMaterial. A progress dialog is shown
 * for the whole of processVideo and dismissed in its finally block, whether the probe and launch
 * succeed or throw.
 */
package cc.clip.make.select.video.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.view.View;
import android.widget.AdapterView;

import cc.clip.R;
import cc.clip.make.edit.video.activity.portrait.EditVideoPortraitActivity_;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.product.model.Sticker;
import cc.clip.util.MediaConverter;

import java.io.IOException;

public class StickerSelectVideoActivity extends BaseSelectVideoActivity {

    Sticker sticker;

    private ProgressDialog progressDialog;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processVideo(adapter.getItem(position));
    }

    void processVideo(final Video video) {
        try {
            // Shows the progress dialog before the probe starts.
            onNotFound();

            com.c.a.a.a.a_2 probe = MediaConverter
                    .probeWithContext(this, video.getFile());
            // Starts from two probe values. A marker orientation of portrait or landscape replaces
            // them with two other probe values, in opposite order for the two cases, while any
            // other value or null keeps the first pair.
            Point productSize =
                    new Point(probe.d(), probe.e());
            String markerOrientation = sticker.getMarkerOrientation();
            if (markerOrientation != null) {
                switch (markerOrientation) {
                    case "portrait":
                        productSize.set(probe.g(), probe.f()); break;
                    case "landscape":
                        productSize.set(probe.f(), probe.g()); break;
                }
            }
            ConvertMaterial material = new ConvertMaterial(video, null, null,
                    probe, productSize);
            startEditActivity(material);
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // IO and interrupt failures from the probe end in the error dialog, and the editor is
            // not opened.
            showErrorDialog(R.string.try_again_later);
        } finally {
            // Also runs after startEditActivity, so the dialog closes once the editor has been
            // asked to start.
            hideProgress();
        }
    }

    void startEditActivity(ConvertMaterial material) {
        EditVideoPortraitActivity_.intentBuilder(this)
                .withMaterial(material)
                .withProduct(sticker)
                .startForResult(RESULT_OK);
    }

    void showErrorDialog(int msgRes) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.stat_notify_error)
                .setTitle(R.string.error)
                .setMessage(msgRes)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    void showProgress() {
        progressDialog =
                ProgressDialog.show(StickerSelectVideoActivity.this, "",
                        getString(R.string.in_preparation));
    }

    /**
     * The name the generated subclass runs on the UI thread: it shows the progress.
     */
    void onNotFound() {
        showProgress();
    }

    void hideProgress() {
        // The null check covers a call made when showProgress never ran.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
