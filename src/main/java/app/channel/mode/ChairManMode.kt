/*
 * Builds a chain of mic state items, each wrapping the one before it, and ends it in a
 * ChairManMode object that is set as its own root. The mode always reports itself determined. On
 * restart it logs and calls notifyPowerStateChanged, while stop only logs.
 */
package app.channel.mode

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.AdminSpeakStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.DisableVoiceStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.FreeSpeakStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PoliceStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.WhitelistStateItem
import com.yy.mobile.util.log.Logger

class ChairManMode private constructor(parent: PowerStateItem) : PowerStateItem(parent, false) {
    companion object {
        /**
         * With ignoreWhitelist true, the WhitelistStateItem is left out and the innermost
         * PoliceStateItem is made with no argument.
         */
        fun newInstance(ignoreWhitelist: Boolean = false): ChairManMode {
            val policeStateItem = if (ignoreWhitelist) PoliceStateItem() else PoliceStateItem(WhitelistStateItem())
            val disableVoiceStateItem = DisableVoiceStateItem(policeStateItem)
            val freeSpeakStateItem = FreeSpeakStateItem(disableVoiceStateItem)
            val adminSpeakStateItem = AdminSpeakStateItem(freeSpeakStateItem, 150)
            // setRoot runs on the finished object inside apply, so the whole chain already exists
            // when it is called.
            return ChairManMode(adminSpeakStateItem).apply { setRoot(this) }
        }
    }

    override fun isDetermined(): Boolean {
        return true
    }

    override fun onRestart() {
        Logger.debug("ChairManMode", "onRestart")

        notifyPowerStateChanged()
    }

    override fun onStop() {
        Logger.debug("ChairManMode", "onStop")
    }
}
