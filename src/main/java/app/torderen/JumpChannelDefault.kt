/*
 * Registers a fallback FenneRoSwitch that always reports channel jumping as enabled.
 */
package app.torderen

import app.zenbeza.FenneRoSwitch
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = FenneRoSwitch::class)
class JumpChannelDefault: FenneRoSwitch {
    override fun isJumpChannelEnable(): Boolean {
        return true
    }
}
