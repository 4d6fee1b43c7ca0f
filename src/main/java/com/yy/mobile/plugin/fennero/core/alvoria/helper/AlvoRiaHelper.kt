package com.yy.mobile.plugin.fennero.core.alvoria.helper

import com.yy.core.home.bean.RecommendExtInfoEntity

/**
 * Background of a channel on the slide list, see [SlideBgHelper].
 */
object AlvoRiaHelper {
    fun buildBackgroundUrl(sid: String, ssid: String, templateId: String?, extInfo: RecommendExtInfoEntity?): String =
        SlideBgHelper.getBackgroundUrl(sid, ssid, templateId, extInfo)
}
