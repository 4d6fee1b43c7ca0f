// Stand-in for the host app's toast helper (com.yy.peiwan.baseui.widget.toast.ToastUtil): shows an
// Android toast with the application context, on the main thread. A duration of 1 (or true) is a long
// toast; empty texts are not shown.
package com.yy.peiwan.baseui.widget.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import tv.athena.util.RuntimeInfo;

public final class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(() -> {
            Context context = RuntimeInfo.appContext();
            if (context != null) {
                Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId, int duration) {
        Context context = RuntimeInfo.appContext();
        if (context != null) {
            show(context.getString(resId), duration);
        }
    }

    public static void show(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    /** A long toast when isLong is true. */
    public static void show(CharSequence text, boolean isLong) { show(text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT); }
    public static void show(int resId) { show(resId, Toast.LENGTH_SHORT); }
    public static void showToast(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void showToast(CharSequence text, int duration) { show(text, duration); }
    public static void showToast(int resId) { show(resId, Toast.LENGTH_SHORT); }
    public static void showToast(int resId, int duration) { show(resId, duration); }
    public static void showToast(CharSequence text, boolean longDuration) { showTip(text, longDuration); }
    public static void showWithDuration(CharSequence text, int duration) { show(text, duration); }
    public static void showToastMessage(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void toastNormal(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void toast(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void postShow(CharSequence text) { show(text, Toast.LENGTH_SHORT); }
    public static void showTip(CharSequence text, boolean longDuration) {
        show(text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
