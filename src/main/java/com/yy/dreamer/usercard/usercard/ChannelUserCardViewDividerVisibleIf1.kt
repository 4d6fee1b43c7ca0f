/*
 * Function object that logs each invocation, then sets the wrapped view to VISIBLE and returns
 * that same view for chaining.
 */
package com.yy.dreamer.usercard.usercard

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class ChannelUserCardViewDividerVisibleIf1 (
    private val thisVisibleIf: View
) : () -> View {
    override operator fun invoke(): View {
        LogInjectManager.info("Inject_ChannelUserCardView\$hideBottomBottomDividerIfNeed\$\$inlined\$visibleIf\$1", arrayOf<Any>("invoke"))
        return thisVisibleIf.apply { visibility = View.VISIBLE }
    }

}
