/*
 * Serializable recipe that pairs a channel slug with optional marker data, and counts as a card or
 * a sticker depending on whether a tracking image URL is present.
 */
package cc.clip.viewer.model.recipe;

import java.io.Serializable;

public class Recipe implements Serializable {

    private static final long serialVersionUID = -358130802565084152L;

    private MarkerData marker;
    private String channelSlug;

    public String getChannelSlug() {
        return channelSlug;
    }

    public void setChannelSlug(String channelSlug) {
        this.channelSlug = channelSlug;
    }

    public MarkerData getMarker() {
        return marker;
    }

    public void setMarker(MarkerData marker) {
        this.marker = marker;
    }

    /**
     * This is the exact complement of isCard: a null marker or a null URL both count as a sticker,
     * so a new Recipe is a sticker.
     */
    public boolean isSticker() {
        return marker == null || marker.getTrackingimageUrl() == null;
    }

    public boolean isCard() {
        return marker != null && marker.getTrackingimageUrl() != null;
    }
}
