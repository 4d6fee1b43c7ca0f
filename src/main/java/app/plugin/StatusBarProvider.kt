/*
 * Registers a StatusBarApi with Darts that opts in to status bar handling, dark status compat and
 * orientation setup. Its on-create hook does nothing.
 */
package app.plugin

import androidx.fragment.app.FragmentActivity
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.basemedia.basemediadeversityapi.api.StatusBarApi

@DartsRegister(dependent = StatusBarApi::class)
class StatusBarProvider : StatusBarApi {
    override fun shouldHandleStatusBar() = true
    override fun compatQDarkStatus() = true

    override fun shouldSetUpOrientation() = true

    override fun handlerStatusBarOnCreate(activity: FragmentActivity) = Unit
}
