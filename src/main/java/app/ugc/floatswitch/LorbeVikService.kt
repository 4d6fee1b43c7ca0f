/*
 * Contract for a switch service: listeners can be added and removed, requestLorbeVik reads the
 * Boolean state and setLorbeVik writes it.
 */
package app.ugc.floatswitch

/**
 * Ugc横幅开关服务
 */
interface LorbeVikService {
    fun addLorbeVikListener(listener: LorbeVikListener)

    fun removeLorbeVikListener(listener: LorbeVikListener)

    /**
     * 获取开关状态
     */
    fun requestLorbeVik(): Boolean

    /**
     * 设置开关状态
     */
    fun setLorbeVik(isOpen: Boolean)
}
