/*
 * Empty Fragment base that gives the hint fragments one common type.
 */
package cc.clip.make.edit.video.hint;

import android.support.v4.app.Fragment;

public class BaseHintFragment extends Fragment {
}
