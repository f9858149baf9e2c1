package cc.clip.viewer.model.content;

/**
 * How a legacy 3D model content is placed: {"model_name", "translate": [x, y, z], "rotate": [x, y,
 * z], "scale"}.
 */
public class Meta {
	private String modelName;
	private float[] translate;
	private float[] rotate;
	private float scale;

	public String getModelName() {
		return modelName;
	}

	public float[] getTranslate() {
		return translate;
	}

	public float[] getRotate() {
		return rotate;
	}

	public float getScale() {
		return scale;
	}
}
