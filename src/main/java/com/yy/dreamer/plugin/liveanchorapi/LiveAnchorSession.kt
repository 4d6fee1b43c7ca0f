/*
 * Holds an anchor's live state: role, current live type, a pending type, a switching flag and an
 * atomic started flag, while subclasses supply the controller. start records type and role before
 * setting started; reset clears type, started, switching and pending type but keeps role and game
 * type.
 */
package com.yy.dreamer.plugin.liveanchorapi

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 主播侧直播状态模型。
 * 记录角色、当前直播类型、开播状态与切换标记。
 */
abstract class LiveAnchorSession(
    private var role: Int = -1,
    private var liveType: LiveType? = null,
    private val gameType: Int
) {
    private var pendingType: LiveType? = null
    private var switching: Boolean = false

    fun getLiveType(): LiveType? = liveType
    fun isSwitching(): Boolean = switching
    fun getPendingType(): LiveType? = pendingType
    fun getGameType(): Int = gameType
    fun getRoleValue(): Int = role
    fun setRole(value: Int) { role = value }
    fun setLiveType(value: LiveType?) { liveType = value }
    fun setSwitching(value: Boolean) { switching = value }
    fun setPendingType(value: LiveType?) { pendingType = value }

    /** 直播是否已开启 */
    val started: AtomicBoolean = AtomicBoolean(false)

    open fun start(liveType: LiveType, role: Int) {
        this.liveType = liveType
        this.role = role
        started.set(true)
    }

    open fun updateType(newType: LiveType) {
        liveType = newType
    }

    /**
     * Forces the type to audio and marks a switch in progress; switching stays true until
     * setSwitching(false) or reset.
     */
    fun switchToAudio() {
        liveType = LiveType.AUDIO
        switching = true
    }

    open fun reset() {
        liveType = null
        started.set(false)
        switching = false
        pendingType = null
    }

    /** 构建子类专属控制器 */
    abstract fun buildController(): BizApi
}
