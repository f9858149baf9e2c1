/*
 * Base class for product kinds, each of which works inside one scratch directory that is wiped and
 * recreated when an instance is built with a Context. The path getters resolve fixed file names
 * inside that root. Subclasses report which editing steps apply and implement product, channel and
 * size logic. The static helpers render a material frame as a thumbnail sized from the screen,
 * rate it as a marker, and accept only a GREEN rating.
 */
package cc.clip.product.model;

import android.content.Context;
import android.graphics.Point;

import cc.clip.api.ApiClient;
import cc.clip.io.PlayerEvents;
import cc.clip.make.exception.MakeException;
import cc.clip.make.exception.MaterialException;
import cc.clip.make.exception.InvalidMarkerException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.MarkerRating;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.ThumbnailCherry;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.AssetsName;
import cc.clip.util.MediaConverter;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.apache.commons.io.FileUtils;

/**
 * 商品種別のベースクラス
 */
public abstract class ProductType implements Serializable {
    protected static final String FILENAME_META = "meta";

    /**
     * Top-level folder under the app's internal files directory; Temp nests its scratch folder
     * inside it.
     */
    private static final String DIRECTORY_PRODUCTS = "VideoPhoto";
    // ムービー
    protected static final String FILENAME_VIDEO = "video.mp4";
    // サムネイル
    private static final String FILENAME_THUMBNAIL = "thumb.jpg";

    private static final String FILENAME_PRODUCT = "photo.jpg";
    private static final String FILENAME_PREVIEW_PHOTO = "preview_photo.jpg";
    public static final int UPLOAD_MARKER_SIZE = 250;
    protected String mName;
    protected int mCutEdgeSize;
    /**
     * Working directory for this product. The Context constructor sets it; the protected no-arg
     * constructor leaves it null.
     */
    protected File mRoot;

    public interface FirstStepIntentNavigator {
        void showFirstStepActivity(Context context);
    }

    public interface SelectedVideoIntentNavigator {
        void showActivity(Context context, Video video);
    }

    public interface EditedVideoIntentNavigator {
        void showActivity(Context context, ConvertMaterial material);
    }

    protected ProductType() {
    }

    public ProductType(Context context) {
        // Every instance shares the same temp folder, so constructing a new product deletes
        // whatever files an earlier instance wrote there.
        mRoot = Temp.initDir(context);
    }

    public File getRoot() {
        return mRoot;
    }

