/*
 * Checked exception without state, declared by ViewerActivity's requestLocation callback.
 */
package cc.clip.viewer.exception;

public final class LocationException extends Exception {
}
