/*
 * Event carrying a music item, one of the state codes below and an optional error message when
 * that item's download changes state.
 */
package com.yy.common.meltavo.core.event

import com.yy.common.meltavo.bean.MusicInfo
import com.yy.mobile.util.DontProguardClass

/**
 * 热门音乐下载状态变化事件
 */
@DontProguardClass
class HotMusicDownloadStateChangeEvent (
    var hotMusicInfo: MusicInfo,
    var state: Int,
    var errorMsg: String?
){
    companion object {
        const val STATE_DOWNLOAD_SUCCESS = 0 // 下载成功

        const val STATE_DOWNLOAD_START = 1  // 下载开始

        const val STATE_DOWNLOAD_FAILED = 2 // 下载失败
    }
}
