package com.yy.mobile.plugin.fennero.ui.components.gift.effect

import com.yy.common.taskQueue.BsUploadResponse
import com.yy.common.taskQueue.Priority
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult

/**
 * 通用的礼物Mp4事件通知.
 */
data class GiftEffectMp4DataEvent(
    val urlMp4: String,
    val keys: List<GiftConfigResult>,
    val isFull: Boolean,
    val propsId: Int,
    val propsName: String,
    val priority: BsUploadResponse = Priority.DEFAULT,
)
