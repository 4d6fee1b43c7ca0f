/*
 * Converts gift broadcast events from the SDK into CCPrireBexBroadInfo beans, and those into the
 * StreamBroadInfoBean the stream UI shows. toPrireBexBroadInfo and toPrireBexBroadInfoList first
 * try to parse the event's expend JSON into CCSendGiftExpand. A non-null result selects that
 * layout; otherwise the SDK's plain fields are read. The toStreamBroadInfo overloads copy the
 * fields across and turn combo data into ComboInfo through the toComboInfo helpers.
 * getDisplayTextV2 pulls per-receiver text from a separate JSON array on the multi-gift path.
 */
package com.solvario.gift.buss.bean

import channel.gift.event.GiftBroadcastInfoEvent

import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.ComboInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.MLog

import org.json.JSONArray
import org.json.JSONObject

import tv.athena.gift.core.giftapi.bean.GiftComboInfo

/**
 * Tag for the conversion logs below; toStreamBroadInfo on the event logs under its own literal tag
 * instead.
 */
private const val logTag = "CCBrExtends"

/**
 * GiftBroInfo中的recverUserInfosJson -> displayTextV2
 */
fun getDisplayTextV2(recverUserInfosJson: String?, uid: Long): String {
    // Scans the receiver array for the first entry whose uid equals the given uid and returns
    // displayTextV2 from that entry's nested expand string. Null input or no match gives "".
    // Example: [{"uid":5,"expand":"{\"displayTextV2\":\"hi\"}"}] gives "hi" for uid 5 and "" for
    // uid 6. Because optLong gives 0 for a missing uid, uid 0 matches entries that lack one.
    recverUserInfosJson?.let {
        try {
            val recverUserInfosJsonArray = JSONArray(recverUserInfosJson)
            for (i in 0 until recverUserInfosJsonArray.length()) {
                val recverUserInfosJsonObject = recverUserInfosJsonArray.getJSONObject(i)
                val _uid = recverUserInfosJsonObject.optLong("uid")
                if (uid == _uid) {
                    val expand = recverUserInfosJsonObject.optString("expand")
                    // A missing expand makes optString return "", which JSONObject rejects, so
                    // that case also lands in the catch and yields "".
                    val expandJsonObject = JSONObject(expand)
                    return expandJsonObject.optString("displayTextV2")
                }
            }
        } catch (e: Exception) {
            // malformed json yields an empty text
        }
    }
    return ""
}

/**
 * [CCSendGiftExpand.ComboInfo] -> [ComboInfo]
 */
fun CCSendGiftExpand.ComboInfo.toComboInfo(): ComboInfo {
    val comboInfo = ComboInfo()
    // Only the hit count is carried over; any other ComboInfo fields keep their defaults.
    comboInfo.comboHits = this.comboHits.toInt()
    return comboInfo
}

/**
 * [tv.athena.gift.core.giftapi.bean.GiftComboInfo] -> [ComboInfo]
 */
fun GiftComboInfo.toComboInfo(): ComboInfo {
    val comboInfo = ComboInfo()
    // Same conversion as the CCSendGiftExpand.ComboInfo overload, so both sources give a ComboInfo
    // with just comboHits set.
    comboInfo.comboHits = this.comboHits.toInt()
    return comboInfo
}

/**
 * [GiftBroadcastInfoEvent] -> [StreamBroadInfoBean]
 * 如果是全麦送礼，isAllMic 传入 true
 */
fun GiftBroadcastInfoEvent.toStreamBroadInfo(isAllMic: Boolean = false, expend: CCSendGiftExpand): StreamBroadInfoBean {
    val streamBroadInfo = StreamBroadInfoBean()
    streamBroadInfo.propsId = broInfo.propsId // 礼物 ID
    streamBroadInfo.count = broInfo.count
    streamBroadInfo.usedChannel = broInfo.usedChannel
    streamBroadInfo.senderuid = broInfo.senderuid
    // Both nicknames come from the passed expend, not from broInfo, so the caller decides
    // which names are shown.
    streamBroadInfo.sendernickname = expend.getSendFlavorNick()
    streamBroadInfo.recveruid = broInfo.recveruid
    streamBroadInfo.recvernickname = expend.getReceiverNick()
    // The raw expend string is copied from broInfo, not from the expend argument, so the bean
    // keeps the broadcast's own JSON.
    streamBroadInfo.expend = broInfo.expend

    MLog.info("CCTorlaTecInterceptor","broInfo = ${broInfo}")
    MLog.info("CCTorlaTecInterceptor","giftComboInfo = ${broInfo.giftComboInfo}")
    // Combo info always comes from broInfo here, even though the passed expend has its own
    // comboInfo.
    streamBroadInfo.giftComboInfo = broInfo.giftComboInfo.toComboInfo()

    streamBroadInfo.giftInfo = broInfo.giftInfo

    streamBroadInfo.isAllMic = isAllMic

    return streamBroadInfo
}

