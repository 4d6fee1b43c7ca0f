/*
 * Contract for supplying the Int ids of the view containers that channel UI parts are placed into.
 */
package channel.containers

/**
 * 视图容器id
 */
interface ChannelContainerIds {

    fun getTopContainerId(): Int

    fun getBottomContainerId(): Int

    fun getPermanentContainerId(): Int

    fun getChatContainerId(): Int

    fun getExtraComponentContainerId(): Int

    fun getBottomContainerContainerId(): Int

    fun getCenterSeatContainerId(): Int

}
