/*
 * Parses the expend or expand JSON string carried by SDK gift events, either into a typed
 * CCSendGiftExpand or into a String-to-Any map. Every getter catches any Throwable from
 * JsonParser, logs it with the raw string under the GiftExpand tag and returns null. Callers must
 * therefore handle null both for bad JSON and for whatever the parser itself returns.
 */
package com.solvario.gift.buss.bean

import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog

/**
 * 礼物下行消息expand解析
 */
private const val logTag = "GiftExpand"

/**
 * Reads the expend field; the UsedPropScreenEvent getters below read a field spelled expand.
 */
fun tv.athena.gift.core.giftapi.bean.GiftBroInfo.getExpandData(): CCSendGiftExpand? {
    return try {
        JsonParser.parseJsonObject(expend, CCSendGiftExpand::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "GiftBroInfo getExpandData error by:$expend", e)
        null
    }
}

fun tv.athena.gift.core.giftapi.bean.MultiGiftInfo.getExpandData(): CCSendGiftExpand? {
    return try {
        JsonParser.parseJsonObject(expend, CCSendGiftExpand::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "MultiGiftInfo getExpandData error by:$expend", e)
        null
    }
}

fun tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent.getExpandData(): CCSendGiftExpand? {
    return try {
        JsonParser.parseJsonObject(expand, CCSendGiftExpand::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "UsedPropScreenEvent getExpandData error by:$expand", e)
        null
    }
}

/**
 * Same input and error handling as getExpandData, but the result is a map keyed by JSON field name
 * with untyped values.
 */
fun tv.athena.gift.core.giftapi.bean.GiftBroInfo.getExpandMap(): Map<String, Any>? {
    return try {
        JsonParser.parseJsonMap(expend, String::class.java, Any::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "GiftBroInfo getExpandMap error by:$expend", e)
        null
    }
}

fun tv.athena.gift.core.giftapi.bean.MultiGiftInfo.getExpandMap(): Map<String, Any>? {
    return try {
        JsonParser.parseJsonMap(expend, String::class.java, Any::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "MultiGiftInfo getExpandMap error by:$expend", e)
        null
    }
}

fun tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent.getExpandMap(): Map<String, Any>? {
    return try {
        JsonParser.parseJsonMap(expand, String::class.java, Any::class.java)
    } catch (e: Throwable) {
        MLog.error(logTag, "UsedPropScreenEvent getExpandMap error by:$expand", e)
        null
    }
}
