/*
 * Portrait form of the profile editor, using the portrait layout and the next menu. After a save
 * it passes the business card read in onCreate on to the video selection screen, and it does not
 * finish itself. createIntent puts the card under the "businesscard" key that onCreate reads back.
 */
package cc.clip.make.edit.profile.activity;

import android.content.Context;
import android.content.Intent;

import cc.clip.R;
import cc.clip.make.select.video.activity.SelectVideoActivity_;
import cc.clip.product.model.BusinessCard;

public class EditProfilePortraitActivity extends EditProfileActivity {

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_profile;
    }

    @Override
    protected final void onDoneAction() {
        SelectVideoActivity_
                .intentBuilder(this)
                .setProduct(businessCard)
                .startForResult(-1);
    }

    @Override
    protected final int getMenuId() {
        return R.menu.next;
    }


    public static Intent createIntent(Context context, BusinessCard businessCard) {
        Intent intent = new Intent(context, EditProfilePortraitActivity.class);
        intent.putExtra("businesscard", businessCard);
        return intent;
    }

}
