/*
 * Turns gift-broadcast events from the single-gift and multi-gift SDK paths into
 * CCPrireBexBroadInfo records, and turns those records or single events into StreamBroadInfoBean
 * for display. The receive converters first parse the event's expend JSON as CCSendGiftExpand.
 * When that parse gives null, they fall back to the SDK's own sender, receiver and combo fields.
 * The multi-gift converter emits one record per receiver and fills each record's displayTextV2
 * through getDisplayText.
 */
package com.solvario.gift.buss.bean

import channel.gift.event.GiftBroadcastInfoEvent as SingleGiftBroadcastEvent
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.ComboInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import org.json.JSONArray
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftComboInfo

private const val TAG = "CCBrExtends"


/**
 * Scans a JSON array of receiver objects for the first one whose "uid" equals uid, parses that
 * object's "expand" string as JSON and returns its "displayTextV2". Every exception is caught, so
 * malformed JSON at either level gives "", as does no match. For example,
 * [{"uid":5,"expand":"{\"displayTextV2\":\"hi\"}"}] with uid 5 gives "hi". optLong yields 0 for a
 * missing "uid", so uid 0 matches such entries.
 */
fun getDisplayText(json: String?, uid: Long): String {
    try {
        val array = JSONArray(json)
        val length = array.length()
        for (i in 0 until length) {
            val single = array.getJSONObject(i)
            val receiverUid = single.optLong("uid")
            if (uid == receiverUid) {
                val expand = single.optString("expand")
                // Returns on the first match, so a later entry with the same uid is ignored; a
                // missing "displayTextV2" gives "".
                return JSONObject(expand).optString("displayTextV2")
            }
        }
        return ""
    } catch (e: Exception) {
        return ""
    }
}

// CCSendGiftExpand.ComboInfo -> ComboInfo
fun CCSendGiftExpand.ComboInfo.toComboInfo(): ComboInfo {
    // Only comboHits is copied; all other ComboInfo fields keep their defaults.
    val combo = ComboInfo()
    combo.comboHits = comboHits
    return combo
}

// SDK的GiftComboInfo -> ComboInfo
fun GiftComboInfo.toComboInfo(): ComboInfo {
    val combo = ComboInfo()
    // The SDK's combo count is narrowed with toInt to fit ComboInfo.comboHits.
    combo.comboHits = comboHits.toInt()
    return combo
}

// 单动礼物SDK的SingleGiftBroadcastEvent -> StreamBroadInfoBean
fun SingleGiftBroadcastEvent.toStreamBroadInfo(isAllMic: Boolean = false, expend: CCSendGiftExpand): StreamBroadInfoBean {
    // Names come from the caller's parsed expend, while ids, counts and gift data come from
    // broInfo.
    return StreamBroadInfoBean().apply {
        propsId = broInfo.propsId
        count = broInfo.count
        usedChannel = broInfo.usedChannel
        senderuid = broInfo.senderuid
        sendernickname = expend.sendFlavorNick
        recveruid = broInfo.recveruid
        recvernickname = expend.receiverNick
        this.expend = broInfo.expend
        giftComboInfo = broInfo.giftComboInfo.toComboInfo()
        giftInfo = broInfo.giftInfo
        this.allMic = isAllMic
        
    }
}


// CCPrireBexBroadInfo -> StreamBroadInfoBean
fun CCPrireBexBroadInfo.toStreamBroadInfo(isAllMic: Boolean = false): StreamBroadInfoBean {
    return StreamBroadInfoBean().apply {
        propsId = this@toStreamBroadInfo.propsId
        count = this@toStreamBroadInfo.count
        usedChannel = this@toStreamBroadInfo.usedChannel
        senderuid = this@toStreamBroadInfo.senderuid
        sendernickname = this@toStreamBroadInfo.sendernickname
        recveruid = this@toStreamBroadInfo.recveruid
        recvernickname = this@toStreamBroadInfo.recvernickname
        this.expend = this@toStreamBroadInfo.expend
        // A null combo info on the source stays null here instead of becoming an empty ComboInfo.
        giftComboInfo = this@toStreamBroadInfo.giftComboInfo?.toComboInfo()
        giftInfo = this@toStreamBroadInfo.giftInfo
        this.allMic = isAllMic
    }
}

