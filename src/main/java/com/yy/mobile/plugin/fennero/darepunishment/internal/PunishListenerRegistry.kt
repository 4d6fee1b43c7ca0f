/*
 * Callers hand in plain lambdas, not listener objects. unregisterAllListeners drops them all at
 * once, and there is no per-listener removal.
 */
package com.yy.mobile.plugin.fennero.darepunishment.internal

import punishment.PunishmentEffect

/**
 * 监听注册表：统一管理惩罚事件、房间级惩罚事件和减刑回调
 */
interface PunishListenerRegistry {
    fun registerPunishListener(listener: (Long, String, String, String, Long) -> Unit)
    fun registerRoomPunishListener(listener: (List<PunishmentEffect>) -> Unit)
    fun registerDeductPunishDurationListener(listener: (Long, Long) -> Unit)
    fun unregisterAllListeners()
}
