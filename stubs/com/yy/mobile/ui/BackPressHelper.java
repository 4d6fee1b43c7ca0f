// Stand-in for the host app's back press helper (com.yy.mobile.ui.BackPressHelper): hands a back press to the
// activity's visible room components, newest first, until one consumes it.
package com.yy.mobile.ui;

import android.app.Activity;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.peiwan.baseui.BaseMainFragment;

import java.util.List;

public class BackPressHelper {
    /** True when a visible room component of the activity consumed the back press. */
    public static boolean handleBack(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return false;
        }
        return handle(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
    }

    private static boolean handle(List<Fragment> fragments) {
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (!f.isAdded() || f.isHidden()) {
                continue;
            }
            if (handle(f.getChildFragmentManager().getFragments())) {
                return true;
            }
            if (f instanceof BaseMainFragment && ((BaseMainFragment) f).onBackPressed()) {
                return true;
            }
            if (f instanceof Component && ((Component<?, ?>) f).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public static boolean handleKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && handleBack(activity);
    }

    /** Whether the activity keeps back presses to itself; the stand-in's activities don't. */
    public static boolean isInterceptBack(Activity activity) {
        return false;
    }
}
