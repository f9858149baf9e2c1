/*
 * Startup screen. It unpacks bundled assets and subscribes to push channels for the device
 * language and for a per-device id. On every start it deletes the directories of old GreetingCard
 * products and then loads data in the background, with a spinner showing. If loading fails, a
 * warning text replaces the spinner and a tap on it retries. If loading succeeds, the viewer
 * opens, with the launch URL if there is one, a web page opens as well when a url extra was given,
 * and the splash finishes. All subscriptions go into the one subscription field, which each
 * onStart creates anew.
 */
package cc.clip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.clip.InitApplication;
import cc.clip.R;
import cc.clip.fragment.SplashDialogFragment;
import cc.clip.io.DataLoader;
import cc.clip.io.Storage;
import cc.clip.preference.DeviceUuids;
import cc.clip.product.model.GreetingCard;
import cc.clip.util.AppUtils;
import cc.clip.viewer.activity.ViewerActivity;
import cc.clip.webkit.SimpleWebViewActivity;

import com.google.android.gms.analytics.h;
import com.metaio.tools.io.AssetsManager;
import com.parse.ParsePush;

import d.a_2$1;
import d.d.a.e;
import d.i.b_2;

import java.io.IOException;
import java.util.Locale;

public class SplashActivity extends android.support.v7.a.f
        implements SplashDialogFragment.OnDismissListener {

    /**
     * 表示するプログレスバー
     */
    @Bind(android.R.id.progress) ProgressBar mProgressBar;
    /**
     * 警告メッセージ表示用のテキストビュー
     */
    @Bind(R.id.warning) TextView mWarningView;

    private Storage storage;

    /**
     * ダイアログ
     */
    private SplashDialogFragment dialogFragment;

    /**
     * 購読をまとめて管理する
     */
    private b_2 subscription;

    /**
     * The url extra is opened in a SimpleWebViewActivity after a successful load. It is separate
     * from the intent's data URI, which goes to the viewer.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        try {
            // アセットを展開
            AssetsManager.extractAllAssets(getApplicationContext(), false);
        } catch(IOException e) {
            finish();
        }

        // ダイアログチェック
        dialogFragment = (SplashDialogFragment)
                getSupportFragmentManager()
                        .a("dialog");

        // The first two characters of the default locale string give the language channel, for
        // example "ja" from "ja_JP".
        ParsePush.subscribeInBackground(Locale.getDefault().toString().substring(0,2), null);
        // The second channel is "g" followed by this device's UUID, so each device has its own
        // channel name.
        ParsePush.subscribeInBackground("g" + DeviceUuids.getOrCreateUuid(getApplicationContext()), null);

        // プログレスバーのみを表示
        showWarning(false);
        // Only the spinner shows at first; the warning appears only after a load error.
        showProgress(true);

        // トラッキング情報を送信
        ((InitApplication) getApplication()).getTracker().a(new h.a_2().a());

        storage = new Storage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart makes a new container, so onStop acts on the one that the latest onStart
        // created.
        subscription = new b_2();

        // 古い商品のディレクトリを削除してからデータを読み込む
        d.a_2 oldProducts = GreetingCard.getOldProducts(this, 2);
        // Each old product is passed to DirectoryDeleteAction. Values are dropped, and loadData
        // runs when the sequence completes or fails.
        a_2$1 deleteObserver = new a_2$1(oldProducts, DirectoryDeleteAction.getInstance());
        // The chain is added to subscription, so the call in onStop covers both this cleanup and
        // the load it starts.
        subscription.a(
                oldProducts
                        .a(new e(deleteObserver))
                        .a(d.h.d_2.a())
                        .a(
                                IgnoreNextAction.getInstance(),
                                throwable -> loadData(),
                                this::loadData
                        )
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The container holds the cleanup chain and every loadData subscription added since
        // onStart.
        subscription.w_();
    }

    /**
     * データを読み込む
     */
    private void loadData() {
        // Every call, including each retry tap, adds one more load subscription to the same
        // container.
        subscription.a(
                d.a_2.a(new DataLoader(this))
                        .b(d.h.d_2.a())
                        .a(d.a.b.a_2.a())
                        .a(
                                IgnoreValueAction.getInstance(),
                                throwable -> {
                                    String message;
                                    // An IOException shows the offline-network text. Any other
                                    // error shows its own message followed by the try-again text.
                                    if (throwable instanceof IOException) {
                                        message = getString(R.string.error_offline_network);
                                    } else {
                                        message = throwable.getMessage() + getString(R.string.try_again_later);
                                    }
                                    // The warning takes the spinner's place, and tapping it calls
                                    // loadData again.
                                    mWarningView.setText(message);
                                    showWarning(true);
                                    showProgress(false);
                                },
                                () -> {
                                    // The viewer opens either way; with no data URI it gets a null
                                    // URL.
                                    String url = getIntent().getDataString();
                                    // 起動URLがあればビューアーで開く
                                    if(!TextUtils.isEmpty(url)) {
                                        startActivity(ViewerActivity.createIntent(SplashActivity.this, url));
                                    } else {
                                        startActivity(ViewerActivity.createIntent(SplashActivity.this, null));
                                    }
                                    String urlStr = getIntent().getStringExtra("url");
                                    if (!TextUtils.isEmpty(urlStr)) {
                                        // This is started after the viewer, so the web page opens
                                        // on top of it.
                                        startActivity(SimpleWebViewActivity.createIntent(this, urlStr));
                                    }
                                    // Finishing here keeps the splash out of the back stack.
                                    finish();
                                })
        );
    }

    /*
    * 表示制御
    * ----------------------------------------------
    */
    private void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showWarning(boolean show) {
        mWarningView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    @OnClick(R.id.warning)
    void onRetryTextClick() {
        loadData();
    }

    @Override
    public final void onDialogDismiss() {
        AppUtils.onDialogDismiss(this);
        finish();
    }
}
