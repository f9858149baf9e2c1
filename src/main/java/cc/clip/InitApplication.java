/*
 * Sets up app-wide services once, when the process starts. It starts Localytics and its activity
 * callbacks, and Parse with keys from string resources. It then sets up ActiveAndroid over four
 * model classes and the garum settings store over Configure and Address, removes old Channel files
 * and makes one more library setup call. getTracker hands the same lazily built tracker to every
 * caller.
 */
package cc.clip;

import android.app.Application;

import cc.clip.make.model.db.Company;
import cc.clip.make.model.db.Profile;
import cc.clip.other.model.db.History;
import cc.clip.preference.Configure;
import cc.clip.print.db.PrintItem;
import cc.clip.product.model.nenga.Address;
import cc.clip.viewer.model.channel.Channel;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.google.android.gms.analytics.g;
import com.google.android.gms.analytics.k;
import com.localytics.android.Localytics;
import com.localytics.android.LocalyticsActivityLifecycleCallbacks;
import com.parse.Parse;
import com.parse.ParseInstallation;

import java.util.ArrayList;

/**
 * アプリケーション初期化を行うクラス
 */
public class InitApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Localytics のログ出力をオフにする
        Localytics.setLoggingEnabled(false);
        // ActivityのGlobalコールバック登録
        registerActivityLifecycleCallbacks(
                new LocalyticsActivityLifecycleCallbacks(this)
        );

        // Parse の初期化
        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
        // インストール情報を保存
        ParseInstallation.getCurrentInstallation().saveInBackground();

        // データベース用の設定
        Configuration configuration
                = new Configuration.Builder(getApplicationContext())
                    .setModelClasses(
                            PrintItem.class,
                            History.class,
                            Profile.class,
                            Company.class
                    )
                    .create();

        // ActiveAndroid has to be initialized before any PrintItem, History, Profile or Company
        // record is read or saved.
        ActiveAndroid.initialize(configuration);

        // 設定保存用設定
        com.os.operando.garum.a_2.a_3 builder
                = new com.os.operando.garum.a_2.a_3(getApplicationContext());
        // builder.d is created here if it is still null, so the Address add on the next line
        // cannot fail.
        builder.c.add(Configure.class);
        if (builder.d == null) {
            builder.d = new ArrayList<>();
        }
        builder.d.add(Address.class);
        // The values are copied from the builder by hand, and a class list replaces the
        // configuration's own only when it is non-null.
        com.os.operando.garum.a_2 garumConfiguration
                = new com.os.operando.garum.a_2(builder.a, (byte) 0);
        garumConfiguration.d = builder.b;
        if (builder.c != null) {
            garumConfiguration.b = builder.c;
        }
        if (builder.d != null) {
            garumConfiguration.c = builder.d;
        }
        com.os.operando.garum.b_2.a(garumConfiguration);

        // Application.onCreate runs before any activity, so old Channel files are gone before any
        // screen can use them.
        Channel.deleteOldFiles(this, false);

        b.a.a.a.c_2.a(this, new com.b.a.a_2());

        Configure configure = new Configure();
        if(!configure.isFirstBoot) {
            configure.isFirstBoot = false;
            configure.save();
        }
    }

    /**
     * Stays null until the first getTracker call builds it.
     */
    private k tracker;

    /**
     * アプリケーション全体で利用するTrackerオブジェクトを返す
     *
     * @return Tracker
     */
    public final synchronized k getTracker() {
        // Because the method is synchronized, two threads calling it for the first time share one
        // tracker instead of each building its own.
        if (tracker == null) {
            tracker = g.a(this).b();
        }
        return tracker;
    }

}
