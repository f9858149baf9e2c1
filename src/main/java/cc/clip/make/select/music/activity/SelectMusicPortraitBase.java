/*
 * Empty subclass of SelectMusicActivity that the portrait screen extends.
 */
package cc.clip.make.select.music.activity;

public class SelectMusicPortraitBase extends SelectMusicActivity {

}
