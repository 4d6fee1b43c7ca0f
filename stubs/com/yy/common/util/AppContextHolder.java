// Stand-in for the host's application holder (com.yy.common.util.AppContextHolder; also imported as
// tv.athena.util.AppContextHolder): the application context, the app's folders, whether the build is
// debuggable, which server environment it uses, and the app-store channel.
// getInstance()/get() give the holder of the context and folders; getAppContext() gives the app
// description (debug, environment, login, store).
package com.yy.common.util;

import android.content.Context;

import com.yy.core.consts.Env;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.util.ChannelUtil;
import com.yy.mobile.util.activity.YYActivityManager;

import java.io.File;

import tv.athena.util.RuntimeInfo;

public final class AppContextHolder {

    /** The app description, as Kotlin callers read AppContextHolder.appContext. */
    public static final AppContextHolder appContext = new AppContextHolder();
    /** The context holder, as Kotlin callers read AppContextHolder.instance. */
    public static final Instance instance = new Instance();
    public static Context sAppContext = RuntimeInfo.appContext();

    private AppContextHolder() {
    }

    public static Instance getInstance() {
        return instance;
    }

    public static Instance get() {
        return instance;
    }

    public static AppContextHolder getAppContext() {
        return appContext;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static Context context() {
        return RuntimeInfo.appContext();
    }

    static boolean debuggable() {
        return ConfigHolder.getInstance().isDebuggable();
    }

    static boolean testServer() {
        return Env.getInstance().getUriSetting() != Env.UriSetting.Product;
    }

    public Context getContext() {
        return context();
    }

    public File getCacheDir() {
        return context().getCacheDir();
    }

    public boolean isDebuggable() {
        return debuggable();
    }

    public boolean isDebug() {
        return debuggable();
    }

    public boolean isDebugMode() {
        return debuggable();
    }

    public boolean isDebugEnabled() {
        return debuggable();
    }

    public boolean isTestServer() {
        return testServer();
    }

    public boolean isServerTest() {
        return testServer();
    }

    public boolean isTestSwitchOn() {
        return debuggable() && testServer();
    }

    /** Whether original (untranscoded) video is wanted: a switch of debug builds, system property fennero.originalVideo. */
    public boolean isOriginalVideoEnabled() {
        return debuggable() && Boolean.getBoolean("fennero.originalVideo");
    }

    public boolean isLogin() {
        return LoginHelper.isLogin();
    }

    /** The app-store channel the app was shipped through. */
    public String getAppStore() {
        return ChannelUtil.getChannel(context());
    }

    public String getAppstore() {
        return getAppStore();
    }

    /** The application context and the app's folders. */
    public static final class Instance {

        /** The device class: 0 low end, 1 middle, 2 high end, by the memory the system gives the app. */
        public int deviceLevel;

        Instance() {
            Context context = context();
            android.app.ActivityManager am = context == null ? null
                    : (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            int memoryClass = am == null ? 0 : am.getMemoryClass();
            deviceLevel = memoryClass >= 256 ? 2 : memoryClass >= 128 ? 1 : 0;
        }

        public Context getContext() {
            return context();
        }

        public Context getAppContext() {
            return context();
        }

        /** The context the app's configuration (versions, channel) is read from. */
        public Context basicConfig() {
            return context();
        }

        public boolean isReady() {
            return context() != null;
        }

        public boolean isForeground() {
            return YYActivityManager.getCurrentActivity() != null;
        }

        public boolean isDebuggable() {
            return debuggable();
        }

        public boolean isDebug() {
            return debuggable();
        }

        public boolean isDebugMode() {
            return debuggable();
        }

        public boolean isTestEnv() {
            return testServer();
        }

        public boolean isTestMode() {
            return testServer();
        }

        /** Whether an automated UI test drives the app: a switch of debug builds, system property fennero.autoTest. */
        public boolean isAutoTest() {
            return debuggable() && Boolean.getBoolean("fennero.autoTest");
        }

        public String getAppStore() {
            return appContext.getAppStore();
        }

        /** The app's own folder on shared storage, or its private files folder when there is none. */
        public File getRootDir() {
            File external = context().getExternalFilesDir(null);
            return external != null ? external : context().getFilesDir();
        }

        public File dir() {
            return getRootDir();
        }

        public File getStorageDir() {
            return getRootDir();
        }

        public File getImageDir() {
            return new File(getRootDir(), "image");
        }

        public File getDataDir() {
            return context().getDataDir();
        }

        public File getFilesDir() {
            return context().getFilesDir();
        }

        public String getCachePath() {
            return context().getCacheDir().getAbsolutePath();
        }
    }
}