// 单动礼物SDK的SingleGiftBroadcastEvent -> CCPrireBexBroadInfo
fun SingleGiftBroadcastEvent.toReceiveBroadInfo(): CCPrireBexBroadInfo {
    val receiveBroadInfo = CCPrireBexBroadInfo()
    Logger.info(TAG, "getmBroInfo().expend: ${mBroInfo.expend}")
    // A null parse result is treated as "no expend" and selects the SDK-parameter branch below.
    val expend = JsonParser.fromJson(mBroInfo.expend, CCSendGiftExpand::class.java)
    if (expend != null) { // expend有赋值
        Logger.info(TAG, "single broadcast parse from expend")
        receiveBroadInfo.senderuid = expend.sendUid
        receiveBroadInfo.sendernickname = expend.sendFlavorNick
        // Only the first receiver is used. With an empty list, the receiver uid and nickname keep
        // their defaults.
        if (expend.receivers.isNotEmpty()) {
            receiveBroadInfo.recveruid = expend.receivers[0].targetUid
            // The receiver nickname is resolved through getTargetFlavorNick with the shared
            // nickExt.
            receiveBroadInfo.recvernickname = expend.receivers[0].getTargetFlavorNick(expend.nickExt)
        }
        receiveBroadInfo.giftComboInfo = expend.comboInfo
    } else { // expend没有值
        Logger.info(TAG, "single broadcast parse from sdk params")
        receiveBroadInfo.senderuid = this.mBroInfo.senderuid
        receiveBroadInfo.sendernickname = this.mBroInfo.sendernickname
        receiveBroadInfo.recveruid = this.mBroInfo.recveruid
        receiveBroadInfo.recvernickname = this.mBroInfo.recvernickname
        val comboHits = this.mBroInfo.giftComboInfo.comboHits.toInt()
        // Wrapping the SDK count in CCSendGiftExpand.ComboInfo gives both branches the same
        // giftComboInfo type.
        receiveBroadInfo.giftComboInfo = CCSendGiftExpand.ComboInfo(comboHits)
        Logger.info(TAG, "single sdk comboHits : $comboHits")
    }
    // Gift id, count, channel and gift data always come from the SDK event in both branches. The
    // raw expend string is kept too, so later conversions can carry it on.
    receiveBroadInfo.propsId = this.mBroInfo.propsId
    receiveBroadInfo.count = this.mBroInfo.count
    receiveBroadInfo.usedChannel = this.mBroInfo.usedChannel
    receiveBroadInfo.expend = this.mBroInfo.expend
    receiveBroadInfo.giftInfo = this.mBroInfo.giftInfo
    return receiveBroadInfo
}

// 连动礼物SDK的MultiGiftBroadcastInfoEvent -> CCPrireBexBroadInfo List
fun MultiGiftBroadcastInfoEvent.toReceiveBroadInfoList(): List<CCPrireBexBroadInfo> {
    val sdkEvent = this
    val receiveInfoList = mutableListOf<CCPrireBexBroadInfo>()
    Logger.info(TAG, "multiGiftInfo.expend: ${sdkEvent.multiGiftInfo.expend}")
    val expend = JsonParser.fromJson(sdkEvent.multiGiftInfo.expend, CCSendGiftExpand::class.java)
    if (expend != null) { // expend有赋值
        Logger.info(TAG, "multiple broadcast parse from expend")
        // Records come from expend.receivers only, so an empty receivers list gives an empty
        // result even if the SDK lists target users.
        expend.receivers.forEach { receiver ->
            val receiveBroadInfo = CCPrireBexBroadInfo()
            receiveBroadInfo.senderuid = expend.sendUid
            receiveBroadInfo.sendernickname = expend.sendFlavorNick
            receiveBroadInfo.recveruid = receiver.targetUid
            receiveBroadInfo.recvernickname = receiver.getTargetFlavorNick(expend.nickExt)
            // Logo index and audit flags are only set on this branch; fallback records keep their
            // defaults.
            receiveBroadInfo.logoIndex = receiver.logoIndex
            receiveBroadInfo.nickAudited = receiver.nickAudited
            receiveBroadInfo.avatarAudited = receiver.avatarAudited
            receiveBroadInfo.propsId = sdkEvent.multiGiftInfo.propsId
            receiveBroadInfo.count = sdkEvent.multiGiftInfo.count
            receiveBroadInfo.usedChannel = sdkEvent.multiGiftInfo.usedChannel
            receiveBroadInfo.expend = sdkEvent.multiGiftInfo.expend
            receiveBroadInfo.giftComboInfo = expend.comboInfo
            receiveBroadInfo.giftInfo = sdkEvent.multiGiftInfo.giftInfo
            // The display text is looked up per receiver uid in the SDK's receiver-info JSON and
            // is "" when none matches.
            receiveBroadInfo.displayTextV2 = getDisplayText(sdkEvent.multiGiftInfo.recverUserInfosJson, receiver.targetUid)
            receiveInfoList.add(receiveBroadInfo)
        }
    } else { // expend没有值
        Logger.info(TAG, "multiple broadcast parse from sdk params")
        // Without expend, each SDK target user becomes one record, with sender and combo repeated
        // from the shared event fields.
        sdkEvent.multiGiftInfo.targetUsers.forEach { targetUser ->
            val receiveBroadInfo = CCPrireBexBroadInfo()
            receiveBroadInfo.propsId = sdkEvent.multiGiftInfo.propsId
            receiveBroadInfo.count = sdkEvent.multiGiftInfo.count
            receiveBroadInfo.usedChannel = sdkEvent.multiGiftInfo.usedChannel
            receiveBroadInfo.senderuid = sdkEvent.multiGiftInfo.senderUid
            receiveBroadInfo.sendernickname = sdkEvent.multiGiftInfo.sendernickname
            receiveBroadInfo.recveruid = targetUser.uid
            receiveBroadInfo.recvernickname = targetUser.nick
            receiveBroadInfo.expend = sdkEvent.multiGiftInfo.expend
            val comboHits = sdkEvent.multiGiftInfo.giftComboInfo.comboHits.toInt()
            receiveBroadInfo.giftComboInfo = CCSendGiftExpand.ComboInfo(comboHits)
            receiveBroadInfo.giftInfo = sdkEvent.multiGiftInfo.giftInfo
            receiveBroadInfo.displayTextV2 = getDisplayText(sdkEvent.multiGiftInfo.recverUserInfosJson, targetUser.uid)
            Logger.info(TAG, "multiple sdk comboHits : $comboHits")
            receiveInfoList.add(receiveBroadInfo)
        }
    }
    // The list keeps the receivers' order and may be empty.
    return receiveInfoList
}
