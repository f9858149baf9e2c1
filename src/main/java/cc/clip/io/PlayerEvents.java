package cc.clip.io;

/**
 * Events of a video player. The marker search takes one but reports nothing through it yet; its
 * callers pass null.
 */
public interface PlayerEvents {
}
