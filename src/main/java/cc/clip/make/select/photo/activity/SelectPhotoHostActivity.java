/*
 * A subclass of AbstractSelectPhotoActivity that adds no members.
 */
package cc.clip.make.select.photo.activity;

public class SelectPhotoHostActivity extends AbstractSelectPhotoActivity {
}
