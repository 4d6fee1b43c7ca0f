/*
 * Menu action that, after a login check tagged with a source string, opens the party bind
 * component, reports the click finished and records a click report.
 */
package com.yy.dreamer.bottomsheet.action

import ServiceLocator2.ServiceLocator
import android.content.Context
import androidx.fragment.app.FragmentManager
import channel.menu.factory.MenuActionCallback as ClickCallback
import channel.menu.factory.DefaultMenuAction
import com.yy.core.auth.LoginChecker
import com.yy.mobile.plugin.fennero.core.utils.WellatoReporter
import com.yy.mobile.plugin.fennero.ui.GalraTraNavigator

class PartyBindAction : DefaultMenuAction() {
    override fun onClick(
        context: Context?,
        fragmentManager: FragmentManager,
        callback: ClickCallback
    ) {
        super.onClick(context, fragmentManager, callback)
        LoginChecker.checkLoginThenDoWithSource({
            // With a null context the component is skipped, but the callback and the report below
            // still run.
            context?.let {
                ServiceLocator.get(GalraTraNavigator::class.java).showPartyBindComponent(it, fragmentManager)
            }
            callback.onClickFinished(true)
            WellatoReporter.reportClick("0017")
        }, "10712_0017")
    }
}
