package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

/**
 * The background music of a content.
 */
public class BGM implements Serializable {
	private String resourceUrl;

	public String getResourceUrl() {
		return resourceUrl;
	}
}
