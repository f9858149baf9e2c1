/*
 * Empty subclass of SelectMusicActivity that the landscape screen extends.
 */
package cc.clip.make.select.music.activity;

public class SelectMusicLandscapeBase extends SelectMusicActivity {

}