    public String getRootPath() {
        return mRoot.getAbsolutePath();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getCutEdgeSize() {
        return mCutEdgeSize;
    }

    public void setCutEdgeSize(int cutEdgeSize) {
        mCutEdgeSize = cutEdgeSize;
    }

    public File getMetaFile() {
        return new File(mRoot, FILENAME_META);
    }

    public File getProductFile() {
        return new File(mRoot, FILENAME_PRODUCT);
    }

    public File getVideoFile() {
        return new File(mRoot, FILENAME_VIDEO);
    }

    public File getThumbFile() {
        return new File(mRoot, FILENAME_THUMBNAIL);
    }

    public File getPreviewScreenShotFile() {
        return new File(mRoot, FILENAME_PREVIEW_PHOTO);
    }

    /**
     * Removes the whole shared temp folder and ignores IO failures. Temp.getDir or initDir
     * recreates it on the next use.
     */
    public void deleteDirectory() {
        try {
            FileUtils.deleteDirectory(mRoot);
        } catch (@SuppressWarnings("unused") IOException ignore) {
        }
    }

    public abstract boolean isAddTextEnabled();

    // 静止画商品を必要とするか
    public abstract boolean isSelectPhotoEnabled();

    public abstract boolean isSetTermEnabled();

    public abstract boolean hasCutArea();

    public abstract AssetsName.Cut getCutAssets(int bgWidth, int bgHeight);

    public abstract int getMinShortSize();

    public abstract int getMinLongSize();

    // 作成後の商品サイズ
    public abstract Point getProductSize(@SuppressWarnings("unused") Template template,
            @SuppressWarnings("unused") com.c.a.a.a.a_2 productMaterial);

    public abstract void createProduct(Context context, MediaConverter mediaConverter, ConvertMaterial material, Point bgSize) throws MakeException, InvalidMarkerException, IOException, InterruptedException;

    public abstract void createChannel(@SuppressWarnings("unused") Context context, @SuppressWarnings("unused") ConvertMaterial material,
            @SuppressWarnings("unused") ApiClient.ProgressListener listener) throws MakeException;

    protected abstract boolean isValidFiles();

    public void createVideo(MediaConverter mediaConverter, ConvertMaterial material, ApiClient.ProgressListener listener) throws MakeException {

        try {
            // Writes the converted video to video.mp4 in the root. IO or interrupt failures are
            // rethrown wrapped in MakeException.
            mediaConverter.convertVideo(material, true, listener, getVideoFile());
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            throw new MakeException(e);
        }
    }

    /**
     * マーカー検証のため、画像サムネイルを生成
     * @throws InvalidMarkerException 適正なマーカを作成できない場合に通知される
     */
    public Thumbnail validateMarkerScore(Context context, MediaConverter mediaConverter, ConvertMaterial material, Point bgSize) throws InvalidMarkerException {
        // All marker checks reuse a single extra file, so each call overwrites the previous
        // candidate image.
        File thumbFile = ThumbnailCherry.getExtraFile(context);

        Thumbnail marker;
        // Only video sources carry a marker time, which records the frame the thumbnail was taken
        // from.
        if (material.getMedia() instanceof Video) {
            marker = new Thumbnail(thumbFile, mCutEdgeSize, material.getMarkerMillis());
        } else {
            marker = new Thumbnail(thumbFile, mCutEdgeSize);
        }

        // The short side comes from getThumbShortSize, so the rating depends on the device's
        // screen size.
        try {
            // マーカー画像生成
            mediaConverter.convertPhotoScaled(material, true, thumbFile, getThumbShortSize(bgSize));
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
            throw new InvalidMarkerException(e);
        }

        // Any rating other than GREEN is rejected with reason BAD_MARKER, even when the image was
        // written successfully.
        MarkerRating markerRating = marker.rateMarker();
        // 選択した画像が条件を満たしていない場合
        if (markerRating != MarkerRating.GREEN) {
            throw new InvalidMarkerException(new Exception(), InvalidMarkerException.Reason.BAD_MARKER);
        }

        return marker;
    }

    /**
     * mkdir creates just this one level and its result is ignored, which relies on the app files
     * directory already existing.
     */
    public static File getDir(Context context) {
        File dir = new File(context.getFilesDir(), DIRECTORY_PRODUCTS);
        if (!dir.exists()) {
            // noinspection ResultOfMethodCallIgnored
            dir.mkdir();
        }

        return dir;
    }

    /**
     * 動画の先頭から1秒ごとに、条件を満たす最初のマーカーを探す
     *
     * @param productType     登録する商品種別
     * @param convertMaterial 元素材
     * @param bgSize          端末に依存するサイズ変動に使用
     * @throws MaterialException 条件を満たすマーカーが見つからない場合
     */
    public static Thumbnail findFirstGoodVideoThumbnail(Context context, MediaConverter mediaConverter, ProductType productType, ConvertMaterial convertMaterial, Point bgSize, PlayerEvents events) throws MaterialException, IOException, InterruptedException {
        // 作成ルールに合致したサムネ候補が無いかをチェックするための一時作業領域を初期化
        ThumbnailCherry.delete(context);
        // Converts the duration from milliseconds to seconds as a float so the loop also samples a
        // partial final second. For example, 2500 ms gives 2.5, so seconds 0, 1 and 2 are tried.
        float duration = convertMaterial.getVideoDuration() / 1000f;

        for (int spanSeconds = 0; spanSeconds < duration; spanSeconds++) {
            // Each second writes to its own candidate file. The ThumbnailCherry.delete call above
            // clears candidates from an earlier search.
            File candidateFile = ThumbnailCherry.getFile(context, spanSeconds);

            // Offsets are measured from the start of the selected span. A span starting at 4000 ms
            // and second 2 gives 6000 ms. The value stays on the material, so when no candidate
            // passes, it holds the last time tried.
            convertMaterial.setMarkerMillis(convertMaterial.getVideoSpan().getStartMillis() + (spanSeconds * 1000));

            mediaConverter.convertPhotoScaled(convertMaterial, true, candidateFile, getThumbShortSize(bgSize));

            Thumbnail candidate = new Thumbnail(candidateFile, productType.getCutEdgeSize(), convertMaterial.getMarkerMillis());
            // The search stops at the first GREEN frame, so later frames are never rendered.
            if (candidate.rateMarker() == MarkerRating.GREEN) {
                return candidate;
            }
        }

        // Reached when every sampled second fails, including when the duration is zero and the
        // loop never runs.
        throw new MaterialException(new Exception("Good marker not found"));
    }

    /**
     * Takes 60% of the shorter screen side and rounds it down to an even number. For 1080x1920,
     * 1080*0.6=648, /2=324, *2=648; for a short side of 1085, 651/2 truncates to 325, giving 650.
     */
    public static int getThumbShortSize(Point bgSize) {
        return (int) (Math.min(bgSize.x, bgSize.y) * 0.6 / 2) * 2;
    }

    public static class Temp {
        private static final String DERECTORY_NAME = "temp";

        /**
         * Deletes the temp folder and its contents, ignoring failure, then recreates it empty.
         */
        public static File initDir(Context context) {
            File dir = getDir(context);

            try {
                FileUtils.deleteDirectory(dir);
            } catch (@SuppressWarnings("unused") IOException ignore) {
            }
            //noinspection ResultOfMethodCallIgnored
            dir.mkdir();

            return dir;
        }

        public static File getDir(Context context) {
            // Resolves under the product folder, which ProductType.getDir creates first if needed.
            File dir = new File(ProductType.getDir(context), DERECTORY_NAME);
            if (!dir.exists()) {
                // noinspection ResultOfMethodCallIgnored
                dir.mkdir();
            }

            return dir;
        }
    }
}
