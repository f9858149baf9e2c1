/*
 * Holds the state every video editing screen shares: the product type, the ConvertMaterial being
 * edited and the flags musicChanged, edited and stampsChanged, saving productType, material and
 * edited across recreation. initViews sets up the edit buttons from the product type, then waits
 * for the first layout to size the preview to the product's aspect ratio and hands off to
 * VideoLayoutListener, which loads the preview. onResume pushes pending music and stamp changes
 * into the preview, and onBackPressed uses edited to decide whether to confirm discarding.
 * Subclasses supply the button and preview listeners and lockPreview.
 */
package cc.clip.make.edit.video.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.f;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.clip.R;
import cc.clip.make.edit.video.view.BaseEditVideoButtonsView;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.view.MovableTextureView;
import cc.clip.make.view.PreviewView;
import cc.clip.product.model.ProductType;

import com.appenguin.onboarding.ToolTipRelativeLayout;
import com.appenguin.onboarding.c_2;
import com.appenguin.onboarding.d_2;

public abstract class VideoEditBaseActivity extends f {

    protected ProductType productType;

    /**
     * 編集内容
     */
    protected ConvertMaterial material;

    /**
     * These views must be set before initViews runs, since it dereferences them.
     */
    protected RelativeLayout previewContainer;
    protected PreviewView preview;
    protected BaseEditVideoButtonsView videoView;
    protected TextView cutAreaLabel;
    protected ToolTipRelativeLayout tooltipLayout;
    /**
     * Set when a music pick returns and cleared once the preview has the music, either in onResume
     * or in VideoLayoutListener.
     */
    protected boolean musicChanged;
    /**
     * Marks unsaved edits; kept in saved state and checked by onBackPressed.
     */
    protected boolean edited;
    /**
     * Set when stamps are added or updated and cleared after onResume pushes them into the
     * preview.
     */
    protected boolean stampsChanged;

    /**
     * Non-null only while the duration tooltip exists, so toggleTooltip never builds a second one.
     */
    private d_2 tooltip;

