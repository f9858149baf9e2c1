/*
 * Flat content record with a string type, marker and movie URLs, touch-event fields, a model URL,
 * marker file URLs and Meta. getLegacyContent turns it into the nested channel.setting.Content
 * form. The conversion picks a model or a movie branch from type and copies the marker fields into
 * a Trackingimage that both branches share. For movies it also maps the touch-event fields onto a
 * Tap inside Events.
 */
package cc.clip.viewer.model.content;

import cc.clip.viewer.model.channel.setting.Events;
import cc.clip.viewer.model.channel.setting.Material;
import cc.clip.viewer.model.channel.setting.Model;
import cc.clip.viewer.model.channel.setting.Movie;
import cc.clip.viewer.model.channel.setting.Tap;
import cc.clip.viewer.model.channel.setting.Trackingimage;

public class Content {
	/**
	 * Only "three_d" gets special handling; every other value, null included, takes the movie path
	 * in getLegacyContent.
	 */
	private String type;
	private String markerUrl;
	private String movieUrl;
	private String h264MovieUrl;
	private float movieAspectRatio;
	private String touchEventType;
	private String touchEventUrl;
	private String modelUrl;
	private String fsetUrl;
	private String fset2Url;
	private String fset3Url;
	private String isetUrl;
	private Meta meta;

	public String getMarkerUrl() {
		return markerUrl;
	}

	public void setMarkerUrl(String markerUrl) {
		this.markerUrl = markerUrl;
	}

	public String getMovieUrl() {
		return movieUrl;
	}

	public void setMovieUrl(String movieUrl) {
		this.movieUrl = movieUrl;
	}

	public String getH264MovieUrl() {
		return h264MovieUrl;
	}

	public void setH264MovieUrl(String h264MovieUrl) {
		this.h264MovieUrl = h264MovieUrl;
	}

	public float getMovieAspectRatio() {
		return movieAspectRatio;
	}

	public void setMovieAspectRatio(float movieAspectRatio) {
		this.movieAspectRatio = movieAspectRatio;
	}

	public String getTouchEventType() {
		return touchEventType;
	}

	public void setTouchEventType(String touchEventType) {
		this.touchEventType = touchEventType;
	}

	public String getTouchEventUrl() {
		return touchEventUrl;
	}

	public void setTouchEventUrl(String touchEventUrl) {
		this.touchEventUrl = touchEventUrl;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModelUrl() {
		return modelUrl;
	}

	public void setModelUrl(String modelUrl) {
		this.modelUrl = modelUrl;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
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

	public cc.clip.viewer.model.channel.setting.Content getLegacyContent() {
		cc.clip.viewer.model.channel.setting.Content content = new cc.clip.viewer.model.channel.setting.Content();
		// markerUrl serves both as the icon and as the tracking image resource URL.
		content.setIcon(this.markerUrl);
		Trackingimage trackingimage = new Trackingimage();
		Material material = new Material();
		Movie movie = new Movie();
		Events event = new Events();
		Tap tap = new Tap();

		trackingimage.setResourceUrl(this.markerUrl);
		trackingimage.setFsetUrl(this.fsetUrl);
		trackingimage.setFset2Url(this.fset2Url);
		trackingimage.setFset3Url(this.fset3Url);
		trackingimage.setIsetUrl(this.isetUrl);

		material.setTrackingimage(trackingimage);

		// A "three_d" type becomes type code 3, which Content.getArType maps to MODEL; anything
		// else becomes 2, which maps to MOVIE.
		if ("three_d".equals(type)) {
			content.setType(3);
			Model model = new Model();
			model.setResourceUrl(modelUrl);
			Meta meta = getMeta();
			// Without Meta the model keeps no name, null arrays and scale 0, which Model's getters
			// read as 0 offsets, 0 rotation and scale 1.0.
			if (meta != null) {
				model.setModelName(meta.getModelName());
				model.setTranslate(meta.getTranslate());
				model.setRotate(meta.getRotate());
				model.setScale(meta.getScale());
			}
			material.setModel(model);
			content.setMaterial(material);
		} else {
			content.setType(2);
			movie.setResourceUrl(movieUrl);
			movie.setH264ResourceUrl(h264MovieUrl);
			movie.setAspectRatio(movieAspectRatio);
			material.setMovie(movie);
			content.setMaterial(material);

			tap.reset();
			// The name is set only for "fullscreen" (movie_play) and "web" (uri_open, plus the
			// URI); other values leave the name as it is after reset.
			if ("fullscreen".equals(touchEventType)) {
				tap.setName("movie_play");
			} else if ("web".equals(touchEventType)) {
				tap.setName("uri_open");
				tap.setUri(touchEventUrl);
			}
			// Set for every touch event type, so touchEventUrl also reaches the tap when the type
			// is fullscreen or unrecognized.
			tap.setResourceUrl(touchEventUrl);
			event.setTap(tap);
			// Events is attached only on the movie path, so hasTouchEvent is false for converted
			// models.
			content.setEvents(event);
		}
		return content;
	}

}
