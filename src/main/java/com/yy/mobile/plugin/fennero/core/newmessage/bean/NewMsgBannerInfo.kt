/*
 * Carries a new-message banner config whose content JSON is decoded into a Payload chosen by type,
 * and whose reportData JSON becomes a string map. Both are parsed lazily on first request and kept
 * in private fields, so later calls reuse the result. copy() rebuilds the object from the
 * constructor fields only, so the copy starts with empty caches.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import app.gift.data.Payload
import dorvitro.DorviTroMarker

import androidx.annotation.Keep

import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger

/**
 * @Description: 新消息配置
 *
 */

@Keep
class NewMsgBannerInfo(
    val type: Int?,
    val nameCountLimit: Int?,
    val level: String?,
    val duration: Int?,
    val animationType: Int?,
    val uid: Long?,
    val action: String?,
    private val content: String?,
    private val reportData: String?,
    val businessId: Int,
    val sid: Long?,
    val ssid: Long?,
    val switchStatus: Int?
) : DorviTroMarker {
    /**
     * Values of type that parseBussBean maps to NewMsgBannerSuperNobleInfo,
     * NewMsgBannerProbabilityInfo, NewMsgBannerCommonInfo and CommonSvgaBroadInfo, in that order.
     */
    companion object {
        const val TYPE_NOBLE = 1
        const val TYPE_PROBABILITY = 2
        const val TYPE_COMMON = 3
        const val TYPE_SVGA_COMMON = 4

    }

    private var bussBean: Payload? = null
    private var mReportMap: Map<String, String>? = null

    fun copy(): NewMsgBannerInfo {
        return NewMsgBannerInfo(
            type, nameCountLimit, level, duration, animationType, uid, action, content,
            reportData, businessId, sid, ssid, switchStatus
        )
    }

    fun parseBussBean(): Payload? {
        if (content == null) return null
        // The cache keeps only non-null results, so an unknown type, which yields null, is
        // re-evaluated on every call; a null content returns null before the cache is checked.
        if (bussBean != null) return bussBean

        Logger.i("NewMsgBannerInfo", "parseBussBean type=${type}, content=$content")

        bussBean = when (type) {
            TYPE_NOBLE -> JsonParser.fromJson<NewMsgBannerSuperNobleInfo>(content, NewMsgBannerSuperNobleInfo::class.java)
            TYPE_PROBABILITY -> JsonParser.fromJson<NewMsgBannerProbabilityInfo>(content, NewMsgBannerProbabilityInfo::class.java)
            TYPE_COMMON -> JsonParser.fromJson<NewMsgBannerCommonInfo>(content, NewMsgBannerCommonInfo::class.java)
            TYPE_SVGA_COMMON -> JsonParser.fromJson<CommonSvgaBroadInfo>(content, CommonSvgaBroadInfo::class.java)
            else -> null
        }

        return bussBean
    }

    fun parseReportDataMap(): Map<String, String>? {
        if (reportData == null) return null
        // Same caching rule as parseBussBean: a null result from fromJsonToMap is not kept and is
        // parsed again on the next call.
        if (mReportMap != null) return mReportMap

        mReportMap = JsonParser.fromJsonToMap(reportData, String::class.java, String::class.java)
        return mReportMap
    }

    /**
     * Also prints the cached bussBean and report map, so the output depends on whether the parse
     * methods have already run.
     */
    override fun toString(): String {
        return "NewMsgBannerInfo(type=$type, nameCountLimit=$nameCountLimit, level=$level, " +
                "duration=$duration, animationType=$animationType, uid=$uid, action=$action, " +
                "content=$content, reportData=$reportData, businessId=$businessId, sid=$sid, " +
                "ssid=$ssid, switchStatus=$switchStatus, bussBean=$bussBean, mReportData=$mReportMap)"
    }


}
