/*
 * Models a photo book whose pages pair photos with optional videos, and carries the settings it
 * needs: size, type, cover colour, title, subtitle and number. The constructor builds the fixed
 * cover and inside pages for the chosen type and size. createChannel converts every material into
 * per-media photo and video files, uploads them, and then asks the API to create the book,
 * returning the server's id. prepareRegularPageImages renders both covers from marker images and
 * then the inside pages. The bitmap getters read those rendered files back, and the delete methods
 * remove them.
 */
package cc.clip.product.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.format.DateFormat;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Media;
import cc.clip.make.preview.book.page.BackCover;
import cc.clip.make.preview.book.page.BasePage;
import cc.clip.make.preview.book.page.FiveBackInsideCover;
import cc.clip.make.preview.book.page.FiveInchInsideCover;
import cc.clip.make.preview.book.page.FirstPage;
import cc.clip.make.preview.book.page.FrontCover;
import cc.clip.make.preview.book.page.HardBackInsideCover;
import cc.clip.make.preview.book.page.HardInsideCover;
import cc.clip.make.preview.book.page.LastPage;
import cc.clip.make.preview.book.page.MediaPage;
import cc.clip.make.preview.book.page.SevenBackInsideCover;
import cc.clip.make.preview.book.page.SevenInchInsideCover;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.AssetsName;
import cc.clip.util.MediaConverter;

