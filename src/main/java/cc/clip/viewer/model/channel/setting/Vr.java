package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

/**
 * The VR (panorama) resource of a content.
 */
public class Vr implements Serializable {
	private String resourceUrl;

	public String getResourceUrl() {
		return resourceUrl;
	}
}
