// Stand-in for the host's activity helpers (com.yy.mobile.util.ActivityUtil; also imported from
// activity and util): the activity or fragment activity a context belongs to, and whether an
// activity can still be shown on.
package com.yy.mobile.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity

class ActivityUtil {
    companion object {
        @JvmStatic
        fun getActivity(context: Context?): Activity? {
            var current = context
            while (current is ContextWrapper) {
                if (current is Activity) return current
                current = current.baseContext
            }
            return null
        }

        @JvmStatic fun getActivityFromContext(context: Context?): FragmentActivity? = toFragmentActivity(context)
        @JvmStatic fun toFragmentActivity(context: Context?): FragmentActivity? = getActivity(context) as? FragmentActivity
        @JvmStatic fun getFragmentActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)
        @JvmStatic fun findFragmentActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)

        /** True for an activity that is neither finishing nor destroyed. */
        @JvmStatic fun isActivityValid(activity: Activity?): Boolean = activity != null && !activity.isFinishing && !activity.isDestroyed
        @JvmStatic fun isActivityAlive(activity: Activity?): Boolean = isActivityValid(activity)
        @JvmStatic fun isValid(activity: Activity?): Boolean = isActivityValid(activity)
        @JvmStatic fun isActive(activity: Activity?): Boolean = isActivityValid(activity)
    }
}
