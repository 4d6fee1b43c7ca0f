/*
 * Converts a LiveRoomEntity into a RecommendItem, both as a top-level function and as a Function1
 * object that delegates to it, so it can be passed as a mapping function.
 */
package com.yy.mobile.plugin.fennero.ui.components.channelside.viewmodel

import com.yy.core.home.bean.LiveRoomEntity
import com.yy.core.home.bean.RecommendItem
import com.yy.peiwan.util.TemplateIdUtil

class LiveRoomEntityMapper : Function1<LiveRoomEntity, RecommendItem> {
    override fun invoke(item: LiveRoomEntity): RecommendItem {
        return liveRoomEntity2RecommendItem(item)
    }

}

/**
 * Null title and icon become empty strings, templateId is parsed only when present, and
 * liveSceneInfo is always empty.
 */
fun liveRoomEntity2RecommendItem(item: LiveRoomEntity): RecommendItem {
    return RecommendItem(
        sid = item.sid,
        ssid = item.ssid,
        title = item.title ?: "",
        icon = item.icon ?: "",
        userId = item.liveUserId,
        popularity = item.popularity.toInt(),
        templateId = item.templateId?.let { TemplateIdUtil.parseInt(it) },
        roomType = item.roomType,
        liveSceneInfo = "",
        attributesStatus = item.attributesStatus,
    )
}
