package cc.clip.make.exception;

/**
 * A product or its channel could not be made. The cause is the failure underneath.
 */
public class MakeException extends Exception {

	public MakeException(Exception cause) {
		super(cause);
	}
}
