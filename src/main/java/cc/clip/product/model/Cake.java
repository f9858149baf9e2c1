/*
 * Models a cake product that carries the shop, size and taste chosen for the order alongside a
 * square product image. The first step opens cake video selection with this object. createProduct
 * turns converted material into the product image, and createChannel uploads that image as a
 * marker plus the video file, then posts the order details to the create_cake endpoint. It reports
 * no cut area and no cut overlay, and its minimum long and short sizes are both 500.
 */
package cc.clip.product.model;

import android.content.Context;
import android.graphics.Point;

import cc.clip.api.ApiClient;
import cc.clip.api.UrlBuilder;
import cc.clip.error.ApiException;
import cc.clip.make.exception.MakeException;
import cc.clip.make.model.ConvertMaterial;
import cc.clip.make.select.template.model.Template;
import cc.clip.make.select.video.activity.SelectVideoCakeActivity_;
import cc.clip.model.AssetsName;
import cc.clip.util.MediaConverter;

import com.c.a.a.a.a_2;
import com.e.a.n;
import com.e.a.p;
import com.e.a.u;
import com.e.a.w;
import com.e.a.y;

import java.io.IOException;

public class Cake extends ProductType implements ProductType.FirstStepIntentNavigator {

    private String mSize;
    private String mTaste;
    private String mShop;

    private String mTemplate;

    public Cake (Context context) {
        super(context);
    }


    @Override
    protected boolean isValidFiles() {
        return false;
    }

    @Override
    public void showFirstStepActivity(Context context) {
        SelectVideoCakeActivity_.intentBuilder(context).cake(this).startForResult(-1);
    }

    @Override
    public Point getProductSize(Template templete, a_2 dim) {
        // サイズ最大1772で、アスペクト比固定で縮小
        int w = Math.min(dim.a(), dim.b());
        // Only the smaller of dim.a() and dim.b() is used, capped at 1772, and the result is
        // always square. For example, 3000 and 2000 give 2000, which is capped to 1772 by 1772,
        // while 1200 and 900 give 900 by 900.
        if (w > 1772) {
            w = 1772;
        }
        return new Point(w, w);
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
    public void createProduct(Context context, MediaConverter converter, ConvertMaterial material, Point outSize) throws MakeException, InterruptedException {
        // Only IOException is wrapped; an InterruptedException from the converter reaches the
        // caller unchanged.
        try {
            converter.convertPhoto(material, getProductFile());
        } catch (IOException e) {
            throw new MakeException(e);
        }
    }

    @Override
    public void createChannel(Context context, ConvertMaterial material, ApiClient.ProgressListener listener) throws MakeException {
        ApiClient apiClient = new ApiClient(context);
        try {
            String marker = apiClient.uploadMarker(getProductFile());
            String movie = apiClient.uploadMovie(getVideoFile());

            // The aspect ratio is sent as text through String.valueOf, so 1.5f becomes 1.5.
            final float aspectRatio = material.getProductVideoAspect();

            n body = new n()
                    .a("shop", getShop())
                    .a("cake_size", getSize())
                    .a("cake_taste", getTaste())
                    .a("movie_path", movie)
                    .a("movie_aspect_ratio", String.valueOf(aspectRatio))
                    .a("cake_marker_path", marker)
                    ;

            // The request carries the client's headers and goes to the base URL plus
            // /photo/create_cake, passed through UrlBuilder together with the app UUID.
            w request = new w.a_2()
                    .a(p.a(apiClient.getHeaders()))
                    .a(UrlBuilder.buildUrl(apiClient.endpoints.baseUrl + "/photo/create_cake", apiClient.appUuid))
                    .a(body.a())
                    .b()
                    ;

            y response = null;

            try {
                u httpClient = new u();
                response = httpClient.a(request).a();
                response.g().toString();
                response.e().string();
                // This ApiException is not an IOException, so it skips the inner catch and reaches
                // the outer one with the UNKNOWN type.
                if (!response.c()) {
                    throw new ApiException(response.d(), response.b(), ApiException.ErrorType.UNKNOWN);
                }

            } catch (IOException e) {
                // A transport failure becomes a NETWORK error, with -1 in place of response.b()
                // when no response had arrived yet.
                e.printStackTrace();
                throw  new ApiException(e, response == null ? -1 : response.b(), ApiException.ErrorType.NETWORK);
            }

        } catch (ApiException e) {
            // Every ApiException, whether from the uploads or the post, leaves as MakeException.
            throw new MakeException(e);
        }
    }

    @Override
    public int getMinLongSize() {
        return 500;
    }

    @Override
    public int getMinShortSize() {
        return 500;
    }

    @Override
    public AssetsName.Cut getCutAssets(int picWidth, int picHeight) {
        // Returns null, matching hasCutArea returning false.
        return null;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getTaste() {
        return mTaste;
    }

    public void setTaste(String taste) {
        mTaste = taste;
    }

    public String getShop() {
        return mShop;
    }

    public void setShop(String shop) {
        this.mShop = shop;
    }

    public String getTemplate() {
        return mTemplate;
    }

    public void setTemplate(String mTemplate) {
        this.mTemplate = mTemplate;
    }

    public static Cake newInstance(Context context, String name, String size, String taste, String shop, String template){
        Cake r = new Cake(context);
        r.setSize(size);
        r.setTaste(taste);
        r.setName(name);
        r.setShop(shop);
        r.setTemplate(template);
        return r;
    }
}
