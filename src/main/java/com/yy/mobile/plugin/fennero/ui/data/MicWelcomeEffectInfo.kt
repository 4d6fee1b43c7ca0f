package com.yy.mobile.plugin.fennero.ui.data

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 上麦欢迎特效数据模型
 *
 * @property appBgUrl App 背景图 URL
 * @property seatEffects 麦位特效列表
 */
@Keep
data class MicWelcomeEffectInfo(
    val appBgUrl: String? = null,
    val seatEffects: List<ElveZa>? = null
) : BaseEntity() {

    /**
     * 判断是否有 App 背景图
     */
    fun hasBackground(): Boolean = !appBgUrl.isNullOrBlank()

    /**
     * 判断是否有有效的麦位特效
     */
    fun isValid(): Boolean = !seatEffects.isNullOrEmpty()

    /**
     * Shows each effect as url(duration s), so a 3-second effect prints as url(3s). A null list
     * prints null.
     */
    override fun toString(): String {
        return "MicWelcomeEffectInfo(appBgUrl=$appBgUrl, seatEffects=${seatEffects?.map { "${it.url}(${it.duration}s)" }})"
    }
}