/**
 * [CCPrireBexBroadInfo] -> [StreamBroadInfoBean]
 * 如果是全麦送礼，isAllMic 传入 true
 */
fun CCPrireBexBroadInfo.toStreamBroadInfo(isAllMic: Boolean = false): StreamBroadInfoBean {
    // A plain field copy. The only transformation is combo info, which becomes null when this bean
    // has none rather than a ComboInfo with zero hits.
    val streamBroadInfo = StreamBroadInfoBean()
    streamBroadInfo.propsId = this.propsId // 礼物 ID
    streamBroadInfo.count = this.count
    streamBroadInfo.usedChannel = this.usedChannel
    streamBroadInfo.senderuid = this.senderuid
    streamBroadInfo.sendernickname = this.sendernickname
    streamBroadInfo.recveruid = this.recveruid
    streamBroadInfo.recvernickname = this.recvernickname
    streamBroadInfo.expend = this.expend
    streamBroadInfo.giftComboInfo = this.giftComboInfo?.toComboInfo()
    streamBroadInfo.giftInfo = this.giftInfo
    streamBroadInfo.isAllMic = isAllMic
    return streamBroadInfo
}

/**
 * [GiftBroadcastInfoEvent] -> [CCPrireBexBroadInfo]
 */
fun GiftBroadcastInfoEvent.toPrireBexBroadInfo(): CCPrireBexBroadInfo {
    // 新版本送礼接口走 expend 解析，兼容旧版本还可以走 SDK 传入的 param 参数
    val prireBexBroadInfo = CCPrireBexBroadInfo()
    // Declared once and assigned in exactly one of the two branches below, so both paths set
    // giftComboInfo.
    val comboInfo: CCSendGiftExpand.ComboInfo?
    MLog.info(logTag,"getmBroInfo().expend: ${broInfo.expend}")
    // A non-null parse of expend selects the newer layout. Otherwise the plain SDK fields on
    // broInfo are used.
    var expend: CCSendGiftExpand? = JsonParser.parseJsonObject(broInfo.expend, CCSendGiftExpand::class.java)
    if (expend != null) {
        MLog.info(logTag, "single broadcast parse from expend")
        // via expend
        prireBexBroadInfo.senderuid = expend.sendUid
        prireBexBroadInfo.sendernickname = expend.getSendFlavorNick()
        // Only the first receiver is used. With no receivers, the receiver uid and nick keep the
        // defaults of CCPrireBexBroadInfo.
        if (expend.receivers.size > 0) {
            prireBexBroadInfo.recveruid = expend.receivers[0].targetUid
            // The receiver nick is resolved against the nickExt shared by the whole expand.
            prireBexBroadInfo.recvernickname = expend.receivers[0].getTargetFlavorNick(expend.nickExt)
        }
        comboInfo = expend.comboInfo
        prireBexBroadInfo.giftComboInfo = comboInfo
    } else {
        MLog.info(logTag, "single broadcast parse from sdk params")
        // via sdk params
        prireBexBroadInfo.senderuid = broInfo.senderuid
        prireBexBroadInfo.sendernickname = broInfo.sendernickname
        prireBexBroadInfo.recveruid = broInfo.recveruid
        prireBexBroadInfo.recvernickname = broInfo.recvernickname
        // The SDK hit count is wrapped in a new CCSendGiftExpand.ComboInfo; the apply block only
        // logs it.
        comboInfo = CCSendGiftExpand.ComboInfo(broInfo.giftComboInfo.comboHits.toInt()).apply {
            val comboHits = this.comboHits.toInt()
            MLog.info(logTag, "single sdk comboHits : $comboHits")
        }
        prireBexBroadInfo.giftComboInfo = comboInfo
    }

    // These fields always come from broInfo, whichever branch ran. The raw expend string is kept
    // as is.
    prireBexBroadInfo.propsId = broInfo.propsId
    prireBexBroadInfo.count = broInfo.count
    prireBexBroadInfo.usedChannel = broInfo.usedChannel
    prireBexBroadInfo.expend = broInfo.expend
    prireBexBroadInfo.giftInfo = broInfo.giftInfo

    return prireBexBroadInfo
}

