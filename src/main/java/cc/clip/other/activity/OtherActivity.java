/*
 * Menu screen. onCreate fills a list with localized labels and a footer text, and onListItemClick
 * picks an action by comparing the tapped label with those same strings. The actions open order or
 * view history, the message card page, FAQ, review and licenses, and, in Japanese locales, product
 * pages. They can also clear caches through a reactive job or reset the device UUID. The
 * clear-cache job is kept in a field, so a second tap starts nothing while it is set.
 */
package cc.clip.other.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.a.f;
import android.view.Gravity;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import cc.clip.R;
import cc.clip.activity.MyPageActivity;
import cc.clip.api.ApiEndpoints;
import cc.clip.preference.Configure;
import cc.clip.preference.DeviceUuids;
import cc.clip.product.activity.ProductWebViewActivity;
import cc.clip.util.ReviewLauncher;
import cc.clip.viewer.model.channel.Channel;
import cc.clip.webkit.SimpleWebViewActivity;

import com.a.a.g_2;
import com.a.a.j.h;

import d.e_2;
import d.h.d_2;
import d.h_2;

import java.util.Locale;

public class OtherActivity extends f {

    public static Intent createIntent(Context context) {
        return new Intent(context, OtherActivity.class);
    }

    @Bind(android.R.id.list)
    ListView mListView;
    @BindString(R.string.view_history)
    String mViewHistory;
    @BindString(R.string.order_history)
    String mOrderHistory;
    @BindString(R.string.edit_msg_card)
    String mEditMsgCard;
    @BindString(R.string.faq)
    String mFaq;
    @BindString(R.string.write_review)
    String mWriteReview;
    @BindString(R.string.license)
    String mLicense;
    @BindString(R.string.clear_cache)
    String mClearCache;
    @BindString(R.string.reset_uuid)
    String mResetUuid;
    @BindString(R.string.create_photo)
    String mCreatePhoto;
    @BindString(R.string.create_sticker)
    String mCreateSticker;

    private ArrayAdapter<String> adapter;
    /**
     * Set on the first clear-cache tap; while it is non-null, further clear-cache taps do nothing.
     */
    private h_2 clearCacheSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        ButterKnife.bind(this);
        android.support.v7.a.a_2 actionBar = c();
        if (actionBar != null) {
            actionBar.a(true);
            actionBar.a(R.string.other);
        }
        // Labels double as action keys, so if two label strings were equal, the branch tested
        // first in onListItemClick would handle both.
        adapter = new ArrayAdapter<>(this, R.layout.view_list_item);
        {
            adapter.add(mOrderHistory);
            adapter.add(mViewHistory);
            adapter.add(mEditMsgCard);
            // Photo and sticker appear only when the default locale string contains "ja", e.g.
            // ja_JP. Elsewhere the list has eight items and those two branches never match.
            if (Locale.getDefault().toString().contains(Locale.JAPANESE.toString())) {
                adapter.add(mCreatePhoto);
                adapter.add(mCreateSticker);
            }
            adapter.add(mFaq);
            adapter.add(mWriteReview);
            adapter.add(mLicense);
            adapter.add(mClearCache);
            adapter.add(mResetUuid);
        }
        mListView.setAdapter(adapter);

        // The footer holds a fixed text plus a newline, centred with xlarge padding, and is not
        // part of the adapter.
        StringBuilder builder = new StringBuilder();
        builder.append("2.9.6").append("\n");

        TextView view = new TextView(this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        view.setText(builder.toString());
        int pad = getResources().getDimensionPixelSize(R.dimen.padding_xlarge);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        // As a footer it takes the position equal to adapter.getCount(), which onListItemClick
        // skips.
        mListView.addFooterView(view);
    }

