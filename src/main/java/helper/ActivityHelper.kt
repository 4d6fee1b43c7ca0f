package helper

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Finds the activity a context (a view's, a dialog's, a wrapped one) belongs to, by unwrapping
 * context wrappers until an activity is reached; null when there is none, or when a fragment
 * activity is asked for and the activity is not one. The same lookups stand on the class and on
 * ActivityResolver.
 */
class ActivityHelper {

    /** The lookups, as ActivityHelper.ActivityResolver.x. */
    object ActivityResolver {
        @JvmStatic fun findActivity(context: Context?): FragmentActivity? = Companion.findActivity(context)
        @JvmStatic fun resolveActivity(context: Context?): Activity? = Companion.findAnyActivity(context)
        @JvmStatic fun resolve(context: Context?): FragmentActivity? = Companion.toFragmentActivity(context)
        @JvmStatic fun findActivityByView(context: Context?): Activity? = Companion.findAnyActivity(context)
        @JvmStatic fun getActivity(context: Context?): FragmentActivity? = Companion.toFragmentActivity(context)
        @JvmStatic fun findFragmentActivity(context: Context?): FragmentActivity? = Companion.toFragmentActivity(context)
        @JvmStatic fun getFragmentActivity(context: Context?): FragmentActivity? = Companion.toFragmentActivity(context)
        @JvmStatic fun toFragmentActivity(context: Context?): FragmentActivity? = Companion.toFragmentActivity(context)
        @JvmStatic fun getFragmentManager(manager: FragmentManager): FragmentManager = manager
    }

    companion object {
        /** The lookups, as ActivityHelper.INSTANCE.x from Java. */
        @JvmField
        val INSTANCE = Companion

        /** The lookups, as ActivityHelper.instance.x. */
        val instance: Companion
            get() = this

        /** The fragment activity a context belongs to (the card and dialog callers need its fragment manager). */
        @JvmStatic
        fun findActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)

        internal fun findAnyActivity(context: Context?): Activity? {
            var current = context
            while (current != null) {
                if (current is Activity) return current
                current = (current as? ContextWrapper)?.baseContext ?: return null
            }
            return null
        }

        @JvmStatic fun resolveActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)
        @JvmStatic fun resolve(context: Context?): FragmentActivity? = toFragmentActivity(context)
        @JvmStatic fun getActivityX(context: Context?): FragmentActivity? = toFragmentActivity(context)

        @JvmStatic fun toFragmentActivity(context: Context?): FragmentActivity? = findAnyActivity(context) as? FragmentActivity
        @JvmStatic fun getActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)
        @JvmStatic fun findFragmentActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)
        @JvmStatic fun getFragmentActivity(context: Context?): FragmentActivity? = toFragmentActivity(context)

        /** The context to inflate with: the activity itself. */
        @JvmStatic fun getContext(activity: Activity): Context = activity

        /** The fragment manager to add fragments to: the activity's own. */
        @JvmStatic fun resolveFragmentManager(manager: FragmentManager): FragmentManager = manager
        @JvmStatic fun getFragmentContainer(manager: FragmentManager): FragmentManager = manager
    }
}
