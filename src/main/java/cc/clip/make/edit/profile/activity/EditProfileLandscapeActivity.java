/*
 * Landscape form of the profile editor, using the landscape layout and the done menu. After a
 * save, onDoneAction returns RESULT_OK to the caller and closes the screen. createIntent stores
 * the business card under the "businesscard" key that onCreate reads.
 */
package cc.clip.make.edit.profile.activity;

import android.content.Context;
import android.content.Intent;

import cc.clip.R;

public class EditProfileLandscapeActivity extends EditProfileActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile_landscape;
    }

    @Override
    protected final void onDoneAction() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected final int getMenuId() {
        return R.menu.done;
    }


    public static Intent createIntent(Context context, cc.clip.product.model.BusinessCard businessCard) {
        Intent intent = new Intent(context, EditProfileLandscapeActivity.class);
        intent.putExtra("businesscard", businessCard);
        return intent;
    }
}
