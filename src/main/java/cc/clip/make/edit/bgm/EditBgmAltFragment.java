package cc.clip.make.edit.bgm;

import android.support.v4.app.Fragment;

import cc.clip.R;
import cc.clip.make.model.ConvertMaterial;

/**
 * The music editor of the editors that keep their tools in a space under the preview
 * (VideoEditActivity): the same editor on the compact layout.
 */
public class EditBgmAltFragment extends EditBgmFragment {

    public static Fragment newAltInstance(ConvertMaterial material) {
        return withArguments(new EditBgmAltFragment(), material);
    }

    @Override
    int getLayoutId() {
        return R.layout.fragment_edit_bgm_2;
    }
}
