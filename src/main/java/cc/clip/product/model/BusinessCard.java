/*
 * Models a business card whose printed face and video are built from converted material and then
 * sent to the server together with the stored profile and company. The first step opens portrait
 * editing, and a picked video leads to the card editing screen. createProduct writes the face
 * image to the product file and createVideo writes the video file; createChannel then uploads
 * both, so it relies on those two having run first. A second, text face is kept as a separate PNG
 * beside the product files, and both faces can be read back with the cut edge trimmed.
 */
package cc.clip.product.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.exception.MakeException;
import cc.clip.make.edit.activity.BusinessCardActivity;
import cc.clip.make.edit.profile.activity.EditProfilePortraitActivity;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.make.model.db.Company;
import cc.clip.make.model.db.Profile;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.AssetsName;
import cc.clip.util.ImageUtils;
import cc.clip.util.MediaConverter;

import com.c.a.a.a.a_2;

import java.io.File;
import java.io.IOException;

public class BusinessCard extends ProductType implements ProductType.FirstStepIntentNavigator, ProductType.SelectedVideoIntentNavigator {

    private static final String TAG = BusinessCard.class.getName();

    private static final String BUSINESS_CARD = "business_card";

    public static final String NAME = BUSINESS_CARD;
    public static final String LOGO = "logo";

    private int mLongSize;
    private int mShortSize;

    public BusinessCard(Context context) {
        super(context);
    }

    @Override
    protected boolean isValidFiles() {
        // All four files must exist; the first missing one ends the check with false.
        File files[] = {
                getMetaFile(),
                getThumbFile(),
                getProductFile(),
                getVideoFile(),
        };
        for (File file : files) {
            if (!file.exists()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showFirstStepActivity(Context context) {
        context.startActivity(EditProfilePortraitActivity.createIntent(context, this));
    }

    @Override
    public void showActivity(Context context, Video video) {
        context.startActivity(BusinessCardActivity.createIntent(context, this, video));
    }

    @Override
    public Point getProductSize(Template templete, a_2 dim) {
        // The template and picture are ignored, so the card is always landscape with the long side
        // as width, for example 1126 by 676 from newInstance.
        return new Point(mLongSize, mShortSize);
    }

    @Override
    public boolean hasCutArea() {
        return true;
    }

    @Override
    public boolean isSelectPhotoEnabled() {
        return true;
    }

    @Override
    public boolean isSetTermEnabled() {
        return false;
    }

    @Override
    public boolean isAddTextEnabled() {
        return true;
    }

    @Override
    public void createVideo(MediaConverter converter, ConvertMaterial material, ApiClient.ProgressListener listener) throws MakeException {
        try {
            // Both failure types are printed and rethrown wrapped in MakeException, so callers see
            // one checked type, and an interruption is reported the same way.
            converter.convertVideo(material, false, listener, getVideoFile());
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            throw new MakeException(e);
        }
    }

    @Override
    public void createProduct(Context context, MediaConverter converter, ConvertMaterial material, Point outSize) throws MakeException {
        try {
            // The output size and context are not used; the converter writes the photo straight to
            // the product file.
            converter.convertPhoto(material, getProductFile());
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            throw new MakeException(e);
        }
    }

    @Override
    public void createChannel(Context context, ConvertMaterial material, ApiClient.ProgressListener listener) throws MakeException {
        ApiClient apiClient = new ApiClient(context);
        try {
            // marker photo movie
            File productFile = getProductFile();
            File movieFile = getVideoFile();
            String markerPath = apiClient.uploadMarker(productFile);
            String moviePath = apiClient.uploadMovie(movieFile);
            apiClient.uploadPhoto(productFile);

            float aspect = material.getProductVideoAspect();
            apiClient.createBusinessCard(markerPath, moviePath, aspect, Profile.get(), Company.get());
        } catch (ApiException e) {
            throw new MakeException(e);
        }
    }

    @Override
    public int getMinLongSize() {
        return 0;
    }

    @Override
    public int getMinShortSize() {
        return 0;
    }

    @Override
    public AssetsName.Cut getCutAssets(int picWidth, int picHeight) {
        return AssetsName.Cut.BUSINESS_CARD;
    }

    public void setSize (int longSize, int shortSize) {
        mLongSize = longSize;
        mShortSize = shortSize;
    }

    private static final String BUSINESS_CARD_TEXT_FACE = BUSINESS_CARD + "_text_face";

    public File getTextFaceSaveFile () {
        // The file sits in the product root under the name business_card_text_face.png.
        return new File(mRoot, BUSINESS_CARD_TEXT_FACE + ".png");
    }

    public void deleteTextFaceImageFile() {
        File file = getTextFaceSaveFile();
        if (file.exists()) {
            // The delete result is ignored, so a failed delete goes unreported.
            file.delete();
        }
    }

    public boolean hasTextFaceImageFile() {
        return getTextFaceSaveFile().exists();
    }

    public Bitmap getCutImageFaceBitmap () {
        // decodeFile returns null when the file is missing or cannot be decoded. The bitmap is
        // then passed to insetBitmap with the edge size, which is 38 for cards made by
        // newInstance.
        Bitmap b = BitmapFactory.decodeFile(getProductFile().getAbsolutePath());
        return ImageUtils.insetBitmap(b, mCutEdgeSize);

    }

    public Bitmap getCutTextFaceBitmap() {
        Bitmap b = BitmapFactory.decodeFile(getTextFaceSaveFile().getAbsolutePath());
        return ImageUtils.insetBitmap(b, mCutEdgeSize);
    }

    public static BusinessCard newInstance(Context context, String name) {
        BusinessCard r = new BusinessCard(context);
        r.setName(name);
        r.setSize(1126, 676);
        r.setCutEdgeSize(38);
        return r;
    }
}
