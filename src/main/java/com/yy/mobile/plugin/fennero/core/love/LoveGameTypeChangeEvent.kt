package com.yy.mobile.plugin.fennero.core.love

/**
 * 交友房玩法变化，视频流按新玩法切换
 */
class LoveGameTypeChangeEvent(val newGameType: Int)
