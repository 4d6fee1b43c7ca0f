package container

/**
 * The view ids of the channel page's containers.
 */
interface ChatContainerApi {
    fun getBottomContainerContainerId(): Int

    fun getBottomContainerId(): Int

    fun getCenterSeatContainerId(): Int

    fun getChatContainerId(): Int

    fun getExtraComponentContainerId(): Int

    fun getPermanentContainerId(): Int

    fun getTopContainerId(): Int

    fun getQuaviDexContainerId(): Int
}
