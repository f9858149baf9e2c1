/*
 * Adds no members to EditVideoLandscapeActivity; EditVideoLandscapeLeftActivity_ extends it.
 */
package cc.clip.make.edit.video.activity.landscape;

public class EditVideoLandscapeLeftBase extends EditVideoLandscapeActivity{
	
}
