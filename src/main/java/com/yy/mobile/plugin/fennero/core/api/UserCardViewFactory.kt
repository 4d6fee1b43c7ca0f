/*
 * Chooses and builds a user card view for the current room template. Creators are kept in a
 * HashMap keyed by template id, which registerCreator fills and removeCreator clears. Basic,
 * skill-room and yaya templates use the SKILL_KEY creator for the isZensaTra, mini-game or KTV
 * cases, and otherwise the IChannelUserCardApi default. Any other template uses its own creator
 * and falls back to the default.
 */
package com.yy.mobile.plugin.fennero.core.api

import ServiceLocator2.ServiceLocator

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

object UserCardViewFactory {

    private val TAG = "GiftUserCardViewFactory"
    /**
     * Registry key for the creator used by the isZensaTra, mini-game and KTV rooms under the
     * basic, skill-room or yaya templates; it is not a template id.
     */
    const val SKILL_KEY = "KEY_SKILL"

    /**
     * 模板id与对应的UserCardView回调接口
     */
    private val creators = HashMap<String, UserCardViewCreator>()

    @JvmStatic
    fun createUserCardView(): UserCardView? {
        LogInjectManager.info("Inject_GiftUserCardViewFactory", arrayOf<Any?>("create"))
        var userCardView: UserCardView?
        Logger.info(TAG, "#ucard# create tpl:" + (DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager?)?.currentTemplateId)
        // A null id, when no template manager is found, reaches the else branch; with no creator
        // stored under null, it gets the default view.
        when (val currentTemplateId = (DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager?)?.currentTemplateId) {
            DreamerTemplate.TEMPLATE_BASIC.tpl,
            DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl,
            DreamerTemplate.TEMPLATE_YAYA.tpl -> {
                val isZensaTra = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager?)?.isZensaTra() == true
                val isMiniGameRoom = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager?)?.isMiniGameRoom() == true
                val isKtvRoom = (ServiceLocator.getService(ITemplateManager::class.java) as ITemplateManager?)?.isKtvRoom() == true
                if (isZensaTra || isMiniGameRoom || isKtvRoom) {
                    // If no SKILL_KEY creator is registered, or it returns null, the result stays
                    // null; this path has no default fallback.
                    userCardView = creators[SKILL_KEY]?.let {
                        it.create()
                    }
                } else {
                    userCardView = createDefaultUserCardView()
                }
            }
            else ->
                userCardView = creators[currentTemplateId]?.let {
                    // A creator that returns null is replaced by the default view; a missing
                    // creator is handled by the elvis default instead.
                    userCardView = it.create()
                    if (userCardView != null) {
                        userCardView!!
                    } else {
                        userCardView = createDefaultUserCardView()
                        userCardView!!
                    }
                } ?: createDefaultUserCardView()
        }
        return userCardView;
    }

    /**
     * The non-null cast means a missing IChannelUserCardApi throws instead of yielding null.
     */
    private fun createDefaultUserCardView(): UserCardView? {
        LogInjectManager.info("Inject_GiftUserCardViewFactory", arrayOf<Any?>("defUserCardView"))
        Logger.info(TAG, "#ucard# defUserCardView")
        return (CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java) as IChannelUserCardApi).createDefGiftUserCardView()
    }

    @JvmStatic
    fun registerCreator(key: String, creator: UserCardViewCreator) {
        LogInjectManager.info("Inject_GiftUserCardViewFactory", arrayOf<Any?>("registerCreator", key, creator))
        Logger.info(TAG, "#ucard# registerCreator key:$key")
        // Registering an existing key replaces its creator.
        creators[key] = creator
    }

    @JvmStatic
    fun removeCreator(key: String) {
        LogInjectManager.info("Inject_GiftUserCardViewFactory", arrayOf<Any?>("removeCreator", key))
        Logger.info(TAG, "#ucard# removeCreator key:$key")
        creators.remove(key)
    }
}
