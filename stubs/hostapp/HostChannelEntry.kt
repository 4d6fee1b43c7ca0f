// Stand-in for the host app's channel-entry source keeper (entry.ToastUtil) and its server-side
// feature shields (shieldconfig.ShieldConfigApi): the last entry source is kept for reporting;
// nothing is shielded until the host (or a test) shields mobile live with setShieldMelveTec.
package hostapp

import shieldconfig.ShieldConfigApi

object HostChannelEntry : entry.ToastUtil {
    @Volatile
    var source: String? = null
        private set

    override fun setEntry(source: String?) {
        this.source = source
    }
}

object HostShieldConfig : ShieldConfigApi {
    @Volatile
    private var shieldMelveTec = false

    @JvmStatic
    fun setShieldMelveTec(value: Boolean) {
        shieldMelveTec = value
    }

    override fun shieldMelveTec(): Boolean = shieldMelveTec
}
