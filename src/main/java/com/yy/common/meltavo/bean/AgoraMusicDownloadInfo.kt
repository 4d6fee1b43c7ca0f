package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

/**
 * @description : 从声网获取到的歌曲下载信息
 */
@DontProguardClass
@Keep
data class AgoraMusicDownloadInfo(
    val playUrl: String?,
    val lyric: String?,
    val lyricType: String?,
    val accompanyUrl: String?
)
