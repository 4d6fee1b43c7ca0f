package welvoria

import plugin.switches.WelvoRia as SwitchKey

/** The party room's switches, under the names the menu uses (in the switch service's key type). */
object PartySwitchKey {
    val CLOUD_GAME: SwitchKey = SwitchKey.zennoRio
}
