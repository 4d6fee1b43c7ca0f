/*
 * Walks down a context's chain of base contexts until it finds an activity.
 */
package activities

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Finds the activity behind a context, unwrapping context wrappers.
 */
object ActivityLookup {
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        while (current != null) {
            if (current is Activity) return current
            // A context that is neither an activity nor a wrapper ends the search with null.
            current = (current as? ContextWrapper)?.baseContext ?: return null
        }
        return null
    }
}
