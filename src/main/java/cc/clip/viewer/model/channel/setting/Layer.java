package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

/**
 * One image layer of a content.
 */
public class Layer implements Serializable {
	private String resourceUrl;

	public String getResourceUrl() {
		return resourceUrl;
	}
}
