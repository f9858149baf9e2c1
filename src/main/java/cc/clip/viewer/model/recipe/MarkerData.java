/*
 * Serializable holder for a marker's tracking image URL and its orientation, which is kept as raw
 * text.
 */
package cc.clip.viewer.model.recipe;

import cc.clip.model.Orientation;

import java.io.Serializable;

public class MarkerData implements Serializable {

    private static final long serialVersionUID = -259725046585660390L;

    private String trackingimageUrl;
    private String orientation;

    public String getTrackingimageUrl() {
        return trackingimageUrl;
    }

    public void setTrackingimageUrl(String trackingimageUrl) {
        this.trackingimageUrl = trackingimageUrl;
    }

    public String getOrientation() {
        return orientation;
    }

    /**
     * Converts on every call and caches nothing; setOrientation stores the string as given, so any
     * text can reach Orientation.get here.
     */
    public Orientation getProductOrientation() {
        return Orientation.get(orientation);
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
