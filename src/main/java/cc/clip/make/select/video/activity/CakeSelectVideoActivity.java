/*
 * Lets the user pick a video for a cake product and hands it to a FindMarkerTaskFragment, which
 * reports back through the callback methods here. A tap replaces any earlier task fragment with a
 * new one built from the tapped video and the cake. The new fragment is added under the class-name
 * tag that onCreate uses to find it again after recreation. On success the thumbnail is copied to
 * the cake's thumbnail file and the cake preview opens, and every failure ends in a dialog.
 */
package cc.clip.make.select.video.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import cc.clip.R;
import cc.clip.make.fragment.FindMarkerTaskFragment;
import cc.clip.make.fragment.FindMarkerTaskInjectedFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.Video;
import cc.clip.make.preview.activity.CakePreviewActivity_;
import cc.clip.product.model.Cake;

import java.io.IOException;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class CakeSelectVideoActivity extends BaseSelectVideoActivity
        implements FindMarkerTaskFragment.FindMarkerTaskCallback {

    Cake cake;

    private FindMarkerTaskFragment thumbnailFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null unless a task fragment survived from before recreation, and onItemClick handles
        // both cases.
        thumbnailFragment = (FindMarkerTaskFragment) getSupportFragmentManager()
                .findFragmentByTag(FindMarkerTaskFragment.class.getName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().a();
        // The previous task fragment, if any, goes into the same transaction that adds the new
        // one.
        if (thumbnailFragment != null) {
            fragmentTransaction.b(thumbnailFragment);
        }
        Video media = adapter.getItem(position);
        thumbnailFragment =
                FindMarkerTaskInjectedFragment.builder()
                        .withMedia(media).withProductType(cake).build();
        fragmentTransaction.add(thumbnailFragment,
                FindMarkerTaskFragment.class.getName()).b();
    }

    @Override
    public final void onSuccess(ConvertMaterial material,
                                Thumbnail thumbnail) {
        try {
            // The copy runs before the preview starts, so a failed copy shows the retry dialog and
            // no preview opens.
            FileUtils.copyFile(thumbnail.getSrcFile(), cake.getThumbFile());
            CakePreviewActivity_.intentBuilder(this).cake(cake)
                    .material(material)
                    .startForResult(RESULT_OK);
        } catch (IOException e) {
            e.printStackTrace();
            showRetryDialog();
        }
    }

    @Override
    public final void onNotFound() {
        // Not-found and unknown errors show the same retry message as a failed copy.
        showRetryDialog();
    }

    @Override
    public final void onUnknownError() {
        showRetryDialog();
    }

    @Override
    public final void onTooSmall() {
        // For example, a minimum long side of 1280 and a short side of 720 give 1280x720px, which
        // is inserted into the format string.
        String size = cake.getMinLongSize() + "x" + cake.getMinShortSize() + "px";
        String msg = String.format(Locale.US,
                getString(R.string.reselect_video_size_format), size);
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void showRetryDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.reselect_picture_msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
