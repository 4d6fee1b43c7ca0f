// Stand-in for the host app's fragment helper under the name FragmentUtils (com.yy.peiwan.util):
// FragmentUtils2's showing, adding and click checks, with the forms that take no arguments bundle.
package com.yy.peiwan.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils extends FragmentUtils2 {

    public static Fragment show(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return showFragment(context, fm, null, cls, tag);
    }

    public static Fragment showFragmentWithoutArgs(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return showFragment(context, fm, null, cls, tag);
    }

    /** Adds the fragment of the class over the activity's content, unless one is already added under the tag. */
    public static Fragment addFragment(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return addFragment(context, android.R.id.content, fm, null, cls, tag);
    }
}
