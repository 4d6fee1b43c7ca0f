package com.yy.dreamer.usercard.bottomitem

/**
 * 用户信息-私聊点击
 */
data class YYUserCardBottomItemChatClickEvent(
    val uid : Long
)
