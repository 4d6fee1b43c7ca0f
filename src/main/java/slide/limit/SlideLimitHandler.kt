/*
 * Defines the contract for slide limits. It has two independent tags, a general one and a personal
 * one, and each can be set, cleared and queried. Two dialog overloads differ in result: the
 * DialogBuilder one returns nothing, and the Activity one returns a DialogFragment or null.
 */
package slide.limit

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.yy.mobile.plugin.homepage.ui.utils.dialog.DialogBuilder

interface SlideLimitHandler {
    fun setSlideLimitTag()
    fun clearSlideLimitTag()
    fun isSlideLimitTagSet(): Boolean
    fun showSlideLimitDialog(dialogManager: DialogBuilder)

    fun setPersonalSlideLimitTag()
    fun clearPersonalSlideLimitTag()
    fun isPersonalSlideLimitTagSet(): Boolean
    fun showSlideLimitDialog(activity: Activity): DialogFragment?
}
