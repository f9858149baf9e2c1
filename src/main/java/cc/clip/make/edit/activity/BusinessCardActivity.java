/*
 * Edits a business card made of a text face image and an image face that previews a conversion
 * material. onCreate reads the card and video from the intent and attaches two retained fragments
 * by class-name tag. One is a marker task that reports a material through onSuccess, onNotFound or
 * onUnknownError; the other builds the text face and reports through onTextFaceReady or
 * onTextFaceError. The profile and video editors are started with request codes 1 and 2, and their
 * results only set textFaceChanged or materialChanged for onResume to act on. Tapping the preview
 * action runs a CreateProductFragment, whose onSuccess opens the preview screen.
 */
package cc.clip.make.edit.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.l;
import android.support.v4.app.o;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.error.ApiException;
import cc.clip.make.edit.profile.activity.EditProfileLandscapeActivity;
import cc.clip.make.edit.textface.BusinessCardTextFaceFragment;
import cc.clip.make.edit.textface.BusinessCardTextFaceFragmentImpl;
import cc.clip.make.edit.video.activity.landscape.EditVideoLandscapeRightActivity_;
import cc.clip.make.edit.video.callback.MovableTextureViewAdapter;
import cc.clip.make.edit.video.callback.PreviewViewAdapter;
import cc.clip.make.fragment.CreateProductFragment;
import cc.clip.make.fragment.FindMarkerTaskFragment;
import cc.clip.make.fragment.FindMarkerTaskInjectedFragment;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.Video;
import cc.clip.make.preview.activity.BusinessCardPreviewActivity_;
import cc.clip.make.view.PreviewView;
import cc.clip.model.AssetsName;
import cc.clip.product.model.BusinessCard;
import cc.clip.view.StateLayout;

