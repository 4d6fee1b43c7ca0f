/*
 * Wraps an Agora download-info response: data is null by default, and toString appends the
 * BaseEntity text after it.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.yy.core.room.protocol.BaseEntity
import com.yy.mobile.util.DontProguardClass

/**
 * @description : 从声网获取歌曲下载链接返回解析类
 */
@Keep
@DontProguardClass
class GetAgoraMusicDownloadInfoResult(
    val data: AgoraMusicDownloadInfo? = null
) : BaseEntity() {
    override fun toString(): String {
        return "GetAgoraMusicDownloadInfoResult(data=$data) ${super.toString()}"
    }
}
