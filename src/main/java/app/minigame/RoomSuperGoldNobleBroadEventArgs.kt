package app.minigame

import com.yy.mobile.plugin.fennero.core.lantaren.bean.SuperGoldNobleUpdateBrod

/**
 * 超级贵族升级广播
 */
data class RoomSuperGoldNobleBroadEventArgs(var nobleUpdateBrod: SuperGoldNobleUpdateBrod)
