package com.yy.common.meltavo.core.event

import com.yy.common.meltavo.bean.MusicPlayMode
import com.yy.mobile.util.DontProguardClass

/**
 * @Description 热门音乐播放模式变化
 */
@DontProguardClass
class HotMusicPlayModeChangeEvent(mode: MusicPlayMode) {
    /**
     * 播放模式
     */
    var mode: MusicPlayMode = mode
}
