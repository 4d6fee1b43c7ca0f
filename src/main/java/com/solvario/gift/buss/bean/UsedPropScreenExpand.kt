/*
 * Parses the expand JSON of the V2 full-screen prop event, either into
 * CCGiftUsedPropScreenBrodV2Expand or into a String-to-Any map. Both getters log any Throwable
 * together with the raw string and return null, like the UsedPropScreenEvent getters.
 */
package com.solvario.gift.buss.bean

import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog

/**
 * 礼物全屏expand,旧版直接使用[CCSendGiftExpand]
 */
private const val logTag = "GiftExpand"

fun tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2.getExpandData(): CCGiftUsedPropScreenBrodV2Expand? {
    return try {
        JsonParser.parseJsonObject(expand, CCGiftUsedPropScreenBrodV2Expand::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "UsedPropScreenEvent getExpandData error by:$expand", e)
        null
    }
}

/**
 * An untyped view of the same string, returning null on failure as well.
 */
fun tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2.getExpandMap(): Map<String, Any>? {
    return try {
        JsonParser.parseJsonMap(expand, String::class.java, Any::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "UsedPropScreenEvent getExpandMap error by:$expand", e)
        null
    }
}
