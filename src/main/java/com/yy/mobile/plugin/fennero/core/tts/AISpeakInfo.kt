package com.yy.mobile.plugin.fennero.core.tts

import androidx.annotation.Keep

/**
 * 机器人语音信息
 */
@Keep
data class AISpeakInfo(
    var id: Long = 0,
    var name: String = "",
    var filePath: String = "",
    var isSpeak: Boolean = false,
)
