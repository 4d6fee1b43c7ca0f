/*
 * Provides equality checks for load-all-gift requests, compared field by field, and for results,
 * compared by version and list.
 */
package com.solvario.giftlib.core.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import tv.athena.gift.core.giftapi.callbackresult.LoadAllGiftResult
import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

private const val TAG = "GiftServiceProxy"

/**
 * Returns false for a null argument; otherwise appId, channelId, uid, expend, recvUid, sid and
 * ssid must each match by ==.
 */
fun LoadAllGiftParam.isSameParams(param: LoadAllGiftParam?): Boolean {
    LogInjectManager.info("Inject_GiftServiceProxyKt", arrayOf<Any?>("isSameParams", this, param))
    return param != null &&
            appId == param.appId &&
            channelId == param.channelId &&
            uid == param.uid &&
            expend == param.expend &&
            recvUid == param.recvUid &&
            sid == param.sid &&
            ssid == param.ssid
}

/**
 * Returns false for a null argument; otherwise true only when both md5Version and giftList compare
 * equal by ==.
 */
fun LoadAllGiftResult.isSameResult(result: LoadAllGiftResult?): Boolean {
    LogInjectManager.info("Inject_GiftServiceProxyKt", arrayOf<Any?>("isSameResult", this, result))
    return result != null &&
            result.md5Version == md5Version &&
            result.giftList == giftList
}
