package com.solvario.giftlib.core.data

import tv.athena.gift.core.giftapi.requestparam.LoadAllGiftParam

private const val TAG = "GiftFetchCoreImpl"

// Extension to get [LoadAllGiftParam] log string
fun LoadAllGiftParam.toLogString(): String {
    // expend is quoted so that an empty or padded value stays visible in the log.
    return "LoadAllGiftParam(appId=$appId, channelId=$channelId, uid=$uid, sid=$sid, ssid=$ssid, " +
            "recvUid=$recvUid, countryCode=$countryCode, clientVersion=$clientVersion, retry=$retry, " +
            "version=$version, expend='$expend')"
}
