/*
 * Previews one saved card and lets the user delete it, or download its photo to public storage
 * when the device's user is flagged as a developer. onCreate reads the card and hides the copy
 * button. It then queries Parse in the background for a user whose "uuid" matches this device's
 * id. A found user's isDeveloper flag decides the button's visibility. If no user is found, the
 * current automatic user is tagged with the uuid and saved. Deleting confirms in a dialog, removes
 * the card's directory and returns the card as RESULT_OK under "key_product". The copy action is
 * guarded by subscription so that only one runs at a time.
 */
package cc.clip.print.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.R;
import cc.clip.api.ApiClient;
import cc.clip.preference.DeviceUuids;
import cc.clip.print.view.PreviewVideoLayout;
import cc.clip.product.model.GreetingCard;

import com.parse.ParseQuery;
import com.parse.ParseUser;

import d.e_2;
import d.f_2;
import d.h.d_2;
import d.h_2;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class CollectionDetailActivity extends android.support.v7.a.f {

    private static final String TAG = CollectionDetailActivity.class.getName();
    @Bind(R.id.preview_btn)
    PreviewVideoLayout mPreview;
    @Bind(R.id.delete)
    ImageView mDeleteBtn;
    @Bind(R.id.copy_ex_dir)
    TextView mCopyExternalDirBtn;
    GreetingCard card;
    /**
     * Non-null from the start of a copy; only the failure handler resets it, so after a successful
     * copy later taps return at the guard.
     */
    h_2 subscription;

    public static Intent createIntent(Context context, GreetingCard card) {
        final Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("extra_card", card);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_detail);
        ButterKnife.bind(this);
        card = (GreetingCard) getIntent().getSerializableExtra("extra_card");
        if (card == null) {
            throw new IllegalStateException("intent string extra_card must not be null");
        }

        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(R.string.preview);
            actionBar.a(true);
        }
        // With automatic users enabled, getCurrentUser returns an anonymous user, which the
        // no-match branch relies on when it stores the uuid.
        ParseUser.enableAutomaticUser();
        final String uuid = DeviceUuids.getOrCreateUuid(this);
        final ParseQuery<ParseUser> query = ParseUser.getQuery();
        query.whereEqualTo("uuid", uuid);
        // The callback runs later on the main thread, after the GONE set below, so the button
        // stays hidden until a developer flag is read.
        query.findInBackground((users, e) -> {
            if (e == null) {
                // When several users share the uuid, the first result decides the button's
                // visibility.
                if (users != null && !users.isEmpty() && users.size() > 0) {
                    boolean isDeveloper = users.get(0).getBoolean("isDeveloper");
                    mCopyExternalDirBtn.setVisibility(isDeveloper ? View.VISIBLE : View.GONE);
                } else {
                    // No user carries this uuid yet: tag the current user with it so later queries
                    // from this device find it; the button stays hidden.
                    ParseUser currentUser = ParseUser.getCurrentUser();
                    currentUser.put("uuid", uuid);
                    currentUser.saveInBackground(saveError -> {
                        if (saveError != null) {
                            saveError.getMessage();
                        }
                    });
                }
            }
        });

        // Shown only once the user is known to be a developer
        mCopyExternalDirBtn.setVisibility(View.GONE);

        mPreview.setCard(card);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.w_();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.delete)
    void onDeleteBtnClick() {
        new android.support.v7.a.e.a_2(this)
                .b(R.string.delete_clip)
                .a(android.R.string.ok, (dialog, which) -> {
                    // The directory is removed before returning, and CollectionActivity uses the
                    // returned card to drop it from its list and from the print selection.
                    card.deleteDirectory();
                    Intent intent = new Intent();
                    intent.putExtra("key_product", card);
                    setResult(RESULT_OK, intent);
                    finish();
                })
                .b(android.R.string.cancel, null)
                .c();
    }

    @OnClick(R.id.copy_ex_dir)
    void onCopyExternalDirBtnClick() {
        if (subscription != null) return;

        // The toast gives feedback before the background download, which may take a while.
        Toast.makeText(this, "Wait...", Toast.LENGTH_SHORT).show();
        subscription = d.a_2.a(e_2.a(o -> {
            final f_2 subscriber = (f_2) o;
            final ApiClient client;
            try {
                client = new ApiClient(CollectionDetailActivity.this);
                // The download URL is looked up from the card's slug, and the file is named after
                // the current time in milliseconds plus ".jpg" inside the public "Clip" directory.
                final String url = client.getDownloadablePhotoUrl(card.getSlug());
                final File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory("Clip"), System.currentTimeMillis() + ".jpg");
                FileUtils.copyURLToFile(new URL(url), mediaStorageDir);
                // The media scanner is told about the new file as image/jpeg so that it appears in
                // gallery apps.
                MediaScannerConnection.scanFile(CollectionDetailActivity.this, new String[]{mediaStorageDir.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                subscriber.a((Object) mediaStorageDir);
            } catch (Exception e) {
                // IOException, or the ApiException that ApiClient throws undeclared.
                subscriber.a(e);
            }
        }).a).b(d_2.a())
                .a(d.a.b.a_2.a())
                .a(file -> {
                    // The file handed on after the copy is shown by its absolute path.
                    Toast.makeText(CollectionDetailActivity.this, "Succeeded " + ((File) file).getAbsolutePath(), Toast.LENGTH_SHORT).show();
                }, throwable -> {
                    Toast.makeText(CollectionDetailActivity.this, "Failure...", Toast.LENGTH_SHORT).show();
                    // Clearing subscription on failure lets the button start a new attempt.
                    subscription = null;
                });
    }

}
