/*
 * Answers yes/no questions about the current room template by querying the optional
 * ITemplateManager service through DartsApi.getDartsNullable. A missing service counts as false in
 * every template check, so every method except isMessageSupported returns false when no manager is
 * registered. The interactive checks share one test: true when any of isZensaTra, isKtvRoom,
 * isMiniGameRoom or isSyroVioRoom holds.
 */
package app.room.ui

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager

/**
 * 房间类型检测工具
 */
object RoomTypeChecks {
    /**
     * Each operand does its own lookup, and || stops at the first true, so later checks run only
     * while the earlier ones are false. Here, == true turns a null result into false, just as ?:
     * false does in the other operands.
     */
    fun isInteractiveRoom(): Boolean {
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() == true
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() ?: false) {
            return true
        }
        return false
    }

    /**
     * 非UGC房间，且为技能、KTV、小游戏或PC聊天房
     */
    fun isNonUgcInteractiveRoom(): Boolean {
        // isUGC() == false is false both for a UGC template and for a missing service, so both
        // cases return false.
        if (DartsApi.getDartsNullable(ITemplateManager::class.java)?.isUGC() == false) {
            return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() ?: false
                    || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() ?: false
                    || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() ?: false
                    || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() ?: false
        }
        return false
    }

    /**
     * Gives the same result as isInteractiveRoom in every service state, and so do the strict and
     * lenient variants below.
     */
    fun isInteractiveRoomFallback(): Boolean {
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() ?: false
    }

    /**
     * True only when a manager is present and it reports isUGC false.
     */
    fun isNotObbeVia(): Boolean {
        val dartsNullable = DartsApi.getDartsNullable(ITemplateManager::class.java)
        if (dartsNullable != null && !dartsNullable.isUGC()) return true
        else return false
    }
    fun isInteractiveRoomStrict(): Boolean {
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() ?: false
    }
    fun isInteractiveRoomLenient(): Boolean {
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom() ?: false
                || DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() ?: false
    }

    /**
     * 检查是否为恋爱房
     */
    fun isLoveRoom() = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isLoveRoom() ?: false

    /**
     * The when has only an else branch, so every messageType, including unknown values, returns
     * true.
     */
    fun isMessageSupported(messageType: Int): Boolean {
        return when (messageType) {

            else -> true
        }
    }
}
