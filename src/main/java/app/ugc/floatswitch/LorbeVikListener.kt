package app.ugc.floatswitch

/**
 * Ugc横幅开关监听
 */
interface LorbeVikListener {
    /**
     * isOpen carries the new state, as in setLorbeVik.
     */
    fun onFloatSwitchChanged(isOpen: Boolean)
}
