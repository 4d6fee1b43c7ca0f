/*
 * Builds a chain of police, disable-voice and guest-forbidden state items under a FreeMode object
 * that is set as its own root. Whether the mode counts as determined follows LoginHelper.isLogin.
 * Restart logs and calls notifyPowerStateChanged, and stop only logs.
 */
package app.channel.mode

import com.yy.mobile.bizmodel.login.LoginHelper
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.DisableVoiceStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.GuestForbiddenStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PoliceStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.util.log.Logger

class FreeMode private constructor(parent: PowerStateItem) : PowerStateItem(parent, true) {
    companion object {
        fun newInstance(): FreeMode {
            val policeStateItem = PoliceStateItem()
            val disableVoiceStateItem = DisableVoiceStateItem(policeStateItem)
            val guestForbiddenStateItem = GuestForbiddenStateItem(disableVoiceStateItem)
            // Unlike the other modes here, this chain has no whitelist, admin-speak or free-speak
            // item, and the parent constructor gets true instead of false.
            return FreeMode(guestForbiddenStateItem).apply { setRoot(this) }
        }
    }

    override fun isDetermined(): Boolean {
        return LoginHelper.isLogin()
    }

    override fun onRestart() {
        Logger.debug("FreeMode", "onRestart")

        notifyPowerStateChanged()
    }

    override fun onStop() {
        Logger.debug("FreeMode", "onStop")
    }
}
