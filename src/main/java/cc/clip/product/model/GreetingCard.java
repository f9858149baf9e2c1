package cc.clip.product.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Parcelable;

import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.exception.InvalidMarkerException;
import cc.clip.make.exception.MakeException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Thumbnail;
import cc.clip.make.model.Video;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.AssetsName;
import cc.clip.util.MediaConverter;

import com.c.a.a.a.a_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A printed card made from a template and a video: a postcard, greeting card, calendar or name
 * card, and the base of A4 and Nenga. Its steps are the video, then the template (then the editor),
 * then the zoomed preview. Once its channel exists the card is kept in the collection of its
 * product name, a folder of its own with a meta file, from which it is loaded again.
 */
public class GreetingCard extends ProductType implements ProductType.FirstStepIntentNavigator,
        ProductType.SelectedVideoIntentNavigator, ProductType.EditedVideoIntentNavigator {

    private static final String DIRECTORY_COLLECTION = "collection";

    private String mDisplayName;
    private String mSlug;
    private int mLongSize;
    private int mShortSize;

    public GreetingCard(Context context) {
        super(context);
    }

    /**
     * A card kept in a collection, loaded from the meta file in its folder. A missing or broken
     * meta file leaves it without name and slug, and isValidFiles false.
     */
    public GreetingCard(File root) {
        mRoot = root;
        try {
            JSONObject meta = new JSONObject(FileUtils.readFileToString(getMetaFile(), "UTF-8"));
            mName = meta.getString("name");
            mDisplayName = meta.optString("display_name", null);
            mSlug = meta.getString("slug");
            mLongSize = meta.getInt("long_size");
            mShortSize = meta.getInt("short_size");
            mCutEdgeSize = meta.getInt("cut_edge_size");
        } catch (IOException | JSONException ignore) {
        }
    }

    public static GreetingCard newInstance(Context context, String name, String displayName, int printWidth, int printHeight) {
        GreetingCard card = new GreetingCard(context);
        card.setName(name);
        card.setDisplayName(displayName);
        card.setSize(printWidth, printHeight);
        card.setCutEdgeSize(0);
        return card;
    }

    public static GreetingCard newInstance(File root) {
        return new GreetingCard(root);
    }

    /**
     * The kept cards of a product, newest first.
     */
    public static List<GreetingCard> getCollection(Context context, String productName) {
        List<GreetingCard> cards = new ArrayList<>();
        File[] dirs = getCollectionDir(context, productName).listFiles();
        if (dirs == null) {
            return cards;
        }
        Arrays.sort(dirs, Collections.reverseOrder());
        for (File dir : dirs) {
            GreetingCard card = new GreetingCard(dir);
            if (card.isValidFiles()) {
                cards.add(card);
            }
        }
        return cards;
    }

    public static boolean hasCollection(Context context, String productName) {
        return !getCollection(context, productName).isEmpty();
    }

    /**
     * The kept cards of every product whose meta file was written more than the given number of
     * years ago.
     */
    public static d.a_2 getOldProducts(Context context, int years) {
        long limit = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(365L * years);
        List<GreetingCard> cards = new ArrayList<>();
        File[] products = new File(ProductType.getDir(context), DIRECTORY_COLLECTION).listFiles();
        if (products != null) {
            for (File product : products) {
                for (GreetingCard card : getCollection(context, product.getName())) {
                    if (card.getMetaFile().lastModified() < limit) {
                        cards.add(card);
                    }
                }
            }
        }
        return d.a_2.a(cards);
    }

    private static File getCollectionDir(Context context, String productName) {
        return new File(new File(ProductType.getDir(context), DIRECTORY_COLLECTION), productName);
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        mDisplayName = displayName;
    }

    /**
     * The slug of the card's channel; null until the channel is made.
     */
    public String getSlug() {
        return mSlug;
    }

    /**
     * The print size in pixels, in either orientation.
     */
    public void setSize(int width, int height) {
        mLongSize = Math.max(width, height);
        mShortSize = Math.min(width, height);
    }

    public int getLongSize() {
        return mLongSize;
    }

    public int getShortSize() {
        return mShortSize;
    }

    @Override
    public void showFirstStepActivity(Context context) {
        context.startActivity(stepIntent(context, "cc.clip.make.select.video.activity.SelectVideoActivity_"));
    }

    @Override
    public void showActivity(Context context, Video video) {
        context.startActivity(stepIntent(context, "cc.clip.make.select.template.activity.SelectTemplateActivity_")
                .putExtra("mVideo", (Parcelable) video));
    }

    @Override
    public void showActivity(Context context, ConvertMaterial material) {
        context.startActivity(stepIntent(context, "cc.clip.make.preview.activity.ZoomPreviewActivity_")
                .putExtra("mMaterial", material));
    }

    /**
     * The intent of a step's screen, holding this card under the key the screen reads it from.
     * The screens are named rather than referred to, so that this model, which the template and
     * through it the API client rest on, is built without them.
     */
    private Intent stepIntent(Context context, String activityName) {
        return new Intent().setClassName(context, activityName).putExtra("mProduct", this);
    }

    @Override
    public boolean isAddTextEnabled() {
        return true;
    }

    @Override
    public boolean isSelectPhotoEnabled() {
        return true;
    }

    @Override
    public boolean isSetTermEnabled() {
        return true;
    }

    @Override
    public boolean hasCutArea() {
        return true;
    }

    @Override
    public AssetsName.Cut getCutAssets(int bgWidth, int bgHeight) {
        return AssetsName.Cut.get(this, bgWidth < bgHeight);
    }

    @Override
    public int getMinShortSize() {
        return 0;
    }

    @Override
    public int getMinLongSize() {
        return 0;
    }

    /**
     * The print size, turned the way the template is.
     */
    @Override
    public Point getProductSize(Template template, a_2 dim) {
        return template.isLandscape() ? new Point(mLongSize, mShortSize) : new Point(mShortSize, mLongSize);
    }

    /**
     * The marker the card will be scanned by must still rate well with the stamps on it; it
     * becomes the thumbnail. Then the photo to print is made.
     */
    @Override
    public void createProduct(Context context, MediaConverter mediaConverter, ConvertMaterial material, Point bgSize) throws MakeException, InvalidMarkerException, IOException, InterruptedException {
        Thumbnail marker = validateMarkerScore(context, mediaConverter, material, bgSize);
        FileUtils.copyFile(marker.getSrcFile(), getThumbFile());
        mediaConverter.convertPhoto(material, getProductFile());
    }

    /**
     * Uploads the photo and the video, makes the channel on the server, then keeps the card in
     * its collection.
     */
    @Override
    public void createChannel(Context context, ConvertMaterial material, ApiClient.ProgressListener listener) throws MakeException {
        ApiClient apiClient = new ApiClient(context);
        try {
            String photo = apiClient.uploadMarker(getProductFile());
            String movie = apiClient.uploadMovie(getVideoFile());
            mSlug = apiClient.createPhoto(photo, movie, material.getProductVideoAspect(),
                    material.getTemplateId(), material.getVideoTerm());
            saveToCollection(context);
        } catch (ApiException | IOException | JSONException e) {
            throw new MakeException(e);
        }
    }

    private void saveToCollection(Context context) throws IOException, JSONException {
        File dir = new File(getCollectionDir(context, mName), String.valueOf(System.currentTimeMillis()));
        // The kept card is a copy: this one goes on in its own folder, so a card made from it
        // ("Create another" on the collection it is handed to) never writes into the kept one.
        FileUtils.copyDirectory(mRoot, dir);
        JSONObject meta = new JSONObject()
                .put("name", mName)
                .put("display_name", mDisplayName)
                .put("slug", mSlug)
                .put("long_size", mLongSize)
                .put("short_size", mShortSize)
                .put("cut_edge_size", mCutEdgeSize);
        FileUtils.writeStringToFile(new File(dir, FILENAME_META), meta.toString(), "UTF-8");
    }

    /**
     * A kept card is its folder, so the copy that comes back in a result intent equals the one in
     * the collection list (CollectionActivity removes it with List.remove).
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GreetingCard && mRoot != null && mRoot.equals(((GreetingCard) o).mRoot);
    }

    @Override
    public int hashCode() {
        return mRoot == null ? 0 : mRoot.hashCode();
    }

    @Override
    protected boolean isValidFiles() {
        File[] files = {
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
}
