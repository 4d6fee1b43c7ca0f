// Stand-in for the host's click helpers (com.yy.mobile.util.ClickUtil; also imported as
// com.yy.peiwan.util.ClickUtil): whether a click comes too soon after the last one, a date format
// of a pattern, and showing a fragment made with arguments.
package com.yy.mobile.util;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ClickUtil {
    private static long lastClickTime;

    private ClickUtil() {
    }

    /** True when this click comes within intervalMs of the last one taken; a click not refused is taken. */
    public static synchronized boolean isFastClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static SimpleDateFormat getSimpleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Makes the fragment with the arguments and shows it (a dialog fragment as a dialog) under the tag. */
    public static void showFragment(FragmentActivity activity, FragmentManager manager, Bundle args,
                                    Class<? extends Fragment> type, String tag) {
        if (activity == null || activity.isFinishing() || manager == null || manager.isStateSaved()) {
            return;
        }
        try {
            Fragment fragment = type.getDeclaredConstructor().newInstance();
            fragment.setArguments(args);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).show(manager, tag);
            } else {
                manager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + type, e);
        }
    }
}
