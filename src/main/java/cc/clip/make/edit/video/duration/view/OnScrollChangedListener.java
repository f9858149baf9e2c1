/*
 * Callback receiving new and previous scroll offsets from CustomHorizontalScrollView.
 */
package cc.clip.make.edit.video.duration.view;

public interface OnScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
