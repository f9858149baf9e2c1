/*
 * Forwards each check change of the light toggle to the owning QrFragment's flashLightCallback,
 * switching the light to match; QrFragment creates it through create and attaches it in
 * updateLightButton.
 */
package cc.clip.viewer.fragment;

import android.widget.CompoundButton;

final class LightCheckListener
        implements CompoundButton.OnCheckedChangeListener
{
    private final QrFragment fragment;

    private LightCheckListener(QrFragment fragment)
    {
        this.fragment = fragment;
    }

    public static CompoundButton.OnCheckedChangeListener create(QrFragment fragment)
    {
        return new LightCheckListener(fragment);
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        fragment.flashLightCallback.setLightOn(isChecked);
    }
}
