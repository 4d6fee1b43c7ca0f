/*
 * Maps the current room template from the ITemplateManager service to the Android view id of each
 * screen container: chat, bottom, center seat, top and extra. Each method walks a when block from
 * top to bottom and returns the id of the first template check that passes, so the branch order
 * decides the result if more than one check is true. Callers must test for 0 before looking up a
 * view. Every method except getExtraComponentContainerId also writes an error log with the
 * template name when nothing matches.
 */
package app.chat.util

import ServiceLocator2.ServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger

/**
 * 按当前房间模板取各容器的 view id，未匹配时返回 0
 */
object ViewIdUtils  {
    fun getChatContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", arrayOf("getChatContainerId"))
        return when {
            // Each condition fetches the service again through ServiceLocator.getService and calls
            // it without a null check, so this method requires the service to be registered.
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_chat_container
            // ElvoDex and SyroVioRoom share the drp ids; for example, a SyroVioRoom template that
            // is not DorlaNia gets R.id.drp_chat_container.
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isElvoDex()||ServiceLocator
                    .getService<ITemplateManager>(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_chat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLantaRen() -> R.id.drv_chat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_chat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_chat_container


            else -> {
                // The template name is logged to show which template had no chat mapping, and 0 is
                // returned after that.
                Logger.error(
                    "BaseAty",
                    "getChatContainerId error->templateName=${ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).templateName}"
                )
                0
            }
        }
    }
    fun getBottomContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", arrayOf("getBottomContainerId"))
        return when {
            // Unlike the other methods, this one uses safe calls with == true, so a null service
            // makes every branch false and reaches the else, which also reads templateName through
            // a safe call.
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java)?.isDorlaNia() == true -> R.id.drb_bottom_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java)?.isElvoDex() == true||ServiceLocator
                    .getService<ITemplateManager>(ITemplateManager::class.java)?.isSyroVioRoom()==true -> R.id.drp_bottom_container
            // Only DorlaNia, ElvoDex, SyroVioRoom and LoveRoom have branches here; LantaRen and
            // OriginBabyRoom reach the else, are logged, and get 0.
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java)?.isLoveRoom() == true -> R.id.drl_bottom_container


            else -> {
                Logger.error(
                    "BaseAty",
                    "getChatContainerId error->templateName=${ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java)?.templateName}"
                )
                0
            }
        }
    }

    /**
     * Returns the same drb, drp and drl bottom ids as getBottomContainerId and also maps LantaRen
     * to drv_bottom_container and OriginBabyRoom to mini_bottom_container, so the two methods
     * differ only for those two templates and for a null service.
     */
    fun getBottomContainerContainerId():Int{
        LogInjectManager.info("Inject_RsViewIdUtils", arrayOf("getBottomContainerContainerId"))
        return when {
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_bottom_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isElvoDex()||ServiceLocator
                    .getService<ITemplateManager>(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_bottom_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLantaRen() -> R.id.drv_bottom_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_bottom_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_bottom_container


            else -> {
                Logger.error(
                        "BaseAty",
                        "getChatContainerId error->templateName=${ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).templateName}"
                )
                0
            }
        }
    }

    /**
     * LoveRoom maps to a zw id and OriginBabyRoom to the mini PK container, while DorlaNia,
     * ElvoDex or SyroVioRoom, and LantaRen use their drb, drp and drv center seat ids.
     */
    fun getCenterSeatContainerId():Int{
        LogInjectManager.info("Inject_RsViewIdUtils", arrayOf("getCenterSeatContainerId"))
        return when {
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_center_seat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isElvoDex()||ServiceLocator
                    .getService<ITemplateManager>(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_center_seat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLantaRen() -> R.id.drv_center_seat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_center_seat_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_pk_container


            else -> {
                Logger.error(
                        "BaseAty",
                        "getChatContainerId error->templateName=${ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).templateName}"
                )
                0
            }
        }
    }

    fun getTopContainerId(): Int {
        LogInjectManager.info("Inject_RsViewIdUtils", arrayOf("getTopContainerId"))
        return when {
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isDorlaNia() -> R.id.drb_top_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isElvoDex()||ServiceLocator
                    .getService<ITemplateManager>(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_top_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLantaRen() -> R.id.drv_top_container
            // The LoveRoom top id ends in a 0 in its resource name, so renaming it in the layout
            // also requires changing this reference.
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLoveRoom() -> R.id.drl_top_container0
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_top_container


            else -> {
                Logger.error(
                        "BaseAty",
                        "getChatContainerId error->templateName=${ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).templateName}"
                )
                0
            }
        }
    }

    /**
     * There is no DorlaNia branch, so DorlaNia rooms get 0 here just like unknown templates, and
     * this else branch writes no error log.
     */
    fun getExtraComponentContainerId(): Int{
        LogInjectManager.info("Inject_RsViewIdUtils", arrayOf("getExtraComponentContainerId"))
        return when {
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isElvoDex()||ServiceLocator
                    .getService<ITemplateManager>(ITemplateManager::class.java).isSyroVioRoom() -> R.id.drp_extra_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLantaRen() -> R.id.drv_extra_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isLoveRoom() -> R.id.zw_love_extra_container
            ServiceLocator.getService<ITemplateManager>(ITemplateManager::class.java).isOriginBabyRoom() -> R.id.mini_extra_container

            else -> 0

        }
    }

}
