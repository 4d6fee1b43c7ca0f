package com.yy.common.meltavo.core.event

import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.util.DontProguardClass

/**
 * 热门音乐播放状态改变事件
 */
@DontProguardClass
class HotMusicPlayStateChangeEvent(
    var hotMusicInfo: MusicInfo?,
    var errorMsg: String?
)
