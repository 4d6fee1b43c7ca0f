/*
 * Turns a GameCardMessage into a string-to-string map, logging the call and each item as it is
 * joined.
 */
package com.yy.mobile.plugin.fennero.core.game.bean

import com.baidu.yy.mobile.pandora.base.LogInjectManager

// 扩展函数：转换为Map
fun GameCardMessage.toMap(): Map<String, String> {
    // Logs the call with the receiver before the map is built.
    LogInjectManager.info("Inject_GameCardMessageKt", arrayOf("toMap", this))
    // Ids become text, and items are joined by value with " | ", so "a" and "b" give "a | b" and
    // an empty list gives "". A null rank icon or screenshot becomes "".
    return mutableMapOf(
        GameCardMessage.KEY_CARD_ID to "$cardId", // 转换为String类型，确保所有键值对类型一致
        GameCardMessage.KEY_ICON to icon,
        GameCardMessage.KEY_UID to "$uid",
        GameCardMessage.KEY_USER_NICK_NAME to nickName,
        GameCardMessage.KEY_AVATAR_URL to avatarUrl,
        GameCardMessage.KEY_NICK_NAME to gameNickName,
        GameCardMessage.KEY_ITEMS to items.joinToString(" | ") { i -> LogInjectManager.info("Inject_GameCardMessageKt${'$'}toMap\$1", arrayOf("invoke", i)); i.value },
        GameCardMessage.KEY_GAME_NAME to gameName,
        GameCardMessage.KEY_RANK_ICON to (rankIcon.orEmpty()),
        GameCardMessage.KEY_GAME_SCREENSHOT to (gameScreenshot.orEmpty())
    )
}
