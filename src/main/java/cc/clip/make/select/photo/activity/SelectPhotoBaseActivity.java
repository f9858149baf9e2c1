/*
 * Concrete AbstractSelectPhotoActivity subclass that adds only an empty public constructor.
 */
package cc.clip.make.select.photo.activity;

public class SelectPhotoBaseActivity extends AbstractSelectPhotoActivity
{

    public SelectPhotoBaseActivity() {
    }

}
