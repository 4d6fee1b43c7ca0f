/*
 * Builds the longest chain of mic state items among these modes and ends it in a MicQueueMode
 * object that is set as its own root. Each item takes the previously built one as its constructor
 * argument. The police item therefore sits innermost, and the queue header item is the mode's
 * direct parent. The mode always reports determined. Restart logs and then calls
 * notifyPowerStateChanged, and stop only logs.
 */
package app.channel.mode

import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.AdminSpeakStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.ControlMicStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.DisableVoiceStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.FreeSpeakStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.LinkMicListStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.MicQueueHeaderStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PoliceStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.PowerStateItem
import com.yy.mobile.plugin.fennero.ui.components.channelbottom.buttons.mic.state.WhitelistStateItem
import com.yy.mobile.util.log.Logger

class MicQueueMode private constructor(parent: PowerStateItem) : PowerStateItem(parent, false) {
    companion object {
        fun newInstance(ignoreWhitelist: Boolean = false): MicQueueMode {
            // With ignoreWhitelist true, the WhitelistStateItem is skipped and PoliceStateItem is
            // built with no argument.
            val policeStateItem = if (ignoreWhitelist) PoliceStateItem() else PoliceStateItem(WhitelistStateItem())
            val disableVoiceStateItem = DisableVoiceStateItem(policeStateItem)
            val freeSpeakStateItem = FreeSpeakStateItem(disableVoiceStateItem)
            // AdminSpeakStateItem is built here without the second argument that ChairManMode
            // passes.
            val adminSpeakStateItem = AdminSpeakStateItem(freeSpeakStateItem)
            val controlMicStateItem = ControlMicStateItem(adminSpeakStateItem)
            val linkMicListStateItem = LinkMicListStateItem(controlMicStateItem)
            val micQueueHeaderStateItem = MicQueueHeaderStateItem(linkMicListStateItem)
            return MicQueueMode(micQueueHeaderStateItem).apply { setRoot(this) }
        }
    }

    override fun isDetermined(): Boolean {
        return true
    }

    override fun onRestart() {
        Logger.debug("MicQueueMode", "onRestart")

        notifyPowerStateChanged()
    }

    override fun onStop() {
        Logger.debug("MicQueueMode", "onStop")
    }
}
