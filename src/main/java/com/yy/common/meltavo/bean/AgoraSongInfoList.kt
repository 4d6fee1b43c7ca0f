/*
 * Wraps the song list parsed from an Agora response; the list defaults to null, so callers must
 * handle its absence.
 */
package com.yy.common.meltavo.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

/**
 * @description : 该类只用于从声网保重解析歌曲列表数据
 */
@DontProguardClass
@Keep
class AgoraSongInfoList(
    val songInfoList: List<AgoraMusicInfo>? = null
) {
    override fun toString(): String {
        return "AgoraSongInfoList(songInfoList=$songInfoList)"
    }
}