    @Override
    protected void onDestroy() {
        // The parent runs first; the field is still null if clear cache was never tapped, so
        // nothing else happens then.
        super.onDestroy();
        if (clearCacheSubscription != null) {
            clearCacheSubscription.w_();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnItemClick(android.R.id.list)
    public void onListItemClick(int position) {
        // Positions at or past the adapter count, such as the footer, are ignored. Example: with
        // eight items in a non-Japanese locale, the footer is position 8 and does nothing.
        if (adapter.getCount() > position) {
            String item = adapter.getItem(position);
            // Matching is by label text, not by position, so inserting or reordering items needs
            // no index changes here.
            if (mViewHistory.equals(item)) {
                startActivity(ViewHistoryActivity.createIntent(this));
            } else if (mOrderHistory.equals(item)) {
                // A fresh Configure is built on each tap to read the host, and the orders path is
                // opened in a simple web view.
                startActivity(SimpleWebViewActivity.createIntent(this, new ApiEndpoints(new Configure().host).v1BaseUrl + "/photo/orders"));
            } else if (mEditMsgCard.equals(item)) {
                startActivity(MyPageActivity.createIntent(this));
            } else if (mFaq.equals(item)) {
                startActivity(FaqActivity.createIntent(this));
            } else if (mWriteReview.equals(item)) {
                ReviewLauncher.launch(this);
            } else if (mLicense.equals(item)) {
                // Any exception while building or showing the license dialog is swallowed, leaving
                // the screen unchanged.
                try {
                    de.psdev.licensesdialog.c_2.a_2 dialogBuilder = new de.psdev.licensesdialog.c_2.a_2(this);
                    dialogBuilder.b = R.raw.licenses;
                    dialogBuilder.c = false;
                    dialogBuilder.g = true;
                    de.psdev.licensesdialog.c_2 dialog;
                    if (dialogBuilder.a != null) {
                        dialog = de.psdev.licensesdialog.c_2.a(dialogBuilder.a, dialogBuilder.c, dialogBuilder.d,
                                dialogBuilder.e, dialogBuilder.f, dialogBuilder.g);
                    } else {
                        if (dialogBuilder.b == null) {
                            throw new IllegalStateException("Required parameter not set. You need to call setNotices.");
                        }
                        dialog = de.psdev.licensesdialog.c_2.a(dialogBuilder.b.intValue(), dialogBuilder.c,
                                dialogBuilder.d, dialogBuilder.e, dialogBuilder.f, dialogBuilder.g);
                    }
                    // Shown through the support fragment manager with no tag.
                    dialog.show(getSupportFragmentManager(), null);
                } catch (Exception ignored) {
                }
            } else if (mClearCache.equals(item)) {
                if (clearCacheSubscription == null) {
                    OtherActivity activity = this;
                    // The lambda calls the loader helpers and Channel.deleteOldFiles(activity,
                    // true), then emits a single null, which the chain delivers to an
                    // OtherLoadAction built with this activity.
                    clearCacheSubscription = d.a_2.a(e_2.a(emitter -> {
                        g_2 imageLoader = g_2.a((Context) activity);
                        h.b();
                        imageLoader.a.e_3.a().a();
                        Channel.deleteOldFiles(activity, true);
                        emitter.a(null);
                    }).a)
                            .b(d_2.a())
                            .a(d.a.b.a_2.a())
                            .a(new OtherLoadAction(this));
                }
            } else if (mResetUuid.equals(item)) {
                // for reset uuid
                CookieManager instance = CookieManager.getInstance();
                // API 21 and later use removeAllCookies with no callback; older versions use the
                // older removeAllCookie call.
                if (Build.VERSION.SDK_INT >= 21) {
                    instance.removeAllCookies(null);
                } else {
                    instance.removeAllCookie();
                }
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                // Order matters: apply() updates the in-memory preferences at once, so the
                // getOrCreateUuid call below no longer sees the removed entry under this key.
                defaultSharedPreferences.edit().remove("cc.clip.4j.uuid").apply();
                DeviceUuids.getOrCreateUuid(this);
                Toast.makeText(this, "Reset UUID!\nコンテンツは作りなおしてください", Toast.LENGTH_SHORT).show();

            } else if (mCreatePhoto.equals(item)) {
                // Product keys are the literal strings "photo" and "sticker" passed to
                // ProductWebViewActivity.
                openProduct("photo");

            } else if (mCreateSticker.equals(item)) {
                openProduct("sticker");

            }
        }
    }

    private void openProduct(String key) {
        startActivity(ProductWebViewActivity.createIntent(this, key));
    }

    /**
     * Package-visible and static, so classes in this package can call it with an activity; it
     * calls a() on the object g_2.a returns for that activity, then shows a short "Clear cache!"
     * toast.
     */
    static void access$2500(OtherActivity activity) {
        g_2.a((Context) activity).a();
        Toast.makeText(activity, "Clear cache!", Toast.LENGTH_SHORT).show();
    }
}
