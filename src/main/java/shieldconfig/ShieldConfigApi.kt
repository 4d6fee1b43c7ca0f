package shieldconfig

/** Which features the server configuration shields (turns off) on this device. */
interface ShieldConfigApi {
    /** Whether mobile live (the live plug-in's channel) is shielded. */
    fun shieldMelveTec(): Boolean
}
