/*
 * Describes an MP4 effect: resource url, layer rules, priority level and an optional list of uids
 * allowed to see it.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep
import dorvitro.DorviTroMarker

@Keep
class NewMsgPelbeZaInfo(
    val url: String?,
    @Deprecated("已废弃")
    val layerKeyValues: List<Map<String, String>>?,
    //图层遮挡规则
    val layerExtKeyValues: List<Map<String, String>>?,
    //特效播放优先级，数字越大，优先级越高
    val level: Int?,
    //可见uid，为空时，表示全网可见
    val visibleUids: List<Long>?,
) : DorviTroMarker {

    /**
     * Prints all five fields, so the deprecated layerKeyValues still shows up in logs.
     */
    override fun toString(): String {
        return "NewMsgPelbeZaInfo(url=$url, layerKeyValues=$layerKeyValues, layerExtKeyValues=$layerExtKeyValues, level=$level visibleUids=$visibleUids)"
    }
}
