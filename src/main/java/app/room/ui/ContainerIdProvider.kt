/*
 * Exposes the container view ids of ViewIdResolver through the ChatContainerApi interface, and is
 * registered with the Darts framework via @DartsRegister. Every override logs its own name under
 * the tag Inject_RsViewIdUtilsImpl and then returns the resolver's result unchanged. The ids, the
 * fallback of 0 and the warnings for unmatched templates all come from ViewIdResolver.
 */
package app.room.ui

import container.ChatContainerApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.annotation.sneak.DartsRegister

@DartsRegister(dependent = ChatContainerApi::class, lazyLoad = false)
class ContainerIdProvider : ChatContainerApi {

    override fun getBottomContainerContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getBottomContainerContainerId")
        // Because of this call order, each lookup writes two log entries: this class's entry
        // first, then ViewIdResolver's entry under the Inject_RsViewIdUtils tag.
        return ViewIdResolver.getBottomContainerContainerId()
    }

    override fun getBottomContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getBottomContainerId")
        return ViewIdResolver.getBottomContainerId()
    }

    override fun getCenterSeatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getCenterSeatContainerId")
        return ViewIdResolver.getCenterSeatContainerId()
    }

    override fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getChatContainerId")
        return ViewIdResolver.getChatContainerId()
    }

    override fun getExtraComponentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getExtraComponentContainerId")
        return ViewIdResolver.getExtraComponentContainerId()
    }

    override fun getPermanentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getPermanentContainerId")
        return ViewIdResolver.getPermanentContainerId()
    }

    override fun getTopContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getTopContainerId")
        return ViewIdResolver.getTopContainerId()
    }

    /**
     * Forwards to the resolver method of the same name, which returns a pendant container id or 0.
     */
    override fun getQuaviDexContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtilsImpl", "getQuaviDexContainerId")
        return ViewIdResolver.getQuaviDexContainerId()
    }
}
