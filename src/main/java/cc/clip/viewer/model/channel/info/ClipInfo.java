package cc.clip.viewer.model.channel.info;

import java.io.Serializable;

/**
 * The "info" part of a channel setting. Its id names the folder the channel's files are looked up
 * in.
 */
public class ClipInfo implements Serializable {
	private String id;
	private String title;
	private boolean share;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShare(boolean share) {
		this.share = share;
	}
}
