/*
 * Maps the current room template, read from the ITemplateManager service, to the view id of each
 * layout container. Every method tests template predicates in a fixed order and returns the id for
 * the first one that is true. A template that satisfies several predicates therefore gets the
 * earliest branch's id. Each predicate fetches the service from ServiceLocator again.
 * RsViewIdUtilsImpl delegates to these methods.
 */
package app.room.layout

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import ServiceLocator2.ServiceLocator

/**
 * 根据当前房间模板返回各容器的 View id，无匹配模板时返回 0。
 */
object RoomViewIdResolver {

    /**
     * ElvoDex and SyroVioRoom share the drp ids. Here OriginBabyRoom maps to the mini container,
     * which getBottomContainerId does not do.
     */
    fun getBottomContainerContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getBottomContainerContainerId")
        return when {
            // DorlaNia is checked first, so it wins if a later predicate is also true.
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_bottom_container
            else -> {
                // An unmatched template logs the current templateName and then falls back to 0, so
                // callers must treat 0 as meaning no container.
                Logger.info("BaseAty", "getChatContainerId error->templateName=" + ServiceLocator.getService(ITemplateManager::class.java).templateName)
                0
            }
        }
    }

    /**
     * Every lookup uses a safe call, so a null service makes each comparison false; the result is
     * 0 and the logged name reads null. There is no OriginBabyRoom branch, so that template also
     * yields 0.
     */
    fun getBottomContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getBottomContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java)?.isDorlaNia() == true -> R.id.drb_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java)?.isElvoDex() == true || ServiceLocator.getService(ITemplateManager::class.java)?.isSyroVioRoom() == true -> R.id.drp_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() == true -> R.id.drl_bottom_container
            else -> {
                Logger.info("BaseAty", "getChatContainerId error->templateName=" + ServiceLocator.getService(ITemplateManager::class.java)?.templateName)
                0
            }
        }
    }

    /**
     * For OriginBabyRoom, the center seat slot resolves to mini_pk_container. LoveRoom uses the zw
     * prefix here instead of drl.
     */
    fun getCenterSeatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getCenterSeatContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_center_seat_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_center_seat_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_center_seat_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_pk_container
            else -> {
                Logger.info("BaseAty", "getChatContainerId error->templateName=" + ServiceLocator.getService(ITemplateManager::class.java).templateName)
                0
            }
        }
    }

    /**
     * Uses the same branch order as getCenterSeatContainerId, and LoveRoom again resolves to a zw
     * id.
     */
    fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getChatContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_chat_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_chat_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_chat_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_chat_container
            else -> {
                Logger.info("BaseAty", "getChatContainerId error->templateName=" + ServiceLocator.getService(ITemplateManager::class.java).templateName)
                0
            }
        }
    }

    /**
     * There is no DorlaNia branch, so that template returns 0. This fallback writes no log line.
     */
    fun getExtraComponentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getExtraComponentContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_extra_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_love_extra_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_extra_container
            else -> 0
        }
    }

    /**
     * Only ElvoDex and SyroVioRoom have a permanent container. Every other template gets 0, and
     * nothing is logged.
     */
    fun getPermanentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getPermanentContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_permanent_container
            else -> 0
        }
    }

    /**
     * Uses the same four-way mapping and order as getBottomContainerContainerId. Unmatched
     * templates log their name and return 0.
     */
    fun getTopContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getTopContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_top_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_top_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_top_container0
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_top_container
            else -> {
                Logger.info("BaseAty", "getChatContainerId error->templateName=" + ServiceLocator.getService(ITemplateManager::class.java).templateName)
                0
            }
        }
    }
}
