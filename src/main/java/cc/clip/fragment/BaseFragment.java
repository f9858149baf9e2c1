package cc.clip.fragment;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's own fragments (SetTermFragment).
 */
public abstract class BaseFragment extends Fragment
{
}
