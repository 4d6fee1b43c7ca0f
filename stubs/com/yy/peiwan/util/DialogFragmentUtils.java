// Stand-in for the host app's dialog helper (com.yy.peiwan.util.DialogFragmentUtils): shows a dialog
// fragment by class and tag through FragmentUtils2.
package com.yy.peiwan.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DialogFragmentUtils {
    public static Fragment showDialog(Context context, FragmentManager fm, Bundle args, Class<?> cls, String tag) {
        return FragmentUtils2.showFragment(context, fm, args, cls, tag);
    }
}
