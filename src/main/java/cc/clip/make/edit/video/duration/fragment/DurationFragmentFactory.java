/*
 * Builds an EditVideoDurationFragment from a ConvertMaterial's video, its cloned span and its
 * scroll state, the same inputs newInstance uses for the plain variant.
 */
package cc.clip.make.edit.video.duration.fragment;

import cc.clip.make.model.ConvertMaterial;

public class DurationFragmentFactory extends BaseDurationFragment {

    public static BaseDurationFragment create(ConvertMaterial material) {
        return new EditVideoDurationFragment.Builder().setVideo(material.getVideo()).setSpan(material.getCloneVideoSpan()).setScrollState(material.getVideoScrollState()).build();
    }
}
