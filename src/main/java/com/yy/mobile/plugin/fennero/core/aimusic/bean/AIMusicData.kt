/*
 * Holds one AI music entry as mutable fields with defaults, and toString prints every field; @Keep
 * stops code shrinking from removing the class.
 */
package com.yy.mobile.plugin.fennero.core.aimusic.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class AIMusicData {
    var file: String = ""             // 音频文件地址
    var name: String = ""             // 作品/音乐标题
    /**
     * These two fields and songlength are nullable but start non-null, so readers still need null
     * checks.
     */
    var songName: String? = ""        // 歌曲名
    var singer: String? = ""          // 歌手
    var uid: String = "0"             // 歌手id
    var songlength: Int? = 0          // 歌曲总时长

    override fun toString(): String {
        return "AIMusicData(file='$file', name='$name', songName=$songName, singer=$singer, uid='$uid', songlength=$songlength)"
    }
}