import com.a.a.g_2;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class BusinessCardActivity extends android.support.v7.a.f implements CreateProductFragment.Callback,
        FindMarkerTaskFragment.FindMarkerTaskCallback, BusinessCardTextFaceFragment.Callback {

    @Bind(R.id.text_face_container) StateLayout mTextFaceContainer;
    @Bind(R.id.text_face_cut) ImageView mTextFaceCutImage;
    @Bind(R.id.text_face) ImageView mTextFaceImageView;

    @Bind(R.id.image_face_container) RelativeLayout mImageFaceContainer;
    @Bind(R.id.image_face_preview) PreviewView mPreview;

    /**
     * Taken from the intent in onCreate and passed to every fragment and screen started from here.
     */
    BusinessCard businessCard;
    /**
     * Set when the profile editor returns; onResume then rebuilds the text face and clears it.
     */
    private boolean textFaceChanged;
    /**
     * Set when the video editor returns a material; onResume then lays out the preview again and
     * clears it.
     */
    private boolean materialChanged;
    /**
     * Assigned only in onPrepareOptionsMenu, so it stays null until the menu is prepared, and
     * every other use checks it first.
     */
    private TextView previewButton;
    private FindMarkerTaskFragment imageFragment;
    private View.OnClickListener previewClickListener = v -> createProduct();

    CreateProductFragment cutFragment;
    /**
     * Null until the marker task or the video editor supplies one; it is saved under key_material
     * so a recreated activity keeps it.
     */
    ConvertMaterial material;
    private BusinessCardTextFaceFragment textFaceFragment;
    private Video video;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_business_card);
        ButterKnife.bind(this);
        businessCard = (BusinessCard)getIntent().getSerializableExtra("businesscard");
        video = (Video)getIntent().getParcelableExtra("video");
        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.business_card);
            actionBar.a(true);
        }

        // Restoring the material lets the branch below lay out the preview again when the retained
        // marker fragment is found instead of created.
        if (savedInstanceState != null) {
            material = (ConvertMaterial)savedInstanceState.getSerializable("key_material");
        }

        cutFragment = (CreateProductFragment)getSupportFragmentManager().a(CreateProductFragment.class.getName());
        g_2.a(this).a(AssetsName.Cut.BUSINESS_CARD.getUrl(this)).a(mTextFaceCutImage);

        l fm = getSupportFragmentManager();
        imageFragment = (FindMarkerTaskFragment)fm.a(FindMarkerTaskFragment.class.getName());
        if (imageFragment == null) {
            // Built only when no fragment is registered under the tag; setRetainInstance keeps it
            // across configuration changes, so recreation reuses it rather than starting another
            // search.
            imageFragment = FindMarkerTaskInjectedFragment.builder()
                    .withMedia(video).withProductType(businessCard).build();
            imageFragment.setRetainInstance(true);
            fm.a().a(imageFragment, FindMarkerTaskFragment.class.getName()).b();
        } else if (material != null) {
            layoutWhenMeasured();
            materialChanged = false;
        }
        textFaceFragment = (BusinessCardTextFaceFragment) fm.a(BusinessCardTextFaceFragment.class.getName());
        // On a fresh instance textFaceChanged is still false, so a text face build starts whenever
        // no fragment is registered under its tag.
        if ((textFaceFragment == null) && (!this.textFaceChanged)) {
            resetTextFaceFragment();
        }

        File textFaceSaveFile = businessCard.getTextFaceSaveFile();
        // An already saved text face is handed to mTextFaceImageView at once, before any fragment
        // reports.
        if (textFaceSaveFile.exists()) {
            g_2.a(this).a(textFaceSaveFile).a(mTextFaceImageView);
        }
        mPreview.setMovable(false);
        mPreview.showTexts = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult only records the flags; the rebuild and the relayout happen here once
        // the activity is resumed.
        if (this.textFaceChanged) {
            resetTextFaceFragment();
            this.textFaceChanged = false;
        }

        if (this.materialChanged) {
            layoutWhenMeasured();
            this.materialChanged = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("key_material", this.material);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from onEditProfileBtnClick and code 2 from onEditVideoBtnClick; only result
        // code -1 is acted on, and any other result leaves the screen unchanged.
        if (requestCode == 1 && resultCode == -1) {
            getSupportFragmentManager().a().b(this.textFaceFragment).b();
            this.textFaceChanged = true;
        } else if (requestCode == 2 && resultCode == -1) {
            this.material = ((ConvertMaterial)data.getSerializableExtra("key_material"));
            this.materialChanged = true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preview_action_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_medium);
        // The preview item's view is used as a TextView and gets its padding, label, enabled state
        // and listener each time the menu is prepared, so the button reflects the current card and
        // material.
        this.previewButton = ((TextView)android.support.v4.view.l.a(menu.findItem(R.id.preview_btn)));
        this.previewButton.setPadding(padding, 0, padding, 0);
        this.previewButton.setText(getString(R.string.preview));
        this.previewButton.setEnabled(isPreviewEnabled());
        this.previewButton.setOnClickListener(this.previewClickListener);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == 16908332) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * On marker task success the material is stored and the thumbnail source is copied to the
     * card's thumb file. Only after a successful copy is the preview laid out and the button
     * checked again.
     */
    @Override
    public final void onSuccess(ConvertMaterial material, Thumbnail thumbnail) {
        this.material = material;
        try {
            FileUtils.copyFile(thumbnail.getSrcFile(), businessCard.getThumbFile());
            layoutWhenMeasured();
            if (this.previewButton != null) {
                this.previewButton.setEnabled(isPreviewEnabled());
            }
        } catch (IOException e) {
            showOkDialog(R.string.error_something, (dialog, which) -> finish());
        }
    }

    @Override
    public final void onNotFound() {
        new AlertDialog.Builder(this).setMessage(R.string.reselect_picture_msg)
        .setPositiveButton(17039370, (dialog, which) -> finish()).show();
    }

    @Override
    public final void onUnknownError() {
        showOkDialog(R.string.cant_select_this_video, (dialog, which) -> finish());
    }

    @Override
    public final void onTooSmall()
    {
    }

    @Override
    public final void onTextFaceReady() {
        // Switches the container from the loading state set in resetTextFaceFragment to its
        // content, and checks the preview button again, since it can now be enabled if a material
        // is known.
        g_2.a(this).a(businessCard.getTextFaceSaveFile()).d().b(com.a.a.d.b.b_2.NONE)
        .a(mTextFaceImageView);
        mTextFaceContainer.showContent();
        if (previewButton != null) {
            previewButton.setEnabled(isPreviewEnabled());
        }
    }

    @Override
    public final void onTextFaceError(ApiException exception)
    {
        // Each error type leads to a retry dialog, where retry rebuilds the text face and cancel
        // closes the screen; unknown types also show the exception message on a second line.
        switch (exception.type) {
        case NETWORK:
            showRetryDialog(getString(R.string.error_offline_network));
            break;
        case NOT_SUPPORT_TYPE:
            showRetryDialog(getString(R.string.reselect_logo_msg));
            break;
        default:
            showRetryDialog(getString(R.string.try_again_later) + "\n" + exception.getMessage());
            break;
        }
    }

    @Override
    public final void onSuccess() {
        // Called when the product fragment completes; opens the preview screen with the current
        // material and card.
        BusinessCardPreviewActivity_.intentBuilder(this).setMaterial(this.material).setProduct(this.businessCard)
            .startForResult(-1);
    }

    @Override
    public final void onError(CreateProductFragment.Error error) {
        // Only UNKNOWN and BAD_MARKER show a dialog, with a null listener, so OK just dismisses it
        // and the screen stays open; other errors are ignored.
        switch (error) {
        case UNKNOWN:
            showOkDialog(R.string.failed_to_process, null);
            break;
        case BAD_MARKER:
            showOkDialog(R.string.reselect_picture_msg, null);
            break;
        default:
            break;
        }
    }

    private void showRetryDialog(String message) {
        new AlertDialog.Builder(this).setCancelable(false).setMessage(message)
                .setPositiveButton(R.string.retry, (dialog, which) -> resetTextFaceFragment())
                .setNegativeButton(17039360, (dialog, which) -> finish()).show();
    }

    private void showOkDialog(int messageId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(messageId).setPositiveButton(17039370, listener)
                .setCancelable(false).show();
    }

    @OnClick(R.id.edit_profile)
    void onEditProfileBtnClick() {
        startActivityForResult(EditProfileLandscapeActivity.createIntent(this, businessCard), 1);
    }

    @OnClick(R.id.edit_video)
    void onEditVideoBtnClick() {
        // Passes material.clone() rather than the field, so material must already be set; the new
        // material returns through onActivityResult with request code 2.
        EditVideoLandscapeRightActivity_.createIntentBuilder(this).withProduct(businessCard)
        .withMaterial(this.material.clone()).startForResult(2);
    }

    private boolean isPreviewEnabled() {
        // For example, a finished text face while the marker task is still running gives false,
        // because material is null.
        return (businessCard.hasTextFaceImageFile()) && (material != null);
    }

    final void resetTextFaceFragment() {
        // Deleting the old image first turns the preview button off until the new text face is
        // ready. One transaction then removes the current fragment and adds a new retained one
        // under the same tag, while the container shows loading until onTextFaceReady or
        // onTextFaceError.
        this.businessCard.deleteTextFaceImageFile();
        if (this.previewButton != null) {
            this.previewButton.setEnabled(isPreviewEnabled());
        }
        o transaction = getSupportFragmentManager().a();
        if (this.textFaceFragment != null) {
            transaction.b(this.textFaceFragment);
        }

        this.textFaceFragment = BusinessCardTextFaceFragmentImpl.newBuilder()
                .setBusinessCard(businessCard).a();
        this.textFaceFragment.setRetainInstance(true);
        this.mTextFaceContainer.showLoading();
        transaction.a(this.textFaceFragment,
            BusinessCardTextFaceFragment.class.getName()).b();
    }

    private void layoutWhenMeasured() {
        // updatePreviewLayout needs the container's measured size, so if either side is still 0
        // the work waits for the next global layout through a listener that removes itself; the
        // version check picks the removal method that exists below API level 16.
        if ((this.mImageFaceContainer.getMeasuredWidth() == 0) || (this.mImageFaceContainer.getMeasuredHeight() == 0)) {
            this.mImageFaceContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT < 16) {
                        mImageFaceContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mImageFaceContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    updatePreviewLayout();
                }
            });
        } else {
            updatePreviewLayout();
        }
    }

    public final void updatePreviewLayout() {
        int containerWidth = mImageFaceContainer.getMeasuredWidth();
        int containerHeight = mImageFaceContainer.getMeasuredHeight();
        float containerRatio = (float) containerWidth / containerHeight;
        float materialRatio = material.getProductAspect();
        ViewGroup.LayoutParams layoutParams = mPreview.getLayoutParams();

        // Fits the preview inside the container at the material's aspect ratio. A 1000x500
        // container (ratio 2.0) with aspect 1.5 gives 750x500, while a 600x800 container (ratio
        // 0.75) gives 600x400.
        layoutParams.width = (containerRatio > materialRatio ? (int) (containerHeight * materialRatio) : containerWidth);
        layoutParams.height = (containerRatio > materialRatio ? containerHeight : (int) (containerWidth / materialRatio));
        // Registered before setLayoutParams, so this one-shot listener loads the preview only
        // after the new size has been laid out.
        mPreview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < 16) {
                    mPreview.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    mPreview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                mPreview.load(material.clone(), businessCard, false, new PreviewViewAdapter(), new MovableTextureViewAdapter());
            }
        });
        mPreview.setLayoutParams(layoutParams);
    }

    public static Intent createIntent(Context context, BusinessCard businessCard, Video video) {
        // Extras use the same keys and types that onCreate reads: the card as Serializable and the
        // video as Parcelable.
        Intent intent = new Intent(context, BusinessCardActivity.class);
        intent.putExtra("businesscard", businessCard);
        intent.putExtra("video", (Parcelable) video);
        return intent;
    }

    // Replaces any running product fragment with a new one for the current card and material
    private void createProduct() {
        mPreview.pauseVideo();
        o transaction = getSupportFragmentManager().a();
        if (this.cutFragment != null) {
            transaction.b(this.cutFragment);
        }
        // The new fragment's result comes back through onSuccess() or onError().
        this.cutFragment = CreateProductFragment.newInstance(this.businessCard, this.material);
        transaction.a(this.cutFragment, CreateProductFragment.class.getName()).b();
    }
}
