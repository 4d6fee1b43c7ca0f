/*
 * A bottom-bar button that opens the tuning tools once the login check passes, then reports the
 * click. The launcher is looked up through DartsApi on each click. If none is registered, the
 * click only produces the report.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons

import android.content.Context
import android.util.AttributeSet

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.core.auth.LoginChecker
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.base.ChannelBottomButtonBase
import com.yy.mobile.plugin.fennero.ui.components.tuningtool.TuningToolsLauncher

class ChannelTuningButton @JvmOverloads constructor(
    context: Context, private val fragmentManager: FragmentManager, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ChannelBottomButtonBase(context, attrs, defStyleAttr) {

    init {
        buttonImageView.setImageResource(R.drawable.icon_more_tuning)
    }

    override fun onButtonClick() {
        LoginChecker.checkLoginFrom({
            val ac = context
            val activity = ac is FragmentActivity
            // A missing TuningToolsLauncher ends the lambda quietly. The host's fragment manager
            // prefers the context's own supportFragmentManager when the context is a
            // FragmentActivity, and otherwise falls back to the one passed to the constructor.
            val tuningTools = DartsApi.getDartsNullable(TuningToolsLauncher::class.java) ?: return@checkLoginFrom
            tuningTools.showTuningToolsComponent(ac, if (activity) (ac as FragmentActivity).supportFragmentManager else fragmentManager)
        }, "10728_0012")
        // Called outside the login lambda, so it runs on every click whether or not that lambda
        // runs.
        WellatoReporter.reportClick("0012")
    }
}
