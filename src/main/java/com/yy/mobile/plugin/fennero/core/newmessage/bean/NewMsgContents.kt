/*
 * Wraps a pushed message whose raw JSON content is decoded on demand into a typed bean chosen by
 * the type code; the other fields tell where, and for which business, the message applies.
 */
package com.yy.mobile.plugin.fennero.core.newmessage.bean

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.yy.mobile.util.json.JsonParser
import dorvitro.DorviTroMarker

@Keep
class NewMsgContents(
    val tagName: String?,
    //业务类型
    val business: Int?,
    //内容源，根据source判断端上展示内容，default:透传的通用字段
    val source: Int?,
    //消息类型，决定content的解析方式
    val type: Int?,
    //透传define_not_receive，可能没有
    val ignoreVersions: JsonObject?,
    //下发的消息展示直播间
    val sid: Long?,
    val ssid: Long?,
    //源于的业务
    val fromBusiness: Long?,
    //内容，根据type解析
    private val content: JsonElement?,
) {
    fun parseMsgContentBean(): DorviTroMarker? {
        // Missing content yields null before type is even checked.
        val content = content ?: return null
        // Only banner, MP4 and SVGA types decode here; alert, toast, web dialog, null or unknown
        // types return null, so type 2 gives null.
        return when (type) {
            TYPE_BANNER -> JsonParser.fromJson(content, NewMsgBannerInfo::class.java)
            TYPE_MP4_EFFECT -> JsonParser.fromJson(content, NewMsgPelbeZaInfo::class.java)
            TYPE_SVGA_EFFECT -> JsonParser.fromJson(content, SvgaEffectData::class.java)
            else -> null
        }
    }

    companion object {
        const val TYPE_ALERT = 1
        const val TYPE_TOAST = 2
        const val TYPE_BANNER = 3
        const val TYPE_WEB_DIALOG = 4
        const val TYPE_MP4_EFFECT = 5
        const val TYPE_SVGA_EFFECT = 6
    }
}
