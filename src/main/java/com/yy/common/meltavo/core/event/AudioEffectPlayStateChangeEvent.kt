package com.yy.common.meltavo.core.event

import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.mobile.util.DontProguardClass

/**
 * @Description 音效播放状态变化
 */
@DontProguardClass
class AudioEffectPlayStateChangeEvent(info: AudioEffectInfo, errorMsg: String?) {
    /**
     * 音效信息
     */
    var info: AudioEffectInfo = info
    /**
     * 错误信息
     */
    var errorMsg: String? = errorMsg
}
