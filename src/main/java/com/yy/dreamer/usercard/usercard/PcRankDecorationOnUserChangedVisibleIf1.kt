/*
 * Each invocation logs the call, sets the captured view to VISIBLE and returns that same view, so
 * the result can be chained.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class PcRankDecorationOnUserChangedVisibleIf1 (
    private val thisVisibleIf: View
) : () -> View {
    override operator fun invoke(): View {
        LogInjectManager.info("Inject_PcRankDecoration\$onUserChanged\$\$inlined\$visibleIf\$1", arrayOf<Any>("invoke"))
        return thisVisibleIf.apply { visibility = View.VISIBLE }
    }

}
