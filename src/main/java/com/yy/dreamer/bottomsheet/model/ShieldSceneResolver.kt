/*
 * Maps the room type reported by an optional ITemplateManager to a ShieldScene, and maps each
 * scene to a lowercase name.
 */
package com.yy.dreamer.bottomsheet.model

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager
import com.yy.mobile.plugin.fennero.core.api.ShieldScene

object ShieldSceneResolver {
    fun resolveScene(): ShieldScene {
        val manager: ITemplateManager? = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // Without a registered template manager, every lookup falls back to BASE.
        if (manager == null) {
            return ShieldScene.BASE
        }
        // The checks run in order, so a room reporting both love and mini-game yields LOVE.
        return when {
            manager.isLoveRoom() -> ShieldScene.LOVE
            manager.isMiniGameRoom() -> ShieldScene.MINI_GAME
            manager.isChatRoom() -> ShieldScene.VOICE
            else -> ShieldScene.BASE
        }
    }

    fun sceneName(scene: ShieldScene): String {
        return when (scene) {
            ShieldScene.LOVE -> "love"
            ShieldScene.MINI_GAME -> "minigame"
            ShieldScene.VOICE -> "voice"
            ShieldScene.BASE -> "base"
        }
    }
}
