/*
 * Product for sticker and card recipes, which keeps the recipe to decide behaviour at each step.
 * Creation converts the video into the root and, for cards, also downloads the recipe's tracking
 * image as marker.jpg. prepareTrackingFile fills a bundled XML template and writes it into the
 * root. downloadMarkerFiles stores the four feature files next to it. Most ProductType capability
 * hooks return false, zero or null, and the product-size, channel and product-file methods throw
 * UnsupportedOperationException.
 */
package cc.clip.product.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Point;

import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.activity.TakeStickerMarkerActivity;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Marker;
import cc.clip.make.preview.activity.StickerPreviewActivity;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.AssetsName;
import cc.clip.util.CosXmlBuilder;
import cc.clip.util.MediaConverter;
import cc.clip.viewer.model.recipe.Recipe;

import com.crash.report.CrashReporter;
import com.c.a.a.a.a_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.FileUtils;

/**
 * Sticker=ステッカー・カード商品
 */
public class Sticker extends ProductType implements ProductType.EditedVideoIntentNavigator {
    /**
     * Every card-versus-sticker branch in this class reads this recipe.
     */
    private Recipe mRecipe;
    /**
     * Stored and returned here only; it stays 0 until set.
     */
    private int mConvertedMarkerId;

    public Sticker(Context context, Recipe recipe) {
        super(context);
        mRecipe = recipe;
    }

    public static Sticker newInstance(Context context, Recipe recipe) {
        Sticker sticker = new Sticker(context, recipe);
        // The name is "sticker" for sticker recipes and "card" for all others.
        sticker.setName(recipe.isSticker() ? "sticker" : "card");
        return sticker;
    }

    private static final String FILENAME_MARKER = "marker.jpg";
    public static final String FILENAME_FSET = "marker.fset";
    public static final String FILENAME_FSET2 = "marker.fset2";
    public static final String FILENAME_FSET3 = "marker.fset3";
    public static final String FILENAME_ISET = "marker.iset";
    public static final String FILENAME_TRACKING_XML = "trackingfile.xml";

    @Override
    protected boolean isValidFiles() {
        return false;
    }

    @Override
    public void showActivity(Context context, ConvertMaterial material) {
        // Cards go to the preview screen, while other recipes open the marker-capture screen
        // first.
        if (mRecipe.isCard()) {
            context.startActivity(StickerPreviewActivity.createIntent(context, this, material));
        } else {
            context.startActivity(TakeStickerMarkerActivity.newIntent(context, this, material));
        }
    }

