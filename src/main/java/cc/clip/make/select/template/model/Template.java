/*
 * Describes a downloadable template and turns it into the ordered list of stamps that make up a
 * product. initTemplates first downloads the template image into the product's root directory and
 * scales the Meta rectangles to the real size. For a Nenga product it then fetches comment and
 * address images through ApiClient, and it finishes by downloading the QR image. The stamps come
 * back in that order, with the template image first. clone is shallow, so a clone shares the same
 * Meta object.
 */
package cc.clip.make.select.template.model;

import android.content.Context;
import android.graphics.Point;
import android.graphics.RectF;

import cc.clip.api.ApiClient;
import cc.clip.error.ApiException;
import cc.clip.model.Orientation;
import cc.clip.preference.Configure;
import cc.clip.product.model.Nenga;
import cc.clip.product.model.ProductType;
import cc.clip.product.model.nenga.Address;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class Template implements Serializable, Cloneable {
    private static final String FILENAME_TEMPLATE = "template.png";
    private static final String FILENAME_QR = "qr.png";

    /** Template ID. */
    private String id;
    /** Thumbnail URL. */
    private String thumbUrl;
    /** Image URL. */
    private String imageUrl;
    /** Orientation. */
    private String orientation;
    /** Meta info. */
    private Meta meta;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public boolean isLandscape() {
        return Orientation.get(orientation) == Orientation.LANDSCAPE;
    }

    /**
     * Does blocking network and file work, so it belongs off the main thread. Any IOException or
     * ApiException ends the call and drops the stamps built so far, while files already written
     * stay on disk.
     */
    public List<Stamp> initTemplates(Context context, ProductType productType, Point realSize) throws IOException, ApiException {
        File root = productType.getRoot();
        List<Stamp> stamps = new ArrayList<Stamp>();
        File templateFile = new File(root, FILENAME_TEMPLATE);
        FileUtils.copyURLToFile(new URL(imageUrl), templateFile);
        // The unit rectangle covers the whole canvas, on the same fractional scale as the Meta
        // rectangles.
        stamps.add(new TemplateStamp(id, templateFile, new RectF(0, 0, 1, 1)));

        // Must come before the get*RectF calls below, which read the fields this fills.
        meta.computeQrScale(realSize);

        if (productType instanceof Nenga) {
            Configure configure = new Configure();
            // With no saved address a blank Address is used, so both downloads still run.
            Address address = configure.address == null ? new Address() : configure.address;
            ApiClient apiClient = new ApiClient(context);
            File commentFile = ((Nenga)productType).getCommentFile();
            apiClient.downloadCommentImage(address.getComment(), id, commentFile);
            stamps.add(new NengaCommentStamp("comment", commentFile, meta.getCommentRectF()));

            File addressFile = ((Nenga)productType).getAddressFile();
            apiClient.downloadAddressImage(address, id, addressFile);
            stamps.add(new NengaAddressStamp("address", addressFile, meta.getAddressRectF()));
        }

        File qrFile = new File(root, FILENAME_QR);
        // Downloaded last, so the QR stamp ends the list.
        FileUtils.copyURLToFile(new URL(meta.qrUrl), qrFile);
        stamps.add(new QrStamp(Stamp.ID_QR, qrFile, meta.getQrRectF()));

        return stamps;
    }

    @Override
    public Template clone() {
        try {
            return (Template)super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
