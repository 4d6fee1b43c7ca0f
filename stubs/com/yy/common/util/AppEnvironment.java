// Stand-in for the host's app environment (com.yy.common.util.AppEnvironment; also imported as
// api.AppEnvironment): the application context, the app's folders, whether the build is
// debuggable, which server environment it uses, and the web pages of a user.
package com.yy.common.util;

import android.app.Application;
import android.content.Context;

import com.yy.core.consts.Env;
import com.yy.mobile.dreamer.baseapi.common.ApiConfig;

import java.io.File;

import tv.athena.util.RuntimeInfo;

public final class AppEnvironment {

    /** The web pages of rankings and users. */
    public static final class RankUrls {
        private RankUrls() {
        }

        /** The page of a user's photo album, on the web domain of the environment in use. */
        public static String getUserAlbumUrl(long uid) {
            ApiConfig config = ApiConfig.Companion.getInstance();
            boolean test = Env.getInstance().getUriSetting() != Env.UriSetting.Product;
            return config.https() + (test ? config.webTestDomain() : config.webDomain()) + "/user/album?uid=" + uid;
        }
    }

    private static volatile AppEnvironment instance;

    /** The application context as the environment was made with. */
    public final Context mApplicationContext;

    private AppEnvironment(Context context) {
        mApplicationContext = context;
    }

    public static AppEnvironment getInstance() {
        AppEnvironment current = instance;
        if (current == null || current.mApplicationContext == null) {
            current = new AppEnvironment(RuntimeInfo.appContext());
            instance = current;
        }
        return current;
    }

    public static AppEnvironment get() {
        return getInstance();
    }

    public static AppEnvironment instance() {
        return getInstance();
    }

    public static AppEnvironment getINSTANCE() {
        return getInstance();
    }

    public Context getAppContext() {
        return mApplicationContext;
    }

    public Context getContext() {
        return mApplicationContext;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public Application getApp() {
        return (Application) mApplicationContext.getApplicationContext();
    }

    /** The context the app's configuration (versions, channel) is read from. */
    public Context getBasicConfig() {
        return mApplicationContext;
    }

    public boolean isDebuggable() {
        return ConfigHolder.getInstance().isDebuggable();
    }

    public boolean isDebug() {
        return isDebuggable();
    }

    /** Whether the debug-only entries are on: in debuggable builds. */
    public boolean isEnabled() {
        return isDebuggable();
    }

    public boolean isTestEnv() {
        return Env.getInstance().getUriSetting() != Env.UriSetting.Product;
    }

    public File getCacheDir() {
        return mApplicationContext.getCacheDir();
    }

    /** The app's own folder on shared storage, or its private files folder when there is none. */
    public File getRootDir() {
        File external = mApplicationContext.getExternalFilesDir(null);
        return external != null ? external : mApplicationContext.getFilesDir();
    }

    public File getScreenshotDir() {
        return new File(getRootDir(), "screenshot");
    }
}
