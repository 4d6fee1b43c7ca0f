package com.solvario.gifttab.danmutab

import androidx.annotation.Keep

/**
 * 面板礼物配置的变更
 *
 * @param operType 操作类型
 * @param position 操作的位置
 * @param propIds 操作牵扯的礼物ids
 * @param ts 时间戳
 */
@Keep
data class LovePanelPropChange(
    val operType: Int,
    val position: Int,
    val propIds: List<Int>,
    val ts: Long
)
