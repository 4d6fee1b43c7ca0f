// Stand-in for the host app's fragment helper com.yy.peiwan.util.FragmentUtil: the FragmentUtils2 work
// under the forms its callers use.
package com.yy.peiwan.util;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtil {
    public static Fragment showFragment(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return FragmentUtils2.showFragment(context, fm, null, cls, tag);
    }

    public static Fragment showDialogFragment(Context context, FragmentManager fm, Class<?> cls, String tag) {
        return FragmentUtils2.showFragment(context, fm, null, cls, tag);
    }
}
