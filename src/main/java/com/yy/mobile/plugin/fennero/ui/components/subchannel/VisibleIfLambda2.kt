/*
 * Holds one view and, whenever invoked, makes it VISIBLE and hands the same view back. It writes a
 * log line in invoke and another in showView.
 */
package com.yy.mobile.plugin.fennero.ui.components.subchannel

import android.view.View
import com.baidu.yy.mobile.pandora.base.LogInjectManager

class VisibleIfLambda2(private val view: View) : () -> View {
    override fun invoke(): View {
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$lambda-5\$\$inlined\$visibleIf\$2",
                              arrayOf("invoke")
        );
        return showView()
    }

    private fun showView(): View {
        LogInjectManager.info("Inject_ChannelSubListComponent\$initViews\$lambda-5\$\$inlined\$visibleIf\$2",
                              arrayOf("invoke")
        );
        // Calling this again after the view is shown keeps it visible with no further change.
        view.visibility = View.VISIBLE
        return view
    }
}
