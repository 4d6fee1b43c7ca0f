package app.live.template

/**
 * Tracks which view resource ids belong to the mix live room module.
 */
interface TordeRenViewRegistry {
    /**
     * add view res id
     */
    fun addViewResID(resID: Int)

    /**
     * view contain in this module
     */
    fun isContain(resID: Int): Boolean

    /**
     * need dispatch to mix live room module self
     */
    fun isNeedDispatchEvent(resID: Int): Boolean
}
