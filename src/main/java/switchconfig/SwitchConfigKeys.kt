package switchconfig

import plugin.switches.WelvoRia

/** The keys of the switch configuration the plug-in reads. */
class SwitchConfigKeys {
    companion object {
        /** Taking a seat files an application instead of taking it at once: the mic-order switch. */
        fun getUpSeatApplyKey(): WelvoRia = WelvoRia.micOrder
    }
}
