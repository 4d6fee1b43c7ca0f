// Stand-in for the host's fragment helper under the name FragmentHelper (com.yy.peiwan.util):
// FragmentUtils2's showing and click checks, and the activity behind a context.
package com.yy.peiwan.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class FragmentHelper extends FragmentUtils2 {

    /** Whether the last click came less than the interval ago. */
    public static boolean isFrequentlyClick(long interval) {
        return isFastClick(interval);
    }

    public static FragmentActivity findFragmentActivity(Context context) {
        return ContextUtil.getFragmentActivity(context);
    }

    /** The manager the fragments are shown in: the activity's own. */
    public static FragmentManager resolveFragmentManager(FragmentManager fragmentManager) {
        return fragmentManager;
    }
}
