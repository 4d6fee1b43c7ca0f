/*
 * Carries the outcome of an AI music list request: a result code that starts at -1, a message, and
 * AIMusicData entries.
 */
package com.yy.mobile.plugin.fennero.core.aimusic.bean

import androidx.annotation.Keep
import com.yy.mobile.util.DontProguardClass

@DontProguardClass
@Keep
class RequireAIMusicListResult {
    var result: Int = -1           // 错误码
    var msg: String = ""           // 错误信息
    var data: List<AIMusicData> = emptyList()      // 歌曲信息

    override fun toString(): String {
        // Unlike AIMusicData, msg is printed without quotes, and data uses each entry's own
        // toString.
        return "RequireAIMusicListResult{ result: ${result}, msg: ${msg}, data: ${data} }"
    }
}
