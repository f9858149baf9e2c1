/*
 * Adds newInstance2, which builds the Alt subclass with hasPhoto in its arguments, alongside the
 * inherited newInstance that builds the Default one.
 */
package cc.clip.make.select.photo.source;

public class SelectPhotoSrcHostFragment extends SelectPhotoSrcFragment {
    public static SelectPhotoSrcFragment newInstance2(boolean hasPhoto) {
        return new SelectPhotoSrcAltFragment.SelectPhotoSrcAltFragmentBuilder().withHasPhoto(hasPhoto).build();
    }
}
