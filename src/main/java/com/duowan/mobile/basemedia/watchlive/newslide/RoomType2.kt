/*
 * Pairs an item model class with the live room class that shows it, plus the room instance once
 * created; toString leaves the instance out.
 */
package com.duowan.mobile.basemedia.watchlive.newslide

import model.BaseItemModel

/**
 * Description: 直播间类型数据结构
 */
data class RoomType2(
    val modelClzI: Class<out BaseItemModel>,
    val liveClz: Class<out AbsLiveRoom<*>>,
    var roomInstance: AbsLiveRoom<out BaseItemModel>? = null
) {

    override fun toString(): String =
        "RoomType: modelClz=${modelClzI.simpleName} liveClz=${liveClz.simpleName}"
}
