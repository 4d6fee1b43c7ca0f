/*
 * Base MVP activity that keeps an optional immersion helper, releases it on destroy, and wraps the
 * superclass start and post-resume steps so their exceptions are logged and never rethrown. On API
 * 28 and later, when such an exception's message contains "No view found for id 0x", the hex id is
 * parsed out of the message, the asset and view state are logged, and the decor and root views are
 * refreshed. Subclasses opt in by setting immersionEnabled, which makes onStart call
 * onImmersionReady after the guarded start.
 */
package com.duowan.mobile.basemedia.watchlive.liveview.base;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yy.immersion.ImmersionHelper;
import com.yy.mobile.mvp.MvpActivity;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.util.Reflector;
import com.yy.mobile.util.ViewUtils;
import com.yy.mobile.util.log.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaseImmersionActivity<P extends MvpPresenter<V>, V extends MvpView> extends MvpActivity<P, V>{
    private static final String TAG = "ImmersionActivity";

    /**
     * Released in onDestroy only when non-null.
     */
    protected ImmersionHelper immersion;
    /**
     * When true, onStart calls onImmersionReady after the superclass start, even if that start
     * threw.
     */
    protected boolean immersionEnabled = false;

    public AssetManager getAssetManager() {
        return getHostActivity().getAssets();
    }

    /**
     * Hook with an empty default, called from onStart only while immersionEnabled is true.
     */
    protected void onImmersionReady() {

    }

    protected boolean isImmersionAllowed() {
        return false;
    }

    @Override
    public Resources.Theme getTheme() {
        // The result of getHostActivity() is discarded; only the superclass theme is returned.
        getHostActivity();
        return super.getTheme();
    }

    private void clearWindowForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                TypedValue value = new TypedValue();
                // The outer check needs API 18, but the foreground is cleared only on API 23 or
                // later and only when the theme resolves windowContentOverlay.
                boolean resolved = getTheme().resolveAttribute(android.R.attr.windowContentOverlay, value, true);
                if (resolved == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    content.setForeground(null);
                }
            }
        }
    }

    private void configureAutofill() {
        final View decorView = getWindow().getDecorView();
        if (null != decorView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Excludes the window and all of its descendants from autofill on API 26 and
                // later.
                decorView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureAutofill();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The class name plus hashCode in hex, for example "MyActivity(0x1a2b3c)", tells instances
        // apart across configuration changes.
        Logger.verbose(TAG, "onConfigurationChanged, instance: %s(0x%x), newConfig: %s",
                       this.getClass().getSimpleName(), this.hashCode(), newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (immersion != null) {
            immersion.release();
        }
    }

    @Override
    public void onPostResume() {
        // Both catch branches log and swallow, so a failure in super.onPostResume never propagates
        // out of this method.
        try {
            super.onPostResume();
        } catch (IllegalArgumentException e) {
            // The view-refresh step runs only on API 28+ and only for the "No view found" message;
            // any other IllegalArgumentException is just logged below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (e.getMessage() != null && e.getMessage().contains("No view found for id 0x")) {
                    // parseViewId yields -1 when no id can be read, and that value is then passed
                    // to findViewById.
                    int viewId = parseViewId(e.getMessage());
                    View findView = findViewById(viewId);
                    try {
                        Logger.debug(TAG, "onPostResume after crash:" + Integer.toHexString(viewId));
                        Logger.debug(TAG, "onStart after crash:" + getState());
                        Logger.debug(TAG, "onPostResume after crash:" + findView);
                        // Failures while refreshing are caught separately, so the original
                        // exception is still logged afterwards.
                        ViewUtils.invalidateView(getWindow().getDecorView());
                        ViewUtils.forceRefresh(getRootView());
                    } catch (Throwable findViewByIdException) {
                        Logger.error(TAG, "onPostResume findViewById crash:", findViewByIdException);
                    }
                }
            }
            Logger.error(TAG, "onPostResume crash:", e);
        } catch (Throwable e) {
            Logger.error(TAG, "onPostResume crash:", e);
        }
    }

    @Override
    public void onStart() {
        // Same guard as onPostResume; the immersionEnabled check sits after the try, so
        // onImmersionReady still runs when super.onStart threw.
        try {
            super.onStart();
        } catch (IllegalArgumentException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (e.getMessage() != null && e.getMessage().contains("No view found for id 0x")) {
                    int viewId = parseViewId(e.getMessage());
                    View findView = findViewById(viewId);
                    try {
                        Logger.debug(TAG, "onStart after crash:" + Integer.toHexString(viewId));
                        Logger.debug(TAG, "onStart after crash:" + getState());
                        Logger.debug(TAG, "onStart after crash:" + findView);
                        ViewUtils.invalidateView(getWindow().getDecorView());
                        ViewUtils.forceRefresh(getRootView());
                    } catch (Throwable findViewByIdException) {
                        Logger.error(TAG, "onStart findViewById crash:", findViewByIdException);
                    }
                }
            }
            Logger.error(TAG, "onStart after crash:", e);
        } catch (Throwable e) {
            Logger.error(TAG, "onStart after crash:", e);
        }
        if (immersionEnabled == true) {
            onImmersionReady();
        }
    }

    /**
     * Dumps the APK assets to the log first, then parses. Example: "No view found for id
     * 0x7f0a01b2 (app:id/panel) for fragment X" loses its prefix, splits on spaces to "7f0a01b2",
     * and Integer.decode("0x7f0a01b2") gives 2131362226.
     */
    private int parseViewId(String info) {
        dumpApkAssets();
        if (!TextUtils.isEmpty(info) && info.contains("No view found for id 0x")) {
            String substring = info.replace("No view found for id 0x", "").trim();
            try {
                String[] split = substring.split(" ");
                if (null != split && split.length > 0) {
                    // the hex id is the first token after the prefix
                    String firstStr = split[0].trim();
                    if (!TextUtils.isEmpty(firstStr)) {
                        // Hex values above 0x7fffffff make Integer.decode throw, and the empty
                        // catch turns that into the -1 result.
                        int IdInt = Integer.decode("0x" + firstStr);
                        return IdInt;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Returned for empty input, a message without the prefix, an empty first token, or any
        // parse failure.
        return -1;
    }

    /**
     * Calls getApkAssets on the asset manager through reflection and logs each entry; any failure,
     * including a reflection error, is caught and logged.
     */
    private void dumpApkAssets() {
        try {
            AssetManager am = getAssetManager();
            if (null != am) {
                Object[] objects = (Object[]) Reflector.on(am)
                        .method("getApkAssets", new Class[0])
                        .invoke(am, new Object[0]);
                if (null != objects) {
                    for (Object object : objects) {
                        Logger.info(TAG, "mApkAssets:" + object);
                    }
                }
            } else {
                Logger.debug(TAG, "AssetManager is null");
            }
        } catch (Throwable e) {
            Logger.error(TAG, "dumpSomething", e);
        }
    }

    /**
     * Walks from the given class up to, but not including, Object, collecting every non-synthetic
     * declared field with subclass fields first; null input gives an empty list.
     */
    private List<Field> collectFields(Class<?> className) {
        List<Field> fields = new ArrayList<Field>();
        while (className != null && className != Object.class) {
            Field[] declaredFields = className.getDeclaredFields();
            for (Field field : declaredFields) {
                if (!field.isSynthetic()) {
                    fields.add(field);
                }
            }
            className = (Class<?>) className.getSuperclass();
        }
        return fields;
    }
}
