/*
 * Describes a product whose orientation follows the chosen picture: its size and cut overlay are
 * picked as landscape or portrait from the picture's proportions, while the long and short sizes
 * come from the GreetingCard base class. The first factory fills in the name, size, display name,
 * order URL, item limit and minimum sizes in one pass; the second builds the object from a meta
 * file instead. The first step opens photo-material selection, and converted material goes on to
 * the zoom preview, each screen being handed this product.
 */
package cc.clip.product.model;

import android.content.Context;
import android.graphics.Point;

import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.model.Video;
import cc.clip.make.preview.activity.ZoomPreviewActivity_;
import cc.clip.make.select.photo.activity.SelectPhotoMaterialActivity_;
import cc.clip.make.select.template.model.Template;
import cc.clip.model.AssetsName;

import com.c.a.a.a.a_2;

import java.io.File;

public class A4 extends GreetingCard {

    private static final String TAG = A4.class.getName();

    private String mOrderUrl;

    /**
     * Upper bound on selected items, stored for callers to read; nothing in this class enforces
     * it.
     */
    private int mMaxCount;
    private int mMinLongSize;
    private int mMinShortSize;


    public A4 (Context context) {
        super(context);
    }

    public A4 (File meta) {
        super(meta);
    }

    @Override
    public boolean isSelectPhotoEnabled() {
        return false;
    }

    @Override
    public void showFirstStepActivity(Context context) {
        SelectPhotoMaterialActivity_.intent(context).setProduct(this).startForResult(-1);
    }

    @Override
    public void showActivity(Context context, Video video) {
    }

    @Override
    public void showActivity(Context context, ConvertMaterial material) {
        ZoomPreviewActivity_.intentBuilder(context).setProduct(this).setMaterial(material).startForResult(-1);
    }

    @Override
    public Point getProductSize(Template templete, a_2 dim) {
        // 選択された画像の縦横にプロダクトの縦横を一致させる
        int width, height;
        int longSize = getLongSize();
        int shortSize = getShortSize();

        // The template is not consulted; only dim.d() against dim.e() decides. With a long size of
        // 300 and a short size of 200, d greater than e gives 300 by 200, and any other case, a
        // tie included, gives 200 by 300.
        if (dim.d() > dim.e()) {
            // ランドスケープ
            width = longSize;
            height = shortSize;
        } else {
            // ポートレート
            width = shortSize;
            height = longSize;
        }
        return new Point(width, height);
    }

    @Override
    public int getMinLongSize() {
        return mMinLongSize;
    }

    @Override
    public int getMinShortSize() {
        return mMinShortSize;
    }

    @Override
    public AssetsName.Cut getCutAssets(int picWidth, int picHeight) {
        AssetsName.Cut cutAsset =  AssetsName.Cut.A4_PORTRAIT;

        // The comparison is strict, so a square picture gets the portrait overlay.
        if (picWidth > picHeight) {
            cutAsset =  AssetsName.Cut.A4_LANDSCAPE;
        }

        return cutAsset;
    }


    public void setMinLongSize (int size) {
        mMinLongSize = size;
    }

    public void setMinShortSize (int size) {
        mMinShortSize = size;
    }

    public String getOrderUrl () {
        return mOrderUrl;
    }

    public void setOrderUrl (String url)  {
        mOrderUrl = url;
    }

    public int getMaxCount () {
        return mMaxCount;
    }

    public void setMaxCount (int count) {
        mMaxCount = count;
    }

    public static A4 newInstance(Context context, String name, int width, int height, int minLongSize, int minShortSize, String displayName, int maxCount, String orderUrl) {
        A4 r = new A4(context);
        r.setName(name);
        r.setSize(width, height);
        // The cut edge stays at zero here, unlike the 38 a business card is given, so nothing is
        // inset.
        r.setCutEdgeSize(0);
        r.setDisplayName(displayName);
        r.setMaxCount(maxCount);
        r.setOrderUrl(orderUrl);
        r.setMinLongSize(minLongSize);
        r.setMinShortSize(minShortSize);
        return r;
    }

    public static A4 newInstance(File meta) {
        A4 r = new A4(meta);
        return r;
    }
}
