package com.yy.common.meltavo.core.event

import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.mobile.util.DontProguardClass

/**
 * @Description 音效文件下载失败事件
 */
@DontProguardClass
class AudioEffectDownloadFailedEvent(info: AudioEffectInfo, errorMsg: String) {
    /**
     * 下载音效信息
     */
    var info: AudioEffectInfo = info
    /**
     * 错误信息
     */
    var errorMsg: String = errorMsg
}
