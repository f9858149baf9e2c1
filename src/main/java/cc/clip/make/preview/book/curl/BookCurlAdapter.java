/*
 * Supplies page images to a page-curl view of a video book, with two book pages on each curl page.
 * For curl index i, the front side uses book page 2i and the back side 2i+1. Each side gets the
 * front or back cover, a regular page, or a photo page built from materials, so materials must be
 * set before any photo page renders. Flip and edge events are passed on to the PageFlipListener.
 */
package cc.clip.make.preview.book.curl;

import android.content.Context;
import android.graphics.Bitmap;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.product.model.VideoBook;

import fi.harism.curl.CurlView;
import fi.harism.curl.c_2;

public final class BookCurlAdapter implements CurlView.a_2 {

    public interface PageFlipListener {

        void onPagesFlipped(int curIndex, int newIndex);

        void onBookEdgeReached();

    }

    public BookCurlAdapter(Context context, VideoBook videoBook, PageFlipListener listener) {
        this.context = context;
        this.videoBook = videoBook;
        this.listener = listener;
    }

    @Override
    public final int a() {
        // Integer division: 10 book pages give 5 curl pages, and an odd count rounds down.
        return videoBook.getPages() / 2;
    }

    @Override
    public final void a(c_2 page, int width, int height, int index) {
        Bitmap image;

        // Regular pages shown before the photos. Example: regular size 4, 4 photo pages, 10 pages
        // in all gives photoStartIndex 2. Page 0 is the front cover and pages 1-2 are regular 0-1.
        // Pages 3-6 are photos using materials[0..3], pages 7-8 are regular 2-3 (7-4-1=2), and
        // page 9 is the back cover.
        int photoStartIndex = videoBook.getRegularPageSize() / 2;

        // Converts the curl index to the book page on the front side, which is always even.
        index *= 2;
        if (index == 0) {
            image = videoBook.getFrontCoverBitmap(width, height);
        } else if (index <= photoStartIndex) {
            image = videoBook.getRegularPageBitmap(index - 1, width, height);
        } else if (index > videoBook.getPhotoPages() + photoStartIndex) {
            image = videoBook.getRegularPageBitmap(index - videoBook.getPhotoPages() - 1, width, height);
        } else {
            image = videoBook.getPageBitmap(context, index, width, height,
                    materials[index - photoStartIndex - 1]);
        }
        // front side
        page.a(image, 1);

        index++;
        // The back side is the odd book page; only the last page, pages-1, gets the back cover.
        if (index == videoBook.getPages() - 1) {
            image = videoBook.getBackCoverBitmap(width, height);
        } else if (index <= photoStartIndex) {
            image = videoBook.getRegularPageBitmap(index - 1, width, height);
        } else if (index > videoBook.getPhotoPages() + photoStartIndex) {
            image = videoBook.getRegularPageBitmap(index - videoBook.getPhotoPages() - 1, width, height);
        } else {
            image = videoBook.getPageBitmap(context, index, width, height,
                    materials[index - photoStartIndex - 1]);
        }
        // back side
        page.a(image, 2);
    }

    @Override
    public final void a(int index) {
        // Reports the two book pages shown across the spread at the new curl index: curl index 3
        // gives pages 5 and 6.
        listener.onPagesFlipped(index * 2 - 1, index * 2);
    }

    @Override
    public final void b() {
        listener.onBookEdgeReached();
    }

    /**
     * Indexed by book page minus photoStartIndex minus one, so it needs one entry for each photo
     * page.
     */
    public ConvertMaterial[] materials;

    private final Context context;
    private final PageFlipListener listener;
    private final VideoBook videoBook;

}
