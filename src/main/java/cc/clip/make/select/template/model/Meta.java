/*
 * Holds a template's layout metadata: pixel rectangles for the video, QR, address and comment
 * areas plus the QR image URL, and derives fractional rectangles for the QR, address and comment
 * areas. computeQrScale divides each pixel value by the real image size and stores the result in
 * the scale fields. getQrRectF, getAddressRectF and getCommentRectF then build RectF objects from
 * those fields. They must therefore be called after computeQrScale, or every edge is 0.
 * Template.initTemplates follows that order when it places its stamps.
 */
package cc.clip.make.select.template.model;

import android.graphics.Point;
import android.graphics.RectF;

import java.io.Serializable;

public class Meta implements Serializable {

    /**
     * Video area in pixels; computeQrScale does not read these, so they have no scaled
     * counterpart.
     */
    int videoX;
    int videoY;
    int videoWidth;
    int videoHeight;

    int qrX;
    int qrY;
    int qrWidth;
    int qrHeight;

    int addressX;
    int addressY;
    int addressWidth;
    int addressHeight;

    int commentX;
    int commentY;
    int commentWidth;
    int commentHeight;

    String qrUrl;

    /**
     * Scaled values are fractions of the real image size. Only computeQrScale fills them and only
     * the RectF getters read them; until then they keep the float default of 0.
     */
    float qrScaleX;
    float qrScaleY;
    float qrScaleWidth;
    float qrScaleHeight;

    float addressScaleX;
    float addressScaleY;
    float addressScaleWidth;
    float addressScaleHeight;

    float commentScaleX;
    float commentScaleY;
    float commentScaleWidth;
    float commentScaleHeight;

    public int getVideoX() {
        return videoX;
    }

    public void setVideoX(int videoX) {
        this.videoX = videoX;
    }

    public int getVideoY() {
        return videoY;
    }

    public void setVideoY(int videoY) {
        this.videoY = videoY;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getQrX() {
        return qrX;
    }

    public void setQrX(int qrX) {
        this.qrX = qrX;
    }

    public int getQrY() {
        return qrY;
    }

    public void setQrY(int qrY) {
        this.qrY = qrY;
    }

    public int getAddressX() {
        return addressX;
    }

    public void setAddressX(int addressX) {
        this.addressX = addressX;
    }

    public int getAddressY() {
        return addressY;
    }

    public void setAddressY(int addressY) {
        this.addressY = addressY;
    }

    public int getCommentX() {
        return commentX;
    }

    public void setCommentX(int commentX) {
        this.commentX = commentX;
    }

    public int getCommentY() {
        return commentY;
    }

    public void setCommentY(int commentY) {
        this.commentY = commentY;
    }

    public String getQrUrl() {
        return qrUrl;
    }

    public void setQrUrl(String qrUrl) {
        this.qrUrl = qrUrl;
    }

    public float getQrScaleX() {
        return qrScaleX;
    }

    public void setQrScaleX(float qrScaleX) {
        this.qrScaleX = qrScaleX;
    }

    public float getQrScaleY() {
        return qrScaleY;
    }

    public void setQrScaleY(float qrScaleY) {
        this.qrScaleY = qrScaleY;
    }

    public float getQrScaleWidth() {
        return qrScaleWidth;
    }

    public void setQrScaleWidth(float qrScaleWidth) {
        this.qrScaleWidth = qrScaleWidth;
    }

    public float getQrScaleHeight() {
        return qrScaleHeight;
    }

    public void setQrScaleHeight(float qrScaleHeight) {
        this.qrScaleHeight = qrScaleHeight;
    }

    public int getQrWidth() {
        return qrWidth;
    }

    public void setQrWidth(int qrWidth) {
        this.qrWidth = qrWidth;
    }

    public int getQrHeight() {
        return qrHeight;
    }

    public void setQrHeight(int qrHeight) {
        this.qrHeight = qrHeight;
    }

    /**
     * Divides x and width by realSize.x, and y and height by realSize.y, for the address and
     * comment areas as well as the QR area. The float cast keeps the fraction, where int division
     * would round it down to 0. Example: qrX 150 and qrWidth 300 with realSize.x 1500 give
     * qrScaleX 0.1 and qrScaleWidth 0.2. A zero realSize component yields Infinity or NaN instead
     * of throwing.
     */
    public void computeQrScale(Point realSize) {
        qrScaleX = (float)qrX / realSize.x;
        qrScaleY = (float)qrY / realSize.y;
        qrScaleWidth = (float)qrWidth / realSize.x;
        qrScaleHeight = (float)qrHeight / realSize.y;

        addressScaleX = (float)addressX / realSize.x;
        addressScaleY = (float)addressY / realSize.y;
        addressScaleWidth = (float)addressWidth / realSize.x;
        addressScaleHeight = (float)addressHeight / realSize.y;

        commentScaleX = (float)commentX / realSize.x;
        commentScaleY = (float)commentY / realSize.y;
        commentScaleWidth = (float)commentWidth / realSize.x;
        commentScaleHeight = (float)commentHeight / realSize.y;
    }

    /**
     * Turns the stored origin and size into left, top, right, bottom form; with commentScaleX 0.1
     * and commentScaleWidth 0.2 the rectangle spans 0.1 to 0.3 horizontally.
     */
    public RectF getCommentRectF() {
        return new RectF(commentScaleX, commentScaleY, commentScaleX + commentScaleWidth, commentScaleY + commentScaleHeight);
    }

    public RectF getAddressRectF() {
        return new RectF(addressScaleX, addressScaleY, addressScaleX + addressScaleWidth, addressScaleY + addressScaleHeight);
    }

    public RectF getQrRectF() {
        return new RectF(qrScaleX, qrScaleY, qrScaleX + qrScaleWidth, qrScaleY + qrScaleHeight);
    }
}
