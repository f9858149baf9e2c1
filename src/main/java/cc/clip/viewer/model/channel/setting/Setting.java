package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;
import java.util.List;

/**
 * The "setting" part of a channel setting: its id (the folder its files are saved in), status (1
 * is a draft) and contents.
 */
public class Setting implements Serializable {
	private String id;
	private int status;
	private List<Content> contents;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public List<Content> getContents() {
		return contents;
	}

	public void setContents(List<Content> contents) {
		this.contents = contents;
	}
}
