/*
 * Serializable movie description with a plain URL, an H.264 URL, a transparency flag and an aspect
 * ratio.
 */
package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

public class Movie implements Serializable {
	private String resourceUrl;
	/**
	 * Preferred by Material.getMovieUrl when non-null on API level 15 or higher.
	 */
	private String h264ResourceUrl;
	private boolean transparent;
	/**
	 * Stays 0 if never set; copied from content.Content.movieAspectRatio.
	 */
	private float aspectRatio;

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getH264ResourceUrl() {
		return h264ResourceUrl;
	}

	public void setH264ResourceUrl(String h264ResourceUrl) {
		this.h264ResourceUrl = h264ResourceUrl;
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	public float getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
}