    /**
     * タッチイベントで PreviewView を変更した場合に発生するイベント
     */
    protected MovableTextureView.TransformCallback touchListener = new MovableTextureView.TransformCallback() {
        @Override
        public final void onPointChanged(PointF point) {
            // Moves and scales go straight into material; edited is set only when the gesture
            // ends.
            material.setVideoPointByPercentage(point);
        }

        @Override
        public final void onScaleChanged(float scaleX, float scaleY) {
            material.setVideoScale(scaleX, scaleY);
        }

        @Override
        public final void onEnd() {
            edited = true;
            // A finished gesture also dismisses the trimming tooltip.
            toggleTooltip(false);
        }
    };

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.edit_clip);
            actionBar.a(true);
        }

        // Only a recreated activity restores these; musicChanged and stampsChanged are not saved
        // and start false.
        if (savedInstanceState != null) {
            material = (ConvertMaterial) savedInstanceState.getSerializable("key_material");
            productType = (ProductType) savedInstanceState.getSerializable("key_product");
            edited = savedInstanceState.getBoolean("key_flag_edited");
        }
    }

    /**
     * 編集ボタンとプレビュー画面を初期化する
     */
    protected final void initViews() {
        BaseEditVideoButtonsView.OnButtonClickListener callback = getEditViewCallback();
        // Optional edit buttons are shown or removed per product type, before the null check on
        // the callback.
        videoView.selectPhotoLayout.setVisibility(productType.isSelectPhotoEnabled() ? View.VISIBLE : View.GONE);
        videoView.setTermLayout.setVisibility(productType.isSetTermEnabled() ? View.VISIBLE : View.GONE);
        videoView.addTextLayout.setVisibility(productType.isAddTextEnabled() ? View.VISIBLE : View.GONE);
        if (callback == null) {
            throw new IllegalArgumentException("callback can't be null.");
        }
        videoView.listener = callback;
        // The tooltip over the duration button appears only when the material's video still needs
        // trimming.
        toggleTooltip(material.isNeedTrimmingVideoDuration());

        cutAreaLabel.setVisibility(productType.hasCutArea() ? View.VISIBLE : View.INVISIBLE);

        final ViewTreeObserver treeObserver = previewContainer.getViewTreeObserver();
        // The listener removes itself on its first call so the sizing runs once; before Jelly Bean
        // the older removal method is used.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    previewContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    previewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int previewWidth = previewContainer.getMeasuredWidth();
                Rect rect = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rect);
                // The top of the window's visible display frame is subtracted from the measured
                // container height.
                int previewHeight = previewContainer.getMeasuredHeight() - rect.top;
                float frameAspectRatio = (float) previewWidth / previewHeight;
                float aspectRatio = material.getProductAspect();

                // 枠に収まるように商品のアスペクト比でプレビューの大きさを決める
                ViewGroup.LayoutParams params = preview.getLayoutParams();
                // Example: a 1080×1540 frame has a ratio of about 0.70; a square product (1.0) is
                // wider, so width stays 1080 and height becomes 1080, while a 0.5 product is
                // narrower, so height stays 1540 and width becomes 770.
                params.height = frameAspectRatio > aspectRatio ? previewHeight : (int) (previewWidth / aspectRatio);
                params.width = frameAspectRatio > aspectRatio ? (int) (previewHeight * aspectRatio) : previewWidth;
                preview.setLayoutParams(params);

                // Loading waits for the next layout of the preview, so it has its new size before
                // VideoLayoutListener loads it.
                preview.getViewTreeObserver().addOnGlobalLayoutListener(new VideoLayoutListener(
                    VideoEditBaseActivity.this));
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Music is applied only once the preview holds material; before the first load the flag
        // stays set for VideoLayoutListener.
        if (musicChanged && preview.hasMaterial()) {
            musicChanged = false;
            preview.setMusic(material.getMusic(), material.getMusicSpan(), material.getMusicVolume());
            videoView.clickBgm();
        }
        if (stampsChanged) {
            preview.setStamps(material.getStamps(), true);
            stampsChanged = false;
        }
    }

    /**
     * 編集中の ConvertMaterial と編集後かどうかのフラグの情報を保存する
     * @param outState 保存した情報
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match those read in onCreate.
        outState.putSerializable("key_product", productType);
        outState.putSerializable("key_material", material);
        outState.putBoolean("key_flag_edited", edited);
        super.onSaveInstanceState(outState);
    }

    /**
     * フラグメントを戻せなければ、編集済みの場合は編集内容を破棄するかどうか確認する
     */
    @Override
    public void onBackPressed() {
        // When d() returns true nothing else happens; otherwise edited decides between a discard
        // confirmation and the normal back behavior.
        if (getSupportFragmentManager().d()) {
            // フラグメントを戻せた場合は何もしない
        } else if (edited) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.edit_cancel_confirm_msg)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            // Confirming finishes without setting a result, so the caller receives
                            // no material.
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    protected final void toggleTooltip(boolean show) {
        if (show) {
            // Built once and anchored to the duration image inside videoView; hiding calls a() on
            // it and clears the field, so a later show builds a new one.
            if (tooltip == null) {
                c_2 builder = new c_2()
                                        .a()
                                        .a(getResources().getColor(R.color.blue))
                                        .b()
                                        .c()
                                        .a(c_2.a_2.FROM_MASTER_VIEW);
                tooltip = tooltipLayout.a(builder, videoView.findViewById(R.id.edit_video_duration_image));
                tooltipLayout.addView(tooltip);
            }
        } else {
            if (tooltip != null) {
                tooltip.a();
                tooltip = null;
            }
        }
    }

    /**
     * Called by VideoLayoutListener after the preview has loaded.
     */
    protected abstract void lockPreview();

    /**
     * Must not return null, or initViews throws IllegalArgumentException.
     */
    protected abstract BaseEditVideoButtonsView.OnButtonClickListener getEditViewCallback();

    /**
     * Passed to the preview when VideoLayoutListener loads it.
     */
    protected abstract PreviewView.PreviewCallback getPreviewListener();
}
