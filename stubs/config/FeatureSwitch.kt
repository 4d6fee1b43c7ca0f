package config

import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the host app's feature switches (remote-config flags the plug-in reads). The switches
 * are kept in process, each off until the host (or a test) turns it on with [set].
 */
class FeatureSwitch private constructor() {

    /** The pendant fast-insert switch: the first pendant batch is laid out without the slide-in. */
    fun isEnabled(): Boolean = switches[PENDANT_FAST_INSERT] == true

    companion object {
        const val PENDANT_FAST_INSERT = "pendantFastInsert"
        const val CHANNEL_SIMPLE_MODE = "channelSimpleMode"
        const val TIEBA_INSERT_LIVE = "tiebaInsertLive"

        private val switches = ConcurrentHashMap<String, Boolean>()

        @JvmStatic
        val instance = FeatureSwitch()

        @JvmStatic
        fun set(name: String, on: Boolean) {
            switches[name] = on
        }

        @JvmStatic
        fun isChannelSimpleMode(): Boolean = switches[CHANNEL_SIMPLE_MODE] == true

        @JvmStatic
        fun isTiebaInsertLiveOn(): Boolean = switches[TIEBA_INSERT_LIVE] == true
    }
}
