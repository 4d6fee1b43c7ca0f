// Stand-in for the host app's click helper (com.yy.peiwan.util.ClickUtils): repeated-click checks, throttled
// clicks and showing fragments through FragmentUtils2.
package com.yy.peiwan.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class ClickUtils {
    public static boolean isFastClick(long interval) {
        return FragmentUtils2.isFastClick(interval);
    }

    /** The view's clicks, at most one per interval ms. */
    public static Observable<View> throttleClicks(View view, long interval) {
        return Observable.<View>create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        }).throttleFirst(interval, TimeUnit.MILLISECONDS);
    }

    public static Fragment showDialog(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return FragmentUtils2.showFragment(context, fm, args, cls, tag);
    }

    public static Fragment showComponent(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return FragmentUtils2.showFragment(context, fm, args, cls, tag);
    }

    public static Fragment showFragment(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return FragmentUtils2.showFragment(context, fm, args, cls, tag);
    }

    public static Fragment addFragment(Context context, int containerId, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return FragmentUtils2.addFragment(context, containerId, fm, args, cls, tag);
    }
}
