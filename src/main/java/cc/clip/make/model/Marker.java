/*
 * Plain data holder for a marker record: an integer id, a status string and four URL strings, one
 * for the iset resource and three for fset resources. Every field is read and written only through
 * getters and setters with no checks, so each String field stays null until it is set.
 */
package cc.clip.make.model;

public class Marker {

	private int id;
	private String status;
	private String markerIsetUrl;
	private String markerFsetUrl;
	private String markerFset2Url;
	private String markerFset3Url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMarkerIsetUrl() {
		return markerIsetUrl;
	}

	public void setMarkerIsetUrl(String markerIsetUrl) {
		this.markerIsetUrl = markerIsetUrl;
	}

	public String getMarkerFsetUrl() {
		return markerFsetUrl;
	}

	public void setMarkerFsetUrl(String markerFsetUrl) {
		this.markerFsetUrl = markerFsetUrl;
	}

	public String getMarkerFset2Url() {
		return markerFset2Url;
	}

	public void setMarkerFset2Url(String markerFset2Url) {
		this.markerFset2Url = markerFset2Url;
	}

	public String getMarkerFset3Url() {
		return markerFset3Url;
	}

	public void setMarkerFset3Url(String markerFset3Url) {
		this.markerFset3Url = markerFset3Url;
	}
}
