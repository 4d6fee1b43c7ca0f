/*
 * Picks which gift user-card view to build from the current template id. The basic, skill-room and
 * yaya templates use the creator stored under SKILL_KEY when the room is a ZensaTra, mini-game or
 * KTV room, and use the default card otherwise. Any other template id looks up a creator
 * registered under that same id. Creators live in a plain HashMap filled through register and
 * remove, so a creator must be registered before create can use it.
 */
package com.yy.mobile.plugin.fennero.core.api

import ServiceLocator2.ServiceLocator
import com.duowan.mobile.basemedia.api.template.DreamerTemplate
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager

object GiftUserCardViewFactory {
    const val SKILL_KEY = "KEY_SKILL"
    private const val TAG = "GiftUserCardViewFactory"
    @JvmStatic
    fun create(): UserCardView? {
        Logger.info(TAG, "#ucard# create tpl:${(DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager?)?.currentTemplateId}")
        return when (val currentTemplateId = ((DartsApi.getDartsNullable(ITemplateManager::class.java) as ITemplateManager?)?.currentTemplateId)) {
            DreamerTemplate.TEMPLATE_BASIC.tpl, DreamerTemplate.TEMPLATE_SKILL_ROOM.tpl, DreamerTemplate.TEMPLATE_YAYA.tpl -> {
                val isSkill = ServiceLocator.get(ITemplateManager::class.java)?.isZensaTra() ?: false
                val isMiniGame = ServiceLocator.get(ITemplateManager::class.java)?.isMiniGameRoom()?: false
                val isKtv = ServiceLocator.get(ITemplateManager::class.java)?.isKtvRoom() ?: false
                if (isSkill || isMiniGame || isKtv) {
                    // Unlike the else branch, a missing SKILL_KEY creator gives null here instead
                    // of the default card.
                    creators[SKILL_KEY]?.create()
                } else {
                    createDefault()
                }
            }
            else -> {
                // A null template id, or one with no registered creator, falls back to
                // createDefault.
                creators[currentTemplateId]?.create() ?: createDefault()
            }
        }
    }

    private fun createDefault() : UserCardView? {
        Logger.info(TAG, "#ucard# defUserCardView")
        return CoreApiManager.getInstance().getApi(IChannelUserCardApi::class.java).createDefGiftUserCardView()
    }

    private val creators = hashMapOf<String, UserCardViewCreator>()

    @JvmStatic
    fun register(key: String, creator: UserCardViewCreator) {
        Logger.info(TAG, "#ucard# registerCreator key:$key")
        // Registering a key that already exists replaces its creator.
        creators[key] = creator
    }

    @JvmStatic
    fun remove(key: String) {
        Logger.info(TAG, "#ucard# removeCreator key:$key")
        creators.remove(key)
    }
}
