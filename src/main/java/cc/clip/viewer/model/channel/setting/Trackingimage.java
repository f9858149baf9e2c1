/*
 * Serializable set of URLs for a tracking image and its marker files; each is set alone, and
 * getMarkerUrls reads them back together.
 */
package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Trackingimage implements Serializable {
	private String resourceUrl;
	private String fsetUrl;
	private String fset2Url;
	private String fset3Url;
	private String isetUrl;

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getFsetUrl() {
		return fsetUrl;
	}

	public void setFsetUrl(String fsetUrl) {
		this.fsetUrl = fsetUrl;
	}

	public String getFset2Url() {
		return fset2Url;
	}

	public void setFset2Url(String fset2Url) {
		this.fset2Url = fset2Url;
	}

	public String getFset3Url() {
		return fset3Url;
	}

	public void setFset3Url(String fset3Url) {
		this.fset3Url = fset3Url;
	}

	public String getIsetUrl() {
		return isetUrl;
	}

	public void setIsetUrl(String isetUrl) {
		this.isetUrl = isetUrl;
	}

	/**
	 * Builds a new four-element list on each call, in fset, fset2, fset3, iset order; unset URLs
	 * stay as null entries, so the list starts with four items.
	 */
	public List<String> getMarkerUrls() {
		// すべてのマーカーファイルを返す
		return new ArrayList<String>() {
			{
				add(fsetUrl);
				add(fset2Url);
				add(fset3Url);
				add(isetUrl);
			}
		};
	}

}
