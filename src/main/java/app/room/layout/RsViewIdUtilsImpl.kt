/*
 * Exposes RoomViewIdResolver through the ChannelContainerIds interface. The DartsRegister
 * annotation names ChannelContainerIds as dependent and sets lazyLoad to false. Each override logs
 * its own access tag and then returns the resolver's result unchanged, including 0 when no
 * template matches.
 */
package app.room.layout

import channel.containers.ChannelContainerIds
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = ChannelContainerIds::class, lazyLoad = false)
class RsViewIdUtilsImpl : ChannelContainerIds {

    override fun getBottomContainerContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getBottomContainerContainerId")
        return RoomViewIdResolver.getBottomContainerContainerId()
    }

    /**
     * Uses the resolver's null-tolerant lookup, which has no OriginBabyRoom case.
     */
    override fun getBottomContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getBottomContainerId")
        return RoomViewIdResolver.getBottomContainerId()
    }

    override fun getCenterSeatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getCenterSeatContainerId")
        return RoomViewIdResolver.getCenterSeatContainerId()
    }

    override fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getChatContainerId")
        return RoomViewIdResolver.getChatContainerId()
    }

    /**
     * Returns 0 for DorlaNia, because the resolver has no branch for it.
     */
    override fun getExtraComponentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getExtraComponentContainerId")
        return RoomViewIdResolver.getExtraComponentContainerId()
    }

    /**
     * Returns a nonzero id only for the ElvoDex and SyroVioRoom templates.
     */
    override fun getPermanentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getPermanentContainerId")
        return RoomViewIdResolver.getPermanentContainerId()
    }

    override fun getTopContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getTopContainerId")
        return RoomViewIdResolver.getTopContainerId()
    }
}
