// Stand-in for the host's immersive-layout helper (com.yy.immersion.ImmersionHelper): whether
// immersive layout is on (as Immersion holds it) and supported, and the builder that lays an
// activity's window under the status bar.
package com.yy.immersion;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionHelper {
    private ImmersionHelper() {
    }

    /** Turns immersive layout on for the app, where the system supports it. */
    public static void initImmersion() {
        Immersion.INSTANCE.setEnabled(isSupported());
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /** Whether views may lay out under the given bars: under none always, else when immersive layout is on. */
    public static boolean isSupported(ImmersionType type) {
        return type == ImmersionType.NONE || (isSupported() && isImmersive());
    }

    public static boolean isImmersive() {
        return Immersion.INSTANCE.isEnabled();
    }

    public static boolean isImmersionEnabled() {
        return isImmersive();
    }

    public static boolean isImmersiveEnabled() {
        return isImmersive();
    }

    /** Whether layouts must leave room for the status bar themselves: when they lie under it. */
    public static boolean needHandleStatusBar() {
        return isImmersive();
    }

    /** Lets go of what an instance keeps of its activity; the window settings are made by Builder, so none is kept. */
    public void release() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Sets up an activity window's bars; init applies the settings. */
    public static final class Builder {
        private final Activity activity;
        private boolean fullScreen;
        private boolean darkFont;
        private boolean navigationBarEnabled = true;
        private Boolean fitsSystemWindows;
        private boolean keyboardEnabled;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder statusBarDarkFont() {
            this.darkFont = true;
            return this;
        }

        public Builder setNavigationBarEnabled(boolean enabled) {
            this.navigationBarEnabled = enabled;
            return this;
        }

        /** Whether the content view keeps clear of the bars (left as it is unless set). */
        public Builder fitsSystemWindows(boolean fits) {
            this.fitsSystemWindows = fits;
            return this;
        }

        /** Whether the window resizes for the soft keyboard. */
        public Builder keyboardEnable(boolean enabled) {
            this.keyboardEnabled = enabled;
            return this;
        }

        /** Back to the default settings. */
        public Builder reset() {
            fullScreen = false;
            darkFont = false;
            navigationBarEnabled = true;
            fitsSystemWindows = null;
            keyboardEnabled = false;
            return this;
        }

        public void init() {
            if (activity == null || !isSupported()) {
                return;
            }
            Window window = activity.getWindow();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (fullScreen) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            if (!navigationBarEnabled) {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
            if (darkFont && Build.VERSION.SDK_INT >= 23) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(flags);
            View content = activity.findViewById(android.R.id.content);
            if (fitsSystemWindows != null && content != null) {
                content.setFitsSystemWindows(fitsSystemWindows);
            }
            if (keyboardEnabled) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }
}
