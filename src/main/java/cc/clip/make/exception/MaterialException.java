package cc.clip.make.exception;

/**
 * The chosen material can't be used, e.g. no frame of the video makes a good marker.
 */
public class MaterialException extends Exception {

	public MaterialException(Exception cause) {
		super(cause);
	}
}
