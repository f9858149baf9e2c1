package cc.clip.viewer.model.channel.setting;

import java.io.Serializable;

/**
 * What a tap on a playing content does, named by "name": "movie_play" plays the same movie full
 * screen, "youtube_play" plays youtube_id, "uri_open" opens uri, "another_movie_play" plays the
 * movie at resource_url.
 */
public class Tap implements Serializable {

	public enum Action {
		PLAY_MOVIE("movie_play"),
		PLAY_YOUTUBE("youtube_play"),
		OPEN_URL("uri_open"),
		PLAY_ANOTHER_MOVIE("another_movie_play");

		private final String name;

		Action(String name) {
			this.name = name;
		}
	}

	private String name;
	private String uri;
	private String resourceUrl;
	private String youtubeId;

	/**
	 * Back to the plain tap: the same movie full screen, no URLs.
	 */
	public void reset() {
		name = Action.PLAY_MOVIE.name;
		uri = null;
		resourceUrl = null;
		youtubeId = null;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * A name this app does not know plays the same movie, as a tap with no name does.
	 */
	public Action getAction() {
		for (Action action : Action.values()) {
			if (action.name.equals(name)) {
				return action;
			}
		}
		return Action.PLAY_MOVIE;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public String getYoutubeId() {
		return youtubeId;
	}
}
