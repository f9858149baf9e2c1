/*
 * Adds no members to EditVideoLandscapeActivity; EditVideoLandscapeRightActivity_ builds on it.
 */
package cc.clip.make.edit.video.activity.landscape;

public class EditVideoLandscapeRightBase extends EditVideoLandscapeActivity{
	
}
