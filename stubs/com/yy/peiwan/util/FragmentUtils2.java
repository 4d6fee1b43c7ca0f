// Stand-in for the host app's fragment helper (com.yy.peiwan.util.FragmentUtils2): shows a fragment or
// dialog by class and tag (reusing the one already added under that tag), adds fragments to containers,
// removes them, and tells repeated clicks apart.
package com.yy.peiwan.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FragmentUtils2 {
    public static final long DEFAULT_CLICK_INTERVAL = 500L;
    private static final Object DEFAULT_CLICK_KEY = new Object();
    private static final Map<Object, Long> LAST_CLICKS = new HashMap<>();

    /** Creates the fragment of the class with the arguments, or null when it can't be created. */
    public static Fragment newFragment(Class<?> cls, Bundle args) {
        if (cls == null) {
            return null;
        }
        try {
            Fragment fragment = (Fragment) cls.getDeclaredConstructor().newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }

    /** The fragment already added under the tag, else a new one of the class; not shown. */
    public static Fragment getOrCreateFragment(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        Fragment existing = fm == null ? null : fm.findFragmentByTag(tag);
        if (existing != null) {
            return existing;
        }
        return newFragment(cls, args);
    }

    /**
     * Shows the fragment of the class under the tag: a dialog fragment as a dialog, any other
     * fragment over the activity's content. One already added under the tag is returned as it is.
     */
    public static Fragment showFragment(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        if (fm == null || fm.isDestroyed()) {
            return null;
        }
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null) {
            return existing;
        }
        Fragment fragment = newFragment(cls, args);
        if (fragment instanceof DialogFragment) {
            fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } else if (fragment != null) {
            fm.beginTransaction().add(android.R.id.content, fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    public static Fragment showFragment(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return showFragment(context, fm, null, cls, tag);
    }

    /** Shows the fragment of the class in the container, replacing the one there. */
    public static Fragment showFragment(Context context, int containerId, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        if (fm == null || fm.isDestroyed()) {
            return null;
        }
        Fragment fragment = newFragment(cls, args);
        if (fragment != null) {
            fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    public static Fragment showFragmentWithArgs(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return showFragment(context, fm, args, cls, tag);
    }

    public static Fragment show(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return showFragment(context, fm, args, cls, tag);
    }

    public static Fragment showDialog(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return showFragment(context, fm, args, cls, tag);
    }

    public static Fragment showDialog(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return showFragment(context, fm, null, cls, tag);
    }

    public static Fragment showDialogFragment(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return showFragment(context, fm, args, cls, tag);
    }

    public static Fragment showDialogFragment(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return showFragment(context, fm, null, cls, tag);
    }

    public static Fragment showComponent(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return showFragment(context, fm, args, cls, tag);
    }

    public static Fragment showComponent(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return showFragment(context, fm, null, cls, tag);
    }

    /** Shows the dialog unless the manager has already saved its state. */
    public static Fragment showSafeDialog(Context context, FragmentManager fm, Class<?> cls, String tag) {
        if (fm == null || fm.isStateSaved()) {
            return null;
        }
        return showFragment(context, fm, null, cls, tag);
    }

    /** Adds the fragment of the class to the container, unless one is already added under the tag. */
    public static Fragment addFragment(Context context, int containerId, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        if (fm == null || fm.isDestroyed()) {
            return null;
        }
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null) {
            return existing;
        }
        Fragment fragment = newFragment(cls, args);
        if (fragment != null) {
            fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
        }
        return fragment;
    }

    public static void removeFragment(Context context, FragmentManager fm, String tag) {
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** True when the current activity shows a view with the id. */
    public static boolean hasView(int id) {
        Activity activity = GlobleActivityManager.getCurrentActivity();
        if (activity == null) {
            return false;
        }
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** True when the key was clicked less than interval ms ago; else records this click. */
    private static synchronized boolean tooFast(Object key, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < interval) {
            return true;
        }
        LAST_CLICKS.put(key, now);
        return false;
    }

    /** Keyed by what the caller passes (a view id, a sub-channel, a count), within the default interval. */
    public static boolean isFastClick(long id) {
        return tooFast(id, DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isFastClick(int id) {
        return tooFast(id, DEFAULT_CLICK_INTERVAL);
    }

    public static boolean isFastClick(int id, long interval) {
        return tooFast(id, interval);
    }

    public static boolean isFastClick(long id, long interval) {
        return tooFast(id, interval);
    }

    public static boolean isFastDoubleClick(long interval) {
        return tooFast(DEFAULT_CLICK_KEY, interval);
    }

    public static boolean isLastClickTooFast(long interval) {
        return tooFast(DEFAULT_CLICK_KEY, interval);
    }

    /** Writes the bitmap to the path as JPEG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