import com.c.a.a.a.a_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class VideoBook extends ProductType {
    private static final String TAG = VideoBook.class.getName();

    private static final String FILENAME_PHOTO = "photo.jpg";

    /**
     * Front cover; it is also the only page whose text image is deleted separately.
     */
    private FrontCover mFrontCover;

    private BackCover mBackCover;

    /**
     * One renderer shared by every photo page; getPageBitmap draws each position through it.
     */
    private MediaPage mPhotoPage;

    /**
     * Fixed non-photo pages in display order; getRegularPageBitmap indexes into this list, so the
     * order added in the constructor is the order shown.
     */
    private List<BasePage> mRegularPages;

    private String mTitle;

    private String mSubTitle;

    private String mBookSize;

    private String mType;

    private int mNumber;

    /**
     * Total page count including both covers; set only in the constructor.
     */
    private int mPages;

    /**
     * Pages left for photos once regular pages and the two covers are subtracted;
     * prepareRegularPageImages splits this many markers between the covers.
     */
    private int mPhotoPages;

    public String getBookSize() {
        return mBookSize;
    }

    public void setBookSize(String mBookSize) {
        this.mBookSize = mBookSize;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public int getNumber() {
        return mNumber;
    }

    public void setNumber(int mNumber) {
        this.mNumber = mNumber;
    }

    public enum CoverColor {
        WHITE("white", android.R.color.white),
        GREEN("green", R.color.cover_green),
        PURPLE("purple", R.color.cover_purple),
        BLUE("blue", R.color.cover_blue);

        private final String mName;
        private final int mResId;

        private CoverColor(final String name, final int id) {
            mName = name;
            mResId = id;
        }

        public final String getName() {
            return mName;
        }

        public final int getColor(Context context) {
            return context.getResources().getColor(mResId);
        }

        public final boolean isWhite() {
            return this == WHITE;
        }

    }

    private CoverColor mCoverColor;

    public CoverColor getCoverColor() {
        return mCoverColor;
    }

    public void setCoverColor(CoverColor mCoverColor) {
        this.mCoverColor = mCoverColor;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public void setSubTitle(String mSubTitle) {
        this.mSubTitle = mSubTitle;
    }

    public int getPages() {
        return mPages;
    }

    public int getPhotoPages() {
        return mPhotoPages;
    }

    public int getRegularPageSize() {
        return mRegularPages.size();
    }

    private int mSquareSize;

    private int mLongSize;

    private int mShortSize;

    private boolean mHardCover;

    private VideoBook(Context context, String size, String type) {
        super(context);
        mFrontCover = new FrontCover(mRoot);
        mBackCover = new BackCover(mRoot);
        mPhotoPage = new MediaPage(mRoot);
        mBookSize = size;
        mType = type;
        // Calling equals on the literal means a null type gives a soft cover rather than throwing.
        mHardCover = "kitamura".equals(mType);
        mRegularPages = new ArrayList<BasePage>();
        if (mHardCover) {
            // Hard cover: 24 total minus 2 inside covers minus 2 covers leaves 20 photo pages.
            mPages = 24;
            mRegularPages.add(new HardInsideCover(mRoot));
            mRegularPages.add(new HardBackInsideCover(mRoot));
            mPhotoPages = mPages - mRegularPages.size() - 2; // 2 = covers
        } else {
            // Any size other than SIZE_5INCH, including SIZE_7INCH, gets the seven-inch inside
            // covers.
            if (size.equals(SIZE_5INCH)) {
                mRegularPages.add(new FiveInchInsideCover(mRoot));
                mRegularPages.add(new FirstPage(mRoot));
                mRegularPages.add(new LastPage(mRoot));
                mRegularPages.add(new FiveBackInsideCover(mRoot));
            } else {
                mRegularPages.add(new SevenInchInsideCover(mRoot));
                mRegularPages.add(new FirstPage(mRoot));
                mRegularPages.add(new LastPage(mRoot));
                mRegularPages.add(new SevenBackInsideCover(mRoot));
            }
            // Soft cover: 26 total minus 4 regular pages minus 2 covers also leaves 20 photo
            // pages.
            mPages = 26;
            mPhotoPages = mPages - mRegularPages.size() - 2; // 2 = covers
        }
    }

    @Override
    protected boolean isValidFiles() {
        return false;
    }

    /**
     * get final size
     */
    @Override
    public Point getProductSize(Template template, a_2 orientation) {
        // Picks the output dimensions from setSize: (long, short) when orientation.h() is true,
        // (short, long) when orientation.i() is true, otherwise a square. With the newInstance
        // values that gives 1800x1200, 1200x1800 or 1440x1440.
        if (orientation.h()) {
            return new Point(mLongSize, mShortSize);
        } else if (orientation.i()) {
            return new Point(mShortSize, mLongSize);
        } else {
            return new Point(mSquareSize, mSquareSize);
        }
    }

    @Override
    public boolean hasCutArea() {
        return false;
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
        return false;
    }

    @Override
    public void createProduct(Context context, MediaConverter converter,
            ConvertMaterial material, Point point) {
        // DO NOTHING
    }

    public static final String SIZE_5INCH = "5.7";

    public static final String SIZE_7INCH = "7";

    public static interface ProgressCallback {
        void onProgressUpdate(int resId, int percent, int index, int total);
    }

    @Override
    public void createChannel(Context context, ConvertMaterial material, ApiClient.ProgressListener l) {
        // DO NOTHING.
    }

    /**
     * Works in two passes: first convert every material, then upload every result, so uploads
     * start only after all conversions succeed. Paths come from getPhotoFile and getVideoFile
     * keyed by media id, so both passes find the same files.
     */
    public String createChannel(Context context, MediaConverter converter,
            ConvertMaterial[] materials, ProgressCallback cb) throws ApiException {
        try {
            for (int i = 0; i < materials.length; i++) {
                // Each photo reports 0% before conversion and 100% after, with the material index
                // and total so the caller can show "i of n".
                cb.onProgressUpdate(R.string.in_preparation_photo, 0, i, materials.length);
                ConvertMaterial material = materials[i];
                final Media media = material.getMedia();
                converter.convertPhoto(material, getPhotoFile(media));

                cb.onProgressUpdate(R.string.in_preparation_photo, 100, i, materials.length);

                if (material.hasVideo()) {
                    final int index = i;
                    // Video conversion progress is forwarded under a separate message; index is
                    // copied into a final local so the anonymous listener can capture it.
                    converter.convertVideo(material, false, new ApiClient.ProgressListener() {
                        @Override
                        public void onProgressUpdate(int progress) {
                            cb.onProgressUpdate(R.string.in_preparation_video, progress, index,
                                    materials.length);
                        }
                    }, getVideoFile(media));
                }
            }

            ApiClient client = new ApiClient(context);
            // Three parallel lists kept index-aligned with materials; createPhotoBook relies on
            // position i in each list describing the same material.
            List<String> photos = new ArrayList<String>();
            List<String> movies = new ArrayList<String>();
            List<Float> aspects = new ArrayList<Float>();

            for (int i = 0; i < materials.length; i++) {
                cb.onProgressUpdate(R.string.uploading, 0, i, materials.length);
                ConvertMaterial material = materials[i];
                Media media = material.getMedia();

                String photoId = client.uploadMarker(getPhotoFile(media));
                photos.add(photoId);

                if (material.hasVideo()) {
                    String movieId = client.uploadMovie(getVideoFile(media));
                    movies.add(movieId);
                    aspects.add(material.getProductAspect());
                } else {
                    // Photo-only materials still take a slot, null movie and 0 aspect, so later
                    // entries keep their positions.
                    movies.add(null);
                    aspects.add(0f);
                }
            }

            String channelId = client.createPhotoBook(photos, movies, aspects,
                    mCoverColor, mTitle, mSubTitle, mNumber, mBookSize, mType);

            return channelId;

        } catch (IOException e) {
            // Both I/O failures and interrupted waits reach the caller as a NETWORK ApiException.
            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        } catch (InterruptedException e) {
            throw new ApiException(e, ApiException.ErrorType.NETWORK);
        }
    }

    /**
     * Sets the long, short and square side sizes.
     */
    public void setSize(int longSize, int shortSize, int squareSize) {
        mLongSize = longSize;
        mShortSize = shortSize;
        mSquareSize = squareSize;
    }

    @Override
    public int getMinShortSize() {
        return 0;
    }

    @Override
    public AssetsName.Cut getCutAssets(int size, int cutSize) {
        return null;
    }

    @Override
    public int getMinLongSize() {
        return 0;
    }

    /**
     * Each media gets its own subdirectory under mRoot named by its id, created on demand with a
     * single-level mkdir whose result is not checked.
     */
    private File getPhotoFile(Media media) {
        File root = new File(mRoot, String.valueOf(media.getId()));
        if (!root.exists()) {
            root.mkdir();
        }
        return new File(root, FILENAME_PHOTO);
    }

    private File getVideoFile(Media media) {
        File root = new File(mRoot, String.valueOf(media.getId()));
        if (!root.exists()) {
            root.mkdir();
        }
        return new File(root, "video.mp4");
    }

    /**
     * Markers sit directly in mRoot as "<id>_marker.jpg", not inside the per-media directory.
     */
    public File getMarkerFile(Media media) {
        return new File(mRoot, media.getId() + "_marker.jpg");
    }

    public void deleteCoverTextImageFile() {
        if (mFrontCover.textCoverFile.exists())
            mFrontCover.textCoverFile.delete();
        // The cover itself is deleted whether or not the text image existed.
        mFrontCover.deleteCover();
    }

    public static enum Side {
        LEFT(R.drawable.bg_photobook_gradient_left_page),
        RIGHT(R.drawable.bg_photobook_gradient_right_page);

        private final int mShadowId;

        private Side(int shadowId) {
            mShadowId = shadowId;
        }

        public final int getShadowId() {
            return mShadowId;
        }

        public static Side get(int p) {
            // Even positions are right-hand pages and odd positions left-hand ones: position 0
            // gives RIGHT, position 1 gives LEFT.
            return (p % 2 == 0) ? RIGHT : LEFT;
        }
    }

    /**
     * Synchronized because every position renders through the single mPhotoPage, so callers on
     * different threads take turns.
     */
    public synchronized Bitmap getPageBitmap(Context mContext, int position, int width, int height,
                                             ConvertMaterial material) {
        return mPhotoPage.renderPage(mContext, width, height, Side.get(position), material);
    }

    public boolean isHardCover() {
        return mHardCover;
    }

    public PointF getSizePer(ConvertMaterial material) {
        float width = 0f, height = 0f;
        // A null orientation throws from the switch, and an orientation not listed leaves both
        // fractions at 0. Portrait swaps the landscape width and height.
        switch (material.getProductOrientation()) {
            case SQUARE:
                width = 0.6896551724f;
                height = width;
                break;
            case LANDSCAPE:
                width = 0.8275862069f;
                height = 0.5517241379f;
                break;
            case PORTRAIT:
                width = 0.5517241379f;
                height = 0.8275862069f;
                break;
        }
        return new PointF(width, height);
    }

    /**
     * Builds a book with fixed pixel sizes (long 1800, short 1200, square 1440), no cut edge and a
     * white cover. Subtitle, number and title default from the current date and string resources.
     */
    public static VideoBook newInstance(Context context, String name, String bookSize, String type) {
        VideoBook vb = new VideoBook(context, bookSize, type);
        vb.setName(name);
        vb.setSize(1800, 1200, 1440);
        vb.setCutEdgeSize(0);
        vb.setCoverColor(CoverColor.WHITE);
        // date string
        Calendar c = Calendar.getInstance();
        String dateST = (String) DateFormat.format(context.getString(R.string.date_format), c);
        vb.setSubTitle(dateST);
        // set No. as c month.
        int no = c.get(Calendar.MONTH) + 1;
        vb.setNumber(no);
        // set title.
        vb.setTitle(context.getString(R.string.title));
        return vb;
    }

    // list of markers of medias.
    private List<File> getMarkerFiles(final ConvertMaterial[] materials) {
        List<File> files = new ArrayList<File>();
        for (final ConvertMaterial m : materials) {
            files.add(getMarkerFile(m.getMedia()));
        }
        return files;
    }

    /**
     * Needs at least mPhotoPages materials, otherwise subList throws IndexOutOfBoundsException.
     * Only the first mPhotoPages markers are used: with 20 photo pages and materials m0..m19, the
     * reversed list is m19..m0, so the back cover gets m19..m10 and the front cover gets m9..m0.
     */
    public void prepareRegularPageImages(Context context, ConvertMaterial[] materials) throws ApiException {

        List<File> files = getMarkerFiles(materials);
        // reverse the marker order.
        Collections.reverse(files);

        int half = mPhotoPages / 2;
        // markers for the back cover.
        List<File> top = files.subList(0, half);
        // markers for the front cover.
        List<File> bottom = files.subList(half, mPhotoPages);

        try {
            // generate front cover. 表紙
            mFrontCover.generateFrontCover(context, mTitle, mSubTitle, mNumber, bottom, mCoverColor);
            // create back cover
            mBackCover.generate(context, top, mCoverColor);
            // create inside pages.
            for (final BasePage p : mRegularPages) {
                // Inside pages are rendered only after both covers succeed; an IOException
                // anywhere stops the loop.
                p.render(context, mCoverColor);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any rendering IOException is reported as a WRITE error rather than a network one.
            throw new ApiException(e, ApiException.ErrorType.WRITE);
        }
    }

    // front cover bitmap
    public Bitmap getFrontCoverBitmap(int width, int height) {

        Bitmap back = null;

        // Returns null until the front cover has been generated; otherwise the saved image is
        // stretched to exactly width x height without keeping its aspect ratio.
        if (mFrontCover.isGenerated()) {
            Bitmap b = BitmapFactory.decodeFile(mFrontCover.getImagePath());
            back = Bitmap.createScaledBitmap(b, width, height, true);
        }

        return back;

    }

    // back cover bitmap
    public Bitmap getBackCoverBitmap(int width, int height) {

        Bitmap back = null;

        // Same contract as the front cover: null before generation, otherwise stretched to the
        // requested size.
        if (mBackCover.isGenerated()) {
            Bitmap b = BitmapFactory.decodeFile(mBackCover.getImagePath());
            back = Bitmap.createScaledBitmap(b, width, height, true);
        }

        return back;

    }

    /**
     * index must be from 0 to getRegularPageSize() - 1; the result is null if that page has not
     * been rendered yet.
     */
    public Bitmap getRegularPageBitmap(int index, int width, int height) {
        BasePage page = mRegularPages.get(index);
        Bitmap bitmap = null;
        if (page.isGenerated()) {
            Bitmap tmp = BitmapFactory.decodeFile(page.getImagePath());
            bitmap = Bitmap.createScaledBitmap(tmp, width, height, true);
        }
        return bitmap;
    }

    public File getThumbFile(Media media) {
        // Thumbnails share mRoot with markers but are named just "<id>.jpg".
        return new File(mRoot, media.getId() + ".jpg");
    }

    // delete marker and cover image for this
    public void deleteCoverMarkersFile() {
        // Markers for both covers are removed first, then the cover images through
        // deleteCoverFile.
        mFrontCover.deleteMarkers();
        mBackCover.deleteMarkers();
        // also delete cover.
        deleteCoverFile();
    }

    // delete cover image for this
    public void deleteCoverFile() {
        mFrontCover.deleteCover();
        mBackCover.deleteCover();
    }

    public void deleteRegularFiles() {
        // Removes only rendered inside-page images; the page objects stay in the list for the next
        // prepareRegularPageImages.
        for (BasePage page : mRegularPages) {
            page.deleteImage();
        }
    }

}
