package com.yy.mobile.plugin.fennero.newslide.helper

import com.duowan.mobile.basemedia.watchlive.newslide.AlvoRiaParams
import com.yy.core.home.bean.RecommendExtInfoEntity
import io.reactivex.Observable

/**
 * The slide's room extra infos as the slide data centre asks for them: the cached one of a room,
 * and a fetch of those that are missing (see AlvoRiaExtInfoHelper).
 */
object RoomAction {
    fun getExtInfo(sid: Long, ssid: Long): RecommendExtInfoEntity? =
        AlvoRiaExtInfoHelper.getCacheChannelExtInfo(sid, ssid)

    fun fetchExtInfo(infos: List<AlvoRiaParams>): Observable<List<RecommendExtInfoEntity>> =
        AlvoRiaExtInfoHelper.getChannelsExtInfo(infos)
}
