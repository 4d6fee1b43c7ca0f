/*
 * Answers room-type questions by fetching ITemplateManager through DartsApi on every call and
 * reading its flags. Nothing is cached, so each answer follows whatever manager is registered at
 * that moment. With no manager found, every check returns false except acceptsMessageType, which
 * returns true for any input. isSpecialRoomEligible adds a non-UGC gate in front of the same
 * four-flag OR that hasSpecialRoomType and hasAnyRoomType compute, and hasAnyRoomFeature and
 * hasAnyRoomFlag just delegate to hasAnyRoomType.
 */
package app.room.layout

import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.ITemplateManager

/**
 * 房间类型检查工具
 * 通过 Darts API 获取 ITemplateManager 判断房间类型
 */
object RoomTypeChecker {

    /**
     * 判断房间类型是否为特殊房
     * 条件: 非 UGC 房 + (SKILL/KTV/MINI_GAME/PC_CHAT)
     */
    fun isSpecialRoomEligible(): Boolean {
        val tm = DartsApi.getDartsNullable(ITemplateManager::class.java)
        // A missing manager makes tm?.isUGC() null, and null != false is true, so a missing
        // manager and a UGC room both return false; only an explicit isUGC() == false goes on.
        if (tm?.isUGC() != false) return false
        // Each flag does its own fresh lookup, and the == true test turns a null result from a
        // missing manager into a fall-through instead of a crash.
        val zensaTra = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra()
        if (zensaTra == true) return true
        val ktvRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom()
        if (ktvRoom == true) return true
        val miniGameRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom()
        if (miniGameRoom == true) return true
        // Reached only when the first three flags are not true; a null result here also gives
        // false.
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    /**
     * 非 UGC 房间判断
     */
    fun isNotObbeVia(): Boolean {
        // Unlike the gate in isSpecialRoomEligible, this inverts isUGC directly, so only a found
        // manager can yield true.
        val tm = DartsApi.getDartsNullable(ITemplateManager::class.java) ?: return false
        return !tm.isUGC()
    }

    /**
     * 房间类型条件组1: 技能房/KTV房/小游戏房/PC聊天房
     */
    fun hasSpecialRoomType(): Boolean {
        // Same first-true-wins order as isSpecialRoomEligible, without the UGC gate.
        val zensaTra = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra()
        if (zensaTra == true) return true
        val ktvRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom()
        if (ktvRoom == true) return true
        val miniGameRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom()
        if (miniGameRoom == true) return true
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    /**
     * 房间类型条件组: 任一房间类型是否匹配
     */
    fun hasAnyRoomType(): Boolean {
        val zensaTra = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isZensaTra()
        if (zensaTra == true) return true
        val ktvRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isKtvRoom()
        if (ktvRoom == true) return true
        val miniGameRoom = DartsApi.getDartsNullable(ITemplateManager::class.java)?.isMiniGameRoom()
        if (miniGameRoom == true) return true
        return DartsApi.getDartsNullable(ITemplateManager::class.java)?.isSyroVioRoom() == true
    }

    /**
     * 房间类型条件组2: 任一房间类型 (同 hasAnyRoomType)
     */
    fun hasAnyRoomFeature(): Boolean {
        // Pure delegation, so any change to hasAnyRoomType also changes this and hasAnyRoomFlag.
        return hasAnyRoomType()
    }

    /**
     * 房间类型条件组3: 任一房间类型 (同 hasAnyRoomType)
     */
    fun hasAnyRoomFlag(): Boolean {
        return hasAnyRoomType()
    }

    /**
     * 情感房间判断
     */
    fun isLoveRoom(): Boolean {
        // A missing manager means false.
        val tm = DartsApi.getDartsNullable(ITemplateManager::class.java) ?: return false
        return tm.isLoveRoom()
    }

    /**
     * 消息类型过滤，当前接受所有类型
     */
    fun acceptsMessageType(@Suppress("UNUSED_PARAMETER") messageType: Int): Boolean = true
}
