/*
 * Serializable bundle of media parts for one content entry (tracking image, BGM, layers, movie,
 * VR, model) that turns them into download URLs. Each single-URL getter returns null when its part
 * is missing, and getResourceUrls gathers the non-null results into one list.
 */
package cc.clip.viewer.model.channel.setting;

import android.os.Build;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

public class Material implements Serializable {

	private Trackingimage trackingimage;
	private BGM bgm;
	private List<Layer> layers;
	private Movie movie;
	private Vr vr;
	private Model model;

	public Trackingimage getTrackingimage() {
		return trackingimage;
	}

	public void setTrackingimage(Trackingimage trackingimage) {
		this.trackingimage = trackingimage;
	}

	public BGM getBgm() {
		return bgm;
	}

	public void setBgm(BGM bgm) {
		this.bgm = bgm;
	}

	public List<Layer> getLayers() {
		return layers;
	}

	public void setLayers(List<Layer> layers) {
		this.layers = layers;
	}

	public Movie getMovie() {
		return movie;
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
	}

	public Vr getVr() {
		return vr;
	}

	public void setVr(Vr vr) {
		this.vr = vr;
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	public String getTrackingImageUrl() {
		Trackingimage ti = getTrackingimage();
		if (ti == null)
			return null;
		return ti.getResourceUrl();
	}

	/**
	 * Expects trackingimage to be set; the returned list keeps null entries for marker files that
	 * are unset.
	 */
	public List<String> getMarkerUrls() {
		return this.trackingimage.getMarkerUrls();
	}

	public String getBgmUrl() {
		BGM bgmObj = getBgm();
		if (bgmObj == null)
			return null;
		return bgmObj.getResourceUrl();
	}

	public List<String> getLayerUrls() {
		List<Layer> layers = getLayers();
		if (layers == null)
			return null;

		List<String> urls = new ArrayList<String>();
		for (Layer layer : layers) {
			String url = layer.getResourceUrl();
			// Layers with a null or empty URL are dropped, so the result may be shorter than the
			// layer list, or empty.
			if (url == null || "".equals(url))
				continue;
			urls.add(url);
		}
		return urls;
	}

	public String getMovieUrl() {
		String movieUrl = null;
		Movie movie = getMovie();
		if (movie != null) {
			// The H.264 URL wins whenever it is present and the API level is 15 or higher;
			// otherwise the plain URL is used, except that an empty string yields null.
			if (movie.getH264ResourceUrl() != null
					&& Build.VERSION.SDK_INT >= 15) {
				movieUrl = movie.getH264ResourceUrl();
			} else if (movie.getResourceUrl() == null
					|| !"".equals(movie.getResourceUrl())) {
				movieUrl = movie.getResourceUrl();
			}
		}

		return movieUrl;
	}

	public String getH264MovieUrl() {
		final Movie movie = getMovie();

		if (movie == null)
			return null;
		return movie.getH264ResourceUrl();
	}

	public String getVrUrl() {
		Vr vr = getVr();
		if (vr == null)
			return null;
		return vr.getResourceUrl();
	}

	public String getModelUrl() {
		Model m = getModel();
		if (m == null)
			return null;
		return m.getResourceUrl();
	}

	/**
	 * Order is tracking image, model, BGM, movie, VR, then layers; missing parts are skipped, so
	 * an empty Material gives an empty list.
	 */
	public List<String> getResourceUrls() {
		List<String> urls = new ArrayList<String>();
		String trackingImageUrl = getTrackingImageUrl();
		if (trackingImageUrl != null)
			urls.add(trackingImageUrl);

		String modelUrl = getModelUrl();
		if (modelUrl != null)
			urls.add(modelUrl);

		String bgmUrl = getBgmUrl();
		if (bgmUrl != null)
			urls.add(bgmUrl);

		String movieUrl = getMovieUrl();
		if (movieUrl != null)
			urls.add(movieUrl);

		String vrUrl = getVrUrl();
		if (vrUrl != null)
			urls.add(vrUrl);

		List<String> layerUrls = getLayerUrls();
		if (layerUrls != null)
			urls.addAll(layerUrls);
		return urls;
	}

	/**
	 * Returns the fset URL's file name without path or extension, e.g. a/b/marker.fset gives
	 * marker; needs trackingimage set.
	 */
	public String getMarkerBaseName() {
		return FilenameUtils.getBaseName(this.trackingimage.getFsetUrl());
	}
}
