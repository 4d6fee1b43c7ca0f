/*
 * Models one game card with the user's identity, game details, item entries and optional extras,
 * plus the key names toMap uses to turn it into strings.
 */
package com.yy.mobile.plugin.fennero.core.game.bean

import androidx.annotation.Keep

/**
 * Keeps the class and its members through code shrinking, so they stay available under the names
 * shown.
 */
@Keep
data class GameCardMessage(
    /** 游戏卡片ID */
    var cardId: Long,
    /** 用户唯一标识 */
    var uid: Long,
    /** 用户昵称 */
    var nickName: String,
    /** 昵称扩展信息 */
    var nickNameExt: String? = "",
    /** 用户头像URL */
    var avatarUrl: String,
    /** 游戏图标URL */
    var icon: String,
    /** 游戏内昵称 */
    var gameNickName: String,
    /** 游戏卡片条目 */
    var items: List<GameCardItem>,
    /** 游戏名称 */
    var gameName: String,
    /** 发送类型 */
    var sendType: Int,
    /** 段位icon */
    var rankIcon: String?,
    /** 扩展数据 */
    var expand: String?,
    /** 游戏截图 */
    var gameScreenshot: String?,
    /** 扩展字符串 */
    var extInfo: String?
) {
    /**
     * KEY_NICK_NAME stores gameNickName while KEY_USER_NICK_NAME stores nickName; nickNameExt,
     * sendType, expand and extInfo have no key.
     */
    companion object {
        /** 游戏卡片ID */
        const val KEY_CARD_ID = "cardId"
        const val KEY_USER_NICK_NAME = "nickName"
        const val KEY_AVATAR_URL = "avatarUrl"
        const val KEY_NICK_NAME = "gameNickName"
        const val KEY_GAME_NAME = "gameName"
        const val KEY_ICON = "icon"
        const val KEY_UID = "uid"
        const val KEY_ITEMS = "items"
        const val KEY_RANK_ICON = "rankIcon"
        const val KEY_GAME_SCREENSHOT = "gameScreenshot"
    }
}
