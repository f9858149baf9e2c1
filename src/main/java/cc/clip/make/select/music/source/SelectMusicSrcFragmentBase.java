/*
 * An empty subclass that serves as the parent type of SelectMusicSrcFragmentV2 and its builder.
 */
package cc.clip.make.select.music.source;

public class SelectMusicSrcFragmentBase extends SelectMusicSrcFragment {
}
