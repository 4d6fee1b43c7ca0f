/*
 * Maps the current room template, read from the ITemplateManager service, to the Android view id
 * of each container in that template's layout. Every method fetches the service again for each
 * check and walks a when in a fixed order, so the first matching template test decides the id.
 * When no branch matches, most methods log a warning with the template name and return 0. Android
 * never uses 0 as a valid resource id, so callers can tell from it that no container exists.
 */
package app.room.ui

import ServiceLocator2.ServiceLocator
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

object ViewIdResolver {

    /**
     * Order matters here: a template that passes both isDorlaNia and isLoveRoom gets
     * drb_bottom_container, because the isDorlaNia branch is tested first.
     */
    fun getBottomContainerContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getBottomContainerContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
                ITemplateManager::class.java
            ).isSyroVioRoom() -> R.id.drp_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_bottom_container
            // isOriginBabyRoom is tested last, so it yields mini_bottom_container only when none
            // of the earlier checks match.
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> {
                R.id.mini_bottom_container
            }
            else -> {
                Logger.warn("BaseAty","getChatContainerId error->templateName=${ServiceLocator.getService(
                    ITemplateManager::class.java).templateName}")
                0
            }
        }

    }

    /**
     * Uses the same branch order as getBottomContainerContainerId but reads the service through
     * safe calls, so a null service makes every branch false and ends in the warning and 0. This
     * method has no isOriginBabyRoom branch, so such a template also gets 0 here.
     */
    fun getBottomContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getBottomContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java)?.isDorlaNia() ?: false -> R.id.drb_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java)?.isElvoDex() ?: false || ServiceLocator.getService(
                ITemplateManager::class.java
            )?.isSyroVioRoom() ?: false-> R.id.drp_bottom_container
            ServiceLocator.getService(ITemplateManager::class.java)?.isLoveRoom() ?: false -> R.id.drl_bottom_container
            else -> {
                Logger.warn("BaseAty","getChatContainerId error->templateName=${ServiceLocator.getService(
                    ITemplateManager::class.java)?.templateName}")
                0
            }
        }
    }

    /**
     * Love rooms get zw_center_seat_container here, and isOriginBabyRoom templates get
     * mini_pk_container.
     */
    fun getCenterSeatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getCenterSeatContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_center_seat_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
                ITemplateManager::class.java
            ).isSyroVioRoom() -> R.id.drp_center_seat_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_center_seat_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> {
                R.id.mini_pk_container
            }
            else -> {
                Logger.warn("BaseAty","getChatContainerId error->templateName=${ServiceLocator.getService(
                    ITemplateManager::class.java).templateName}")
                0
            }
        }
    }

    fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getChatContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_chat_container
            // For example, with a template where isElvoDex is false but isSyroVioRoom is true,
            // this second branch still matches and returns drp_chat_container.
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
                ITemplateManager::class.java
            ).isSyroVioRoom() -> R.id.drp_chat_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_chat_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> {
                R.id.mini_chat_container
            }
            else -> {
                Logger.warn("BaseAty","getChatContainerId error->templateName=${ServiceLocator.getService(
                    ITemplateManager::class.java).templateName}")
                0
            }
        }
    }

    /**
     * This method has no isDorlaNia branch, and its else returns 0 without logging, so a template
     * that matches only isDorlaNia quietly gets 0 here.
     */
    fun getExtraComponentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getExtraComponentContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
                ITemplateManager::class.java
            ).isSyroVioRoom() -> R.id.drp_extra_container
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_love_extra_container
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> {
                R.id.mini_extra_container
            }
            else -> 0
        }
    }

    /**
     * Only the isElvoDex or isSyroVioRoom case has a permanent container; every other template
     * gets 0, with no warning.
     */
    fun getPermanentContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getPermanentContainerId")
        val isPc = ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
            ITemplateManager::class.java
        ).isSyroVioRoom()
        return if (isPc) R.id.drp_permanent_container else 0
    }

    fun getTopContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getTopContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_top_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
                ITemplateManager::class.java
            ).isSyroVioRoom() -> R.id.drp_top_container
            // Love rooms get drl_top_container0, while isOriginBabyRoom templates get
            // mini_top_container.
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_top_container0
            ServiceLocator.getService(ITemplateManager::class.java).isOriginBabyRoom() -> {
                R.id.mini_top_container
            }
            else -> {
                Logger.warn("BaseAty","getChatContainerId error->templateName=${ServiceLocator.getService(
                    ITemplateManager::class.java).templateName}")
                0
            }
        }
    }

    /**
     * Picks the top pendant container: drb_top_pendant_container for isDorlaNia, and the drp_ and
     * drl_ fake_top_pendant ids for the next two branches. This method has no isOriginBabyRoom
     * branch, so such a template falls through to the warning and 0.
     */
    fun getQuaviDexContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", "getQuaviDexContainerId")
        return when {
            ServiceLocator.getService(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_top_pendant_container
            ServiceLocator.getService(ITemplateManager::class.java).isElvoDex() || ServiceLocator.getService(
                ITemplateManager::class.java
            ).isSyroVioRoom() -> {
                R.id.drp_fake_top_pendant_container
            }
            ServiceLocator.getService(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_fake_top_pendant_container
            else -> {
                Logger.warn("BaseAty","getQuaviDexContainerId error->templateName=${ServiceLocator.getService(
                    ITemplateManager::class.java).templateName}")
                0
            }
        }
    }
}
