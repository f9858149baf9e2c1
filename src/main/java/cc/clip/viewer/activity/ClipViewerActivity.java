/*
 * Concrete ViewerActivity with no additions; ViewerActivity.createIntent targets this class.
 */
package cc.clip.viewer.activity;

public class ClipViewerActivity extends ViewerActivity {
}