    @Override
    public boolean isSelectPhotoEnabled() {
        return false;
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
    public void createProduct(Context context, MediaConverter mediaConverter, ConvertMaterial material, Point bgSize) throws IOException, InterruptedException {
        // A null listener means no progress is reported during the conversion.
        mediaConverter.convertVideo(material, true, null, getVideoFile());

        if (mRecipe.isCard()) {
            // Overwrites marker.jpg with the recipe's tracking image. A bad URL or download
            // failure surfaces as IOException after the video has already been written.
            FileUtils.copyURLToFile(new URL(mRecipe.getMarker().getTrackingimageUrl()), getMarkerFile());
        }
    }

    @Override
    public void createChannel(Context context, ConvertMaterial material, ApiClient.ProgressListener listener) {
        throw new UnsupportedOperationException("未実装");
    }

    @Override
    public Point getProductSize(Template template, a_2 productMaterial) {
        throw new UnsupportedOperationException("未実装");
    }

    @Override
    public boolean hasCutArea() {
        return false;
    }

    @Override
    public int getMinShortSize() {
        return 0;
    }

    @Override
    public int getMinLongSize() {
        return 0;
    }

    @Override
    public AssetsName.Cut getCutAssets(int bgWidth, int bgHeight) {
        return null;
    }

    @Override
    public File getProductFile() {
        // Stickers have no photo.jpg, so any caller must avoid this getter for Sticker instances.
        throw new UnsupportedOperationException("ステッカーにプロダクトはありません");
    }

    public String getMarkerOrientation() {
        // Non-card recipes have no marker orientation and return null.
        return mRecipe.isCard() ? mRecipe.getMarker().getOrientation() : null;
    }

    public File getTrackingFile() {
        return new File(mRoot, FILENAME_TRACKING_XML);
    }

    public File getFsetFile() {
        return new File(mRoot, FILENAME_FSET);
    }

    public File getFset2File() {
        return new File(mRoot, FILENAME_FSET2);
    }

    public File getFset3File() {
        return new File(mRoot, FILENAME_FSET3);
    }

    public File getIsetFile() {
        return new File(mRoot, FILENAME_ISET);
    }

    public File getMarkerBaseFile() {
        // Extension-less base path that matches the shared prefix of the marker.* files.
        return new File(mRoot, "marker");
    }

    public File initMarkerFile() {
        // Deletes any existing marker image, ignoring the delete result, so a new one can be
        // written at the returned path.
        File file = getMarkerFile();
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    public File getMarkerFile() {
        return new File(mRoot, FILENAME_MARKER);
    }

    public boolean isCard() {
        return mRecipe.isCard();
    }

    public String getChannelSlug() {
        return mRecipe.getChannelSlug();
    }

    /**
     * Both loading the template and writing the result convert IOException into ApiException
     * UNKNOWN after logging it.
     */
    public void prepareTrackingFile(Context context, String uuid) throws ApiException {

        // ベースとなるトラッキングファイル
        String trackingFileXml;
        try {
            trackingFileXml = loadBaseTrackingFile(context.getAssets());
        } catch (IOException e) {
            CrashReporter.logException(e);
            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }

        // センサコスXML
        String sensorXml = "" +
                CosXmlBuilder.buildSensorXml(uuid, 1);

        // COSS
        String coss = "" +
                CosXmlBuilder.buildCosXml(1);

        // トラッキングデータXMLの生成
        String trackingXml = trackingFileXml
                .replaceAll("SENSORCOS", sensorXml)
                .replaceAll("COSS", coss);

        // replaceAll reads each placeholder as a regex and the inserted XML as replacement text,
        // so a $ or backslash in that XML would be interpreted. The second pass also scans the
        // already-inserted sensor XML. The finished text is written as UTF-8 bytes, overwriting
        // trackingfile.xml.
        try {
            byte[] trackingXmlBytes = trackingXml.getBytes("UTF-8");
            FileUtils.writeByteArrayToFile(getTrackingFile(), trackingXmlBytes);
        } catch (IOException e) {
            CrashReporter.logException(e);
            throw new ApiException(e, ApiException.ErrorType.UNKNOWN);
        }
    }

    private String loadBaseTrackingFile(AssetManager assets) throws IOException {
        // Reads the template bundled in the app assets.
        InputStream includeFileStream = assets.open("TrackingData_Contents5.xml");
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            int byteSize = 0;
            byte[] readByte = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((byteSize = includeFileStream.read(readByte)) > 0) {
                os.write(readByte, 0, byteSize);
            }
            // The bytes are decoded as a whole after reading, so a multi-byte character split
            // between chunks is still decoded correctly.
            return new String(os.toByteArray(), "UTF8");
        } finally {
            // Closes the asset stream even when reading or decoding fails.
            includeFileStream.close();
        }
    }

    /**
     * 各種マーカーファイルのストレージへのダウンロード
     */
    public void downloadMarkerFiles(Marker marker) throws IOException {
        // ストレージへダウンロード

        // fset
        FileUtils.copyURLToFile(new URL(marker.getMarkerFsetUrl()), getFsetFile());
        // fset2
        FileUtils.copyURLToFile(new URL(marker.getMarkerFset2Url()), getFset2File());
        // fset3
        FileUtils.copyURLToFile(new URL(marker.getMarkerFset3Url()), getFset3File());
        // iset
        FileUtils.copyURLToFile(new URL(marker.getMarkerIsetUrl()), getIsetFile());
    }

    public int getConvertedMarkerId() {
        return mConvertedMarkerId;
    }

    public void setConvertedMarkerId(int convertedMarkerId) {
        mConvertedMarkerId = convertedMarkerId;
    }
}
