/*
 * Shows a camera preview that plays a sticker's video over its marker and, when the user finishes,
 * uploads the sticker and creates an entry on the server. onCreate reads the sticker and material
 * supplied by createIntent, finds the ArEngineFragment and loads the marker file into the hint
 * image; onResume then gives the fragment one Video and enables the light toggle. A blinking hint
 * stays visible until the camera reports ready and comes back when the camera stops.
 * onCompleteBtnClick runs the upload through the d.a_2 chain and reports either success or a
 * mapped error in dialogs.
 */
package cc.clip.make.preview.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.a.f;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.Sticker;
import cc.clip.sdk.ArEngineFragment;
import cc.clip.sdk.Video;
import cc.clip.viewer.activity.ViewerActivity;

import com.a.a.g_2;

import d.h_2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class StickerPreviewActivity extends f implements ArEngineFragment.Callback {

    @Bind(R.id.hint_container)
    RelativeLayout mHintLayout;
    @Bind(R.id.marker_hint_image)
    ImageView mHintMarkerImage;
    @Bind(R.id.light)
    ToggleButton mLightButton;

    ArEngineFragment arEngineFragment;

    /**
     * Holds the result of the chain built in onCompleteBtnClick; it stays null until the complete
     * button is used, which is why onDestroy checks it.
     */
    private h_2 unbinder;

    private Sticker sticker;
    private ConvertMaterial material;
    private Animation blinkAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d();
        setContentView(R.layout.activity_sticker_preview);
        // Must follow setContentView so the @Bind views exist when the ViewBinder fills them.
        ButterKnife.bind(this);

 android.support.v7.a.a_2 cToolbar = c();
        if (cToolbar != null) {
            cToolbar.a(R.string.preview);
            cToolbar.a(true);
        }
        arEngineFragment = (ArEngineFragment) getSupportFragmentManager().a(R.id.clip_engine_fragment);
        // Both extras are dereferenced later without null checks, so callers must supply them, as
        // createIntent does.
        sticker = (Sticker) getIntent().getSerializableExtra("sticker");
        material = (ConvertMaterial) getIntent().getSerializableExtra("material");
        // The toggle stays disabled until onResume has handed the engine its videos.
        mLightButton.setEnabled(false);
        g_2.a(this).a(sticker.getMarkerFile()).
                d().b(com.a.a.d.b.b_2.NONE).
                a(mHintMarkerImage);
        // An IllegalAccessException from setTorch is only printed, and the toggle keeps its new
        // checked state.
        mLightButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                arEngineFragment.setTorch(isChecked);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        startBlinking();
        // The list is rebuilt on every resume with one entry that pairs the marker base file with
        // the video file at the material's aspect.
        ArrayList<Video> videos = new ArrayList<Video>() {{
            add(new Video(sticker.getMarkerBaseFile(), sticker.getVideoFile(), material.getProductVideoAspect(), false, null));
        }};
        arEngineFragment.setVideos(videos);
        mLightButton.setEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // blinkAnimation is set by the time onPause runs, because onResume calls startBlinking
        // first.
        blinkAnimation.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.w_();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void startBlinking() {
        // A new animation is loaded on every call and replaces the field; onCameraReady and
        // onPause cancel whichever one is current.
        blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_infinity);
        mHintLayout.setAnimation(blinkAnimation);
        mHintLayout.setVisibility(View.VISIBLE);
        blinkAnimation.start();
    }

    @OnClick(R.id.complete)
    void onCompleteBtnClick() {
        final ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.wait));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.channel_title_date), Locale.getDefault());
        // If the torch was on, unchecking fires the listener above and calls setTorch(false)
        // before the upload.
        mLightButton.setChecked(false);
        // The entry title is the current time, formatted with the pattern from
        // R.string.channel_title_date in the default locale.
        final String title = sdf.format(cal.getTime());
        final StickerPreviewActivity activity = this;
        // Uploads the marker (not for cards) and the video in the background, then creates the entry
        unbinder = d.a_2.a((d.a_2.c_2<Object>) emitter -> {
            ApiClient api = new ApiClient(activity);
            try {
                String markerUrl = null;
                // For card stickers markerUrl stays null and is passed to createAtOnce as null.
                if (!sticker.isCard()) {
                    markerUrl = api.uploadCardMarker(sticker.getMarkerFile());
                }
                String videoUrl = api.uploadCardMovie(sticker.getVideoFile());
                api.createAtOnce(title, markerUrl, videoUrl, sticker.getChannelSlug(), material.getProductVideoAspect());
                // emitter.a is called with null on success or with the ApiException on failure,
                // and emitter.a() in finally runs in both cases; other exception types are not
                // caught here.
                emitter.a(null);
            } catch (ApiException e) {
                emitter.a(e);
            } finally {
                emitter.a();
            }
        }).b(d.h.d_2.a()).a(d.a.b.a_2.a()).a(result -> {
            // The progress dialog is closed by the last callback, dialog::dismiss; pressing OK
            // removes the engine fragment and opens ViewerActivity with new-task and clear-top
            // flags.
            new AlertDialog.Builder(activity).setTitle(R.string.success_upload).setMessage(R.string.plz_scan_qr)
                    .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                        activity.getSupportFragmentManager().a().b(activity.arEngineFragment).c();
                        Intent intent = ViewerActivity.createIntent(activity, null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }).show();
        }, throwable -> {
            // The dialog is closed before the message is chosen: a NETWORK ApiException shows the
            // offline text, other ApiException types add the exception message, and any other
            // Throwable shows only the retry text.
            dialog.dismiss();
            if (throwable instanceof ApiException) {
                switch (((ApiException) throwable).type) {
                    case NETWORK:
                        activity.showMessage(activity.getString(R.string.error_offline_network));
                        break;
                    default:
                        activity.showMessage(activity.getString(R.string.try_again_later) + "\n" + throwable.getMessage());
                        break;
                }
            } else {
                activity.showMessage(activity.getString(R.string.try_again_later));
            }
        }, dialog::dismiss);
    }

    private void showMessage(String s) {
        // Not cancelable, so the user must press OK to close it.
        new AlertDialog.Builder(this).setCancelable(false).setMessage(s).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The extra keys sticker and material must match the getSerializableExtra calls in onCreate.
     */
    public static Intent createIntent(Context context, Sticker sticker, ConvertMaterial material) {
        Intent intent = new Intent(context, StickerPreviewActivity.class);
        intent.putExtra("sticker", sticker);
        intent.putExtra("material", material);
        return intent;
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onCameraReady() {
        // The null check covers this callback arriving before startBlinking has set the field.
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
        }
        mHintLayout.setAnimation(null);
        mHintLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCameraStopped() {
        // Shows the blinking hint again when the camera stops, until onCameraReady hides it.
        startBlinking();
    }

    @Override
    public boolean isVideoReady(Video video) {
        // Every video is reported as ready.
        return true;
    }
}
