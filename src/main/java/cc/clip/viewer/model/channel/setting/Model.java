/*
 * Serializable 3D model settings: a resource URL, a name, a scale, and three-element translate and
 * rotate arrays with per-axis getters that fall back to neutral defaults.
 */
package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

public class Model implements Serializable {

	private String resourceUrl;
	/**
	 * Read as x, y, z; the per-axis getters need at least three elements.
	 */
	private float[] translate;
	private float[] rotate;
	private float scale;
	private String modelName;

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public float[] getTranslate() {
		return translate;
	}

	public void setTranslate(float[] translate) {
		this.translate = translate;
	}

	public float getTranslateX() {
		float translateX = 0f;
		// An array shorter than three gives 0 for every axis, e.g. {1, 2} makes getTranslateX
		// return 0, not 1.
		if (this.translate != null && this.translate.length >= 3) {
			translateX = this.translate[0];
		}
		return translateX;
	}

	public float getTranslateY() {
		float translateY = 0f;
		if (this.translate != null && this.translate.length >= 3) {
			translateY = this.translate[1];
		}
		return translateY;
	}

	public float getTranslateZ() {
		float translateZ = 0f;
		if (this.translate != null && this.translate.length >= 3) {
			translateZ = this.translate[2];
		}
		return translateZ;
	}

	public float[] getRotate() {
		return rotate;
	}

	public void setRotate(float[] rotate) {
		this.rotate = rotate;
	}

	public float getRotateX() {
		float rotateX = 0f;
		// Same rule as translate: null or fewer than three values yields 0.
		if (this.rotate != null && this.rotate.length >= 3) {
			rotateX = this.rotate[0];
		}
		return rotateX;
	}

	public float getRotateY() {
		float rotateY = 0f;
		if (this.rotate != null && this.rotate.length >= 3) {
			rotateY = this.rotate[1];
		}
		return rotateY;
	}

	public float getRotateZ() {
		float rotateZ = 0f;
		if (this.rotate != null && this.rotate.length >= 3) {
			rotateZ = this.rotate[2];
		}
		return rotateZ;
	}

	public float getScale() {
		// A float field never set is 0, so a scale that was never set, or was set to 0, reads as
		// 1.0.
		if (this.scale == 0) {
			return 1.0f;
		}
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

}