/**
 * [MultiGiftBroadcastInfoEvent] -> [List<CCPrireBexBroadInfo>]
 */
fun MultiGiftBroadcastInfoEvent.toPrireBexBroadInfoList(): List<CCPrireBexBroadInfo> {
    // One entry is produced per receiver, so an empty receivers or targetUsers list returns an
    // empty list.
    val infoList = arrayListOf<CCPrireBexBroadInfo>()

    MLog.info(logTag, "multiGiftInfo.expend: ${multiGiftInfo.expend}")
    val multiGiftExpend: CCSendGiftExpand? = JsonParser.parseJsonObject(multiGiftInfo.expend, CCSendGiftExpand::class.java)
    // 新版本送礼接口走 expend 解析，兼容旧版本还可以走 SDK 传入的 param 参数
    if (multiGiftExpend != null) {
        MLog.info(logTag, "multiple broadcast parse from expend")
        // via expend
        multiGiftExpend.receivers.forEach {
            val prireBexBroadInfo = CCPrireBexBroadInfo()
            prireBexBroadInfo.senderuid = multiGiftExpend.sendUid
            prireBexBroadInfo.sendernickname = multiGiftExpend.getSendFlavorNick()
            prireBexBroadInfo.recveruid = it.targetUid
            prireBexBroadInfo.recvernickname = it.getTargetFlavorNick(multiGiftExpend.nickExt)
            // logoIndex and the two audit flags are read only in this branch; the SDK branch
            // leaves them at the defaults of CCPrireBexBroadInfo.
            prireBexBroadInfo.logoIndex = it.logoIndex
            prireBexBroadInfo.nickAudited = it.nickAudited
            prireBexBroadInfo.avatarAudited = it.avatarAudited
            prireBexBroadInfo.propsId = multiGiftInfo.propsId
            prireBexBroadInfo.count = multiGiftInfo.count
            prireBexBroadInfo.usedChannel = multiGiftInfo.usedChannel
            prireBexBroadInfo.expend = multiGiftInfo.expend
            prireBexBroadInfo.giftComboInfo = multiGiftExpend.comboInfo
            prireBexBroadInfo.giftInfo = multiGiftInfo.giftInfo
            // displayTextV2 is looked up by this receiver's uid in the separate
            // recverUserInfosJson array, so a receiver absent there gets "".
            prireBexBroadInfo.displayTextV2 = getDisplayTextV2(multiGiftInfo.recverUserInfosJson, it.targetUid)
            infoList.add(prireBexBroadInfo)
        }
    } else {
        MLog.info(logTag, "multiple broadcast parse from sdk params")
        // via sdk params
        multiGiftInfo.targetUsers.forEach {
            val multiPrireBexBroadInfo = CCPrireBexBroadInfo().apply {
                this.propsId = multiGiftInfo.propsId
                this.count = multiGiftInfo.count
                this.usedChannel = multiGiftInfo.usedChannel
                this.senderuid = multiGiftInfo.senderUid
                this.sendernickname = multiGiftInfo.sendernickname
                this.recveruid = it.uid
                this.recvernickname = it.nickName
                this.expend = multiGiftInfo.expend
                this.giftComboInfo = CCSendGiftExpand.ComboInfo(multiGiftInfo.giftComboInfo.comboHits.toInt()).apply {
                    val comboHits = this.comboHits.toInt()
                    MLog.info(logTag, "multiple sdk comboHits : $comboHits")
                }
                this.giftInfo = multiGiftInfo.giftInfo
                this.displayTextV2 = getDisplayTextV2(multiGiftInfo.recverUserInfosJson, it.uid)
            }
            infoList.add(multiPrireBexBroadInfo)
        }
    }

    return infoList
}
