package com.yy.mobile.plugin.fennero.ui.data

import androidx.annotation.Keep

import com.yy.core.room.protocol.BaseEntity

/**
 * 麦位特效数据模型
 *
 * @property url 特效资源 URL
 * @property duration 播放时长（秒），默认为 0
 */
@Keep
data class ElveZa(
    val url: String = "",
    val duration: Int = 0
) : BaseEntity()
