/*
 * Shows a slide-limit dialog through a DialogManager or an Activity, the latter returning a
 * nullable DialogFragment, and sets, queries and clears a general tag and a personal tag.
 */
package app.watchlive.limit

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.yy.peiwan.baseui.widget.dialog.DialogManager

interface SlideLimitHandler {

    /** 弹窗接口 */
    fun showSlideLimitDialog(dialogManager: DialogManager)
    fun showSlideLimitDialog(activity: Activity): DialogFragment?

    /** 设置条件tag */
    fun setSlideLimitTag()
    fun isSlideLimitTagSet(): Boolean
    fun clearSlideLimitTag()

    fun setPersonalSlideLimitTag()
    fun clearPersonalSlideLimitTag()
    fun isPersonalSlideLimitTagSet(): Boolean
}
