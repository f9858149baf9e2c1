/*
 * Produces a 250x250 square marker image for a sticker, from either a camera shot or a gallery
 * photo. On the camera path, surfaceCreated runs layoutCameraView, which sizes the preview to 3:4,
 * opens the camera and draws the crop frame through updateMask. The shutter then runs autofocus
 * and takePicture, which crops the frame region, uploads it, polls the server until the marker is
 * converted, and opens the preview. On the gallery path, the picker (request 1) leads to a crop
 * screen sized to the mask (request 2), whose output is center-cropped, saved and previewed. The
 * camera, maskSize and the converting, focusPending and skipLayout flags are shared across these
 * callbacks.
 */
package cc.clip.make.activity;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.l;
import android.support.v7.a.f;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.api.ApiClient;
import cc.clip.fragment.CameraEvents;
import cc.clip.fragment.CameraFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Marker;
import cc.clip.make.preview.activity.StickerPreviewActivity;
import cc.clip.model.Size;
import cc.clip.product.model.Sticker;
import cc.clip.util.ImageUtils;
import cc.clip.util.OrientationListener;
import cc.clip.view.MaskView;

import com.a.a.g_2;

import d.h_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class TakeStickerMarkerActivity extends f implements SurfaceHolder.Callback, CameraEvents.Listener, OrientationListener.OrientationCallback {
    @Bind(R.id.surface)
    SurfaceView mCameraView;
    @Bind(R.id.mask)
    MaskView mMaskView;
    @Bind(R.id.take)
    ImageView mTakeImageBtn;
    @Bind(R.id.light)
    ToggleButton mLightButton;
    @Bind(R.id.camera_roll)
    ImageView mPickupPhotoImageView;

    private CameraFragment cameraFragment;
    Camera camera;
    /**
     * Size of the crop frame in view pixels. updateMask sets it, takePicture and onActivityResult
     * read it, and it survives recreation through onSaveInstanceState.
     */
    private Size maskSize;
    private Sticker sticker;
    private ConvertMaterial material;
    /**
     * True from the shutter tap until marker conversion succeeds or fails. While set,
     * touch-to-focus is also ignored.
     */
    private boolean converting;
    /**
     * True while an autoFocus call has not yet reported back. Its callbacks reset it.
     */
    boolean focusPending;
    /**
     * When true, the next layoutCameraView call only clears the flag and returns. No resize, no
     * mask update and no camera open happen. onActivityResult sets it while a picked photo is
     * being cropped or converted.
     */
    private boolean skipLayout;
    private h_2 convertSubscription;
    h_2 markerSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_sticker_marker);
        ButterKnife.bind(this);
        sticker = (Sticker) getIntent().getSerializableExtra("sticker");
        material = (ConvertMaterial) getIntent().getSerializableExtra("material");

        android.support.v7.a.a_2 actionBar = c();

        if (actionBar != null) {
            actionBar.a(true);
            actionBar.a(R.string.take_marker);
        }

        // Restoring maskSize matters because onActivityResult for request 1 builds the crop
        // request from it, and that result can arrive after the activity was recreated.
        if (savedInstanceState != null) {
            maskSize = (Size) savedInstanceState.getSerializable("mask_size");
        }

        // The fragment is looked up by its class-name tag first, so a recreated activity reuses
        // the existing CameraFragment instead of adding a second one.
        l fragmentManager = getSupportFragmentManager();
        cameraFragment = (CameraFragment) fragmentManager.a(CameraFragment.class.getName());
        if (cameraFragment == null) {
            cameraFragment = new CameraFragment();
            fragmentManager.a().a(cameraFragment, CameraFragment.class.getName()).b();
        }

        mCameraView.getHolder().addCallback(this);

        mMaskView.setBaseColor(getResources().getColor(R.color.alpha_black_mask));

        // The torch is switched only when the device lists both the torch and off flash modes.
        // Each unsupported case, and any failure while applying the parameters, ends in the local
        // catch and only prints a stack trace, leaving the toggle state out of sync with the
        // flash.
        mLightButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            try {
                if (camera != null) {
                    Camera.Parameters p = camera.getParameters();
                    List<String> modes = p.getSupportedFlashModes();
                    if (modes == null) throw new IllegalAccessException();
                    if (modes.indexOf(Camera.Parameters.FLASH_MODE_TORCH) == -1) throw new IllegalAccessException();
                    if (modes.indexOf(Camera.Parameters.FLASH_MODE_OFF) == -1) throw new IllegalAccessException();

                    try {
                        p.setFlashMode(isChecked ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                        camera.setParameters(p);
                    } catch (RuntimeException e) {
                        throw new IllegalAccessException();
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        });

        String[] projection = new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA};
        // Sorting by _ID descending makes the first row the newest image. Its file path is handed
        // on with the camera-roll button as the target. With no images, the button is left
        // unchanged.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns._ID + " DESC");

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String imageLocation = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                g_2.a(this).a(imageLocation).a(mPickupPhotoImageView);
            }
            cursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (convertSubscription != null) {
            convertSubscription.w_();
        }
        if (markerSubscription != null) {
            markerSubscription.w_();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("mask_size", maskSize);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the gallery pick. The picked image goes to CropImageActivity with the
        // mask's width and height given for both size pairs and a fresh timestamp-named JPEG under
        // the sticker root as the output, and that crop returns as request 2.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            skipLayout = true;
            File sample = new File(sticker.getRoot(), System.currentTimeMillis() + ".jpg");

            int width = maskSize.getWidth();
            int height = maskSize.getHeight();

            com.android.camera.d_2 builder = new com.android.camera.d_2(
                    width,
                    height,
                    width,
                    height,
                    Uri.fromFile(sample));

            builder.a(getResources().getColor(R.color.blue));
            builder.a(data.getData());

            Intent intent = builder.a(this, CropImageActivity.class);
            startActivityForResult(intent, 2);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            skipLayout = true;
            Uri uri = Uri.parse(data.getAction());
            ProgressDialog dialog = ProgressDialog.show(this, "", getString(R.string.wait));

            // The block below makes the square marker file. Of the three handlers chained after
            // it, the first opens the preview, the one taking an error dismisses the dialog,
            // re-runs layoutCameraView and shows a toast, and the last dismisses the dialog.
            convertSubscription = d.a_2.a((d.a_2.c_2<Object>) emitter -> {
                ImageUtils utils = new ImageUtils(this);
                try {

                    File originFile = new File(uri.getPath());
                    File markerFile = sticker.initMarkerFile();

                    Bitmap input = MediaStore.Images.Media.getBitmap(utils.context.getContentResolver(), Uri.fromFile(originFile));
                    int min = Math.min(input.getWidth(), input.getHeight());

                    // Center crop to a square: a 1200x800 image gives min 800, x 200 and y 0, so
                    // an 800x800 region starting at (200,0) is kept. An already square image is
                    // used as is.
                    int x = (input.getWidth() - min) / 2;
                    int y = (input.getHeight() - min) / 2;

                    Bitmap output = x > 0 || y > 0 ?
                            Bitmap.createBitmap(input, x, y, min, min) :
                            input;

                    // Both the gallery and camera paths store the marker at 250x250.
                    output = Bitmap.createScaledBitmap(output, 250, 250, true);

                    FileOutputStream fileOutputStream = new FileOutputStream(new File(markerFile.getPath()));
                    try {
                        output.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                        fileOutputStream.flush();
                    } finally {
                        fileOutputStream.close();
                    }

                    emitter.a(null);
                } catch (IOException e) {
                    emitter.a(e);
                }
                emitter.a();
            }).b(d.h.d_2.a())
                    .a(d.a.b.a_2.a())
                    .a((c) -> {
                                openPreview();
                            },
                            (e) -> {
                                dialog.dismiss();
                                layoutCameraView();
                                Toast.makeText(this, R.string.failed_to_convert, Toast.LENGTH_SHORT).show();
                            },
                            dialog::dismiss
                    );
        } else if (resultCode == 0) {
            skipLayout = false;
        } else {
            skipLayout = false;
            Toast.makeText(this, R.string.failed_to_convert, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes the frame from 95% of the preview's shorter side. Example with a 1080x1440 view: unit
     * 1026, and an aspect of 2.0 gives 1026x513. An aspect of 0.5 also gives 1026x513 before the
     * swap, so 513x1026 after. Because it reads measured sizes, it must run after layout.
     */
    void updateMask() {
        float cameraViewUnitLength = Math.min(mCameraView.getMeasuredWidth(), mCameraView.getMeasuredHeight()) * 0.95f;
        if (material.getProductVideoAspect() < 1.0f) {
            float height = cameraViewUnitLength * material.getProductVideoAspect();
            maskSize = new Size((int) cameraViewUnitLength, (int) height);
            maskSize.swap();
        } else {
            float width = cameraViewUnitLength / material.getProductVideoAspect();
            maskSize = new Size((int) cameraViewUnitLength, (int) width);
        }

        // In landscape the frame is swapped and scaled against 80% of the shorter side instead.
        if (cameraFragment.orientationListener.orientation.isLandscape()) {
            maskSize.swap();
            int unitLength = (int) (Math.min(mCameraView.getMeasuredWidth(), mCameraView.getMeasuredHeight()) * 0.80f);
            maskSize.scale(unitLength);
        }

        mMaskView.setMask(maskSize);
        mMaskView.invalidate();
    }

    @SuppressWarnings("unused")
    @OnTouch(R.id.surface)
    boolean onTouchCameraView() {
        // Returning false while converting or focusing lets the touch pass unconsumed and avoids
        // overlapping autoFocus calls.
        if (converting || focusPending) return false;

        focusPending = true;
        camera.autoFocus((success, camera1) -> focusPending = false);

        return true;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.take)
    void takeBtnClick() {
        // converting blocks repeat taps. It is cleared when the marker conversion succeeds or fails.
        if (converting) return;
        converting = true;

        // If a touch-started focus is still pending, the picture is taken at once instead of
        // queuing another autoFocus.
        if (!focusPending) {
            camera.autoFocus((success, camera1) -> {
                focusPending = false;
                takePicture();
            });
        } else {
            takePicture();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.camera_roll)
    void onPickupPhotoClick() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select a picture"), 1);
    }

    /**
     * Only the JPEG callback of takePicture is supplied. Everything after decoding runs inside the
     * chained block, and the handlers after it open the preview, or on error clear converting,
     * restart the preview, dismiss the dialog and toast.
     */
    void takePicture() {
        camera.takePicture(null, null, (byte[] data, Camera camera1) -> {
            ProgressDialog progressDialog = ProgressDialog.show(
                    TakeStickerMarkerActivity.this,
                    "",
                    getString(R.string.wait));

            markerSubscription = d.a_2.a((d.a_2.c_2<Object>) emitter -> {
                try {
                    Bitmap inputBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                    Matrix srcMatrix = new Matrix();
                    // The 90 degree rotation matches setDisplayOrientation(90) in
                    // layoutCameraView, so the bitmap lines up with the portrait preview.
                    srcMatrix.setRotate(90.0f);

                    Bitmap srcBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), srcMatrix, true);

                    // These scales convert view pixels to bitmap pixels. The shorter scaled mask
                    // side becomes a square crop, so the marker is square even when the frame is
                    // not.
                    float widthScale = (float) srcBitmap.getWidth() / mCameraView.getWidth();
                    float heightScale = (float) srcBitmap.getHeight() / mCameraView.getHeight();

                    float maskLength = (float) Math.min(maskSize.getWidth() * widthScale, maskSize.getHeight() * heightScale);

                    // w - w/2 - m/2 equals (w - m)/2, which centers the square. Example: a
                    // 1080-wide bitmap with maskLength 513 gives x = (1080 - 513)/2, truncated to
                    // 283.
                    int x = (int) (srcBitmap.getWidth() - srcBitmap.getWidth() / 2.0f - maskLength / 2.0f);
                    int y = (int) (srcBitmap.getHeight() - srcBitmap.getHeight() / 2.0f - maskLength / 2.0f);

                    srcMatrix.reset();
                    // The crop is counter-rotated by the device orientation, so a landscape shot
                    // comes out upright.
                    srcMatrix.postRotate(-cameraFragment.orientationListener.orientation.getRotationDegrees());

                    Bitmap cropBitmap = Bitmap.createBitmap(srcBitmap, x, y, (int) maskLength, (int) maskLength, srcMatrix, true);
                    Bitmap bitmap = Bitmap.createScaledBitmap(cropBitmap, 250, 250, true);

                    ImageUtils.saveJpeg(bitmap, sticker.initMarkerFile());

                    ApiClient apiClient = new ApiClient(getBaseContext());
                    String markerId = apiClient.createMarker(apiClient.uploadCardMarker(sticker.getMarkerFile()));

                    // Polls up to five times, 5 s apart (about 25 s in all). Only status
                    // "converted" downloads the marker files, records the id and clears
                    // converting. Otherwise the loop falls through to an UNKNOWN ApiException,
                    // which goes to the error handler.
                    for (int i = 0; i < 5; ++i) {
                        Thread.sleep(5000);

                        Marker marker = apiClient.getMarker(markerId);
                        if ("converted".equals(marker.getStatus())) {
                            sticker.downloadMarkerFiles(marker);
                            sticker.setConvertedMarkerId(marker.getId());

                            converting = false;
                            emitter.a(null);
                            emitter.a();
                            return;
                        }
                    }
                    throw new ApiException(ApiException.ErrorType.UNKNOWN);
                } catch (ApiException | InterruptedException | IOException e) {
                    emitter.a(e);
                }
            }).b(d.h.d_2.a())
                    .a(d.a.b.a_2.a())
                    .a((c) -> {
                                openPreview();
                            },
                            (e) -> {
                                // Android's takePicture stops the preview, so it is restarted here
                                // to allow another try.
                                converting = false;
                                if (camera != null) {
                                    camera.startPreview();
                                }
                                progressDialog.dismiss();
                                Toast.makeText(TakeStickerMarkerActivity.this, getString(R.string.failed_to_process), Toast.LENGTH_SHORT).show();
                            },
                            progressDialog::dismiss
                    );
        });
    }

    /**
     * The camera is released before leaving, so the next screen does not find it still held.
     */
    void openPreview() {
        releaseCamera();
        startActivity(StickerPreviewActivity.createIntent(
                this,
                sticker,
                material));
    }

    /**
     * The target ratio is h/w, while each size uses width/height. This matches a portrait view
     * against the camera's landscape-listed sizes. Example: a 1080x1440 view gives 1.333, which
     * matches 1440x1080. Among sizes within 0.1 of that ratio, the one whose height is closest to
     * h wins. Returns null for a null or empty list.
     */
    private static Camera.Size chooseOptimalSize(int w, int h, List<Camera.Size> choices) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) h / w;

        if (choices == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        // Try to find an size match aspect ratio and size
        for (Camera.Size size : choices) {
            double ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : choices) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        layoutCameraView();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    void layoutCameraView() {
        if (skipLayout) {
            skipLayout = false;
            return;
        }

        float screenWidth = mCameraView.getWidth();
        float screenHeight = mCameraView.getHeight();

        // Picks the largest 3:4 box that fits the view. Example: 1080x1920 gives min(360, 480) =
        // 360, so the view becomes 1080x1440.
        float unitLength = Math.min(Math.min(screenWidth, screenHeight) / 3, Math.max(screenWidth, screenHeight) / 4);

        RelativeLayout.LayoutParams cameraViewParams = (RelativeLayout.LayoutParams) mCameraView.getLayoutParams();

        cameraViewParams.width = (int) (unitLength * 3);
        cameraViewParams.height = (int) (unitLength * 4);

        mCameraView.setLayoutParams(cameraViewParams);

        // Posting defers the work until after the new layout params take effect, so updateMask and
        // the size choice read the resized measurements.
        mCameraView.post(() -> {
            updateMask();

            try {
                camera = Camera.open();
                Camera.Parameters parameters = camera.getParameters();

                Camera.Size previewSize = chooseOptimalSize(mCameraView.getMeasuredWidth(), mCameraView.getMeasuredHeight(), parameters.getSupportedPreviewSizes());
                Camera.Size pictureSize = chooseOptimalSize(mCameraView.getMeasuredWidth(), mCameraView.getMeasuredHeight(), parameters.getSupportedPictureSizes());

                camera.setPreviewDisplay(mCameraView.getHolder());

                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPictureSize(pictureSize.width, pictureSize.height);

                final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                String focusMode = null;
                // Prefers continuous-picture focus on API 14 and later, otherwise auto. If neither
                // is supported, the camera's default focus mode stays.
                if (14 <= Build.VERSION.SDK_INT && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                } else if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
                }

                if (focusMode != null) {
                    parameters.setFocusMode(focusMode);
                }

                camera.setParameters(parameters);
                camera.setDisplayOrientation(90);
                camera.startPreview();
            } catch (IOException e) {
                Toast.makeText(this, R.string.failed_to_process, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The null check makes repeated calls harmless, since both openPreview and surfaceDestroyed
     * call it.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Recomputes the frame for the new orientation and turns the shutter button from the old angle
     * to the new one over 500 ms.
     */
    @Override
    public final void onOrientationChanged(OrientationListener.Orientation2 source, int from, int to) {
        updateMask();

        final ObjectAnimator shutterAnim = ObjectAnimator.ofFloat(
                mTakeImageBtn,
                "rotation",
                from,
                to);
        shutterAnim.setDuration(500);
        shutterAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        shutterAnim.start();
    }

    @Override
    public final void onCameraReady() {

    }

    /**
     * The extra keys must match those read in onCreate. Both sticker and material are required
     * there.
     */
    public static Intent newIntent(Context context, Sticker sticker, ConvertMaterial material) {
        Intent intent = new Intent(context, TakeStickerMarkerActivity.class);
        intent.putExtra("sticker", sticker);
        intent.putExtra("material", material);
        return intent;
    }
}
