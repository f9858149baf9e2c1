package cc.clip.make.exception;

/**
 * The marker image could not be made, or it was made but rated too poor to track.
 */
public class InvalidMarkerException extends Exception {

	public enum Reason {
		BAD_MARKER
	}

	public final Reason reason;

	public InvalidMarkerException(Exception cause) {
		this(cause, null);
	}

	public InvalidMarkerException(Exception cause, Reason reason) {
		super(cause);
		this.reason = reason;
	}
}
