package com.yy.common.meltavo.core.event

import com.yy.common.meltavo.bean.AudioEffectInfo
import com.yy.mobile.util.DontProguardClass

/**
 * @Description 音效文件开始下载
 */
@DontProguardClass
class AudioEffectDownloadStartEvent(info: AudioEffectInfo) {
    /**
     * 下载音效信息
     */
    var info: AudioEffectInfo = info
}
