/*
 * Converts gift broadcast events into CCPrireBexBroadInfo records, and converts those records or
 * events into StreamBroadInfoBean objects for the streaming-light display. The single and multi
 * event paths first try to parse the event's expend JSON into CCSendGiftExpand. When parsing gives
 * null, they fall back to the SDK fields carried on the event. Combo info is mapped to the
 * display's ComboInfo by the two fromXxx helpers. The multi path builds one record per receiver
 * and looks up each receiver's displayTextV2 with getDisplayTextV2. Every public function logs its
 * arguments through LogInjectManager first.
 */
package com.solvario.gift.buss.bean

import event.SingleGiftEvent
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.core.gift.event.MultiGiftBroadcastInfoEvent
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.ComboInfo
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftComboInfo

/**
 * Scans a JSON array for the first object whose uid equals the given uid, then parses that
 * object's expand string as JSON and returns its displayTextV2. It returns an empty string for a
 * null json, when no uid matches, or on any parse error. A missing uid reads as 0 through optLong.
 * For example, json [{"uid":5,"expand":"{\"displayTextV2\":\"hi\"}"}] with uid 5 gives "hi".
 */
fun getDisplayTextV2(json: String?, uid: Long): String {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("getDisplayTextV2", json, uid))
    json ?: return ""
    return try {
        val arr = org.json.JSONArray(json)
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            if (uid == obj.optLong("uid")) {
                val expand = obj.optString("expand")
                // Returns on the first match, so later entries with the same uid are ignored. A
                // missing or non-JSON expand throws here and the catch turns it into an empty
                // result.
                return JSONObject(expand).optString("displayTextV2")
            }
        }
        ""
    } catch (e: Exception) {
        ""
    }
}
private const val TAG = "CCBrExtends"
/**
 * 转换成流光控件可使用的连击实体
 */
fun CCSendGiftExpand.ComboInfo.fromExpandComboInfo(): ComboInfo {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("swap", this))
    val component = ComboInfo()
    // Only the hit count is carried over; no other field of the source reaches the display entity.
    component.comboHits = comboHits
    return component
}
/**
 * 转换成流光控件可使用的连击实体
 */
fun GiftComboInfo.fromGiftComboInfo(): ComboInfo {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("swap", this))
    val component = ComboInfo()
    // The hit count is converted with toInt() before it is stored in the display entity's field.
    component.comboHits = comboHits.toInt()
    return component
}

/**
 * 转换成流光控件可使用的实体
 */
fun SingleGiftEvent.toStreamBroadInfo(isAllMic: Boolean = false, expend:CCSendGiftExpand,isHonorStreaming: Boolean= false,sendAvatar:String? = null): StreamBroadInfoBean {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("swap", this, isAllMic, expend, isHonorStreaming, sendAvatar))
    // Ids, count and gift come from broInfo, but both nicknames come from the supplied expend, so
    // the caller has to pass the expand that belongs to this same event.
    return StreamBroadInfoBean().apply {
        propsId = broInfo.propsId
        count = broInfo.count
        usedChannel = broInfo.usedChannel
        senderuid = broInfo.senderuid
        sendernickname =  expend.sendFlavorNick
        recveruid = broInfo.recveruid
        recvernickname = expend.receiverNick
        // Unlike receiveToStreamBroadInfo, this calls the converter without a safe call.
        giftComboInfo = broInfo.giftComboInfo.fromGiftComboInfo()
        giftInfo = broInfo.giftInfo
        this.allMic = isAllMic
        this.honorStreaming = isHonorStreaming
        this.sendAvatar = sendAvatar
    }
}

/**
 * 转换成流光控件可使用的实体
 */
fun CCPrireBexBroadInfo.receiveToStreamBroadInfo(isAllMic: Boolean = false,isHonorStreaming: Boolean= false,sendAvatar:String? = null): StreamBroadInfoBean {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("swap", this, isAllMic, isHonorStreaming, sendAvatar))
    return StreamBroadInfoBean().apply {
        // The this@ label is required because bare names inside apply resolve to the new bean,
        // which would assign each field to itself.
        propsId = this@receiveToStreamBroadInfo.propsId
        count = this@receiveToStreamBroadInfo.count
        usedChannel = this@receiveToStreamBroadInfo.usedChannel
        senderuid = this@receiveToStreamBroadInfo.senderuid
        sendernickname =  this@receiveToStreamBroadInfo.sendernickname
        recveruid = this@receiveToStreamBroadInfo.recveruid
        recvernickname = this@receiveToStreamBroadInfo.recvernickname
        // A null combo info on the source stays null in the bean.
        giftComboInfo = this@receiveToStreamBroadInfo.giftComboInfo?.fromExpandComboInfo()
        giftInfo = this@receiveToStreamBroadInfo.giftInfo
        this.allMic = isAllMic
        this.honorStreaming = isHonorStreaming
        this.sendAvatar = sendAvatar
    }
}


/**
 * 单个赠送礼物的回调格式转换为 CCPrireBexBroadInfo
 * expend 解析失败时 就直接使用 SDK 参数
 */
fun SingleGiftEvent.toPrireBexBroadInfo(): CCPrireBexBroadInfo {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("toPrireBexBroadInfo", this))
    return CCPrireBexBroadInfo().also {
        Logger.info("CCBrExtends", "getmBroInfo().expend: ${getmBroInfo().expend}")
        // A null result means the expend JSON could not be parsed, which selects the SDK-parameter
        // branch below.
        val expendExpand = JsonParser.parseJsonObject(getmBroInfo().expend, CCSendGiftExpand::class.java) as CCSendGiftExpand?
        if (expendExpand != null) {
            Logger.info("CCBrExtends", "single broadcast parse from expend")
            it.senderuid = expendExpand.sendUid
            it.sendernickname = expendExpand.sendFlavorNick
            // Only the first receiver is used. With an empty receivers list, the receiver uid and
            // nickname keep their CCPrireBexBroadInfo defaults.
            if (expendExpand.receivers.size > 0) {
                it.recveruid = expendExpand.receivers[0].targetUid
                it.recvernickname = expendExpand.receivers[0].getTargetFlavorNick(expendExpand.nickExt)
            }
            it.giftComboInfo = expendExpand.comboInfo
        } else {
            Logger.info("CCBrExtends", "single broadcast parse from sdk params")
            it.senderuid = getmBroInfo().senderuid
            it.sendernickname = getmBroInfo().sendernickname
            it.recveruid = getmBroInfo().recveruid
            it.recvernickname = getmBroInfo().recvernickname
            // The SDK hit count is wrapped in CCSendGiftExpand.ComboInfo so that both branches
            // store the same combo type.
            val comboHits = getmBroInfo().giftComboInfo.comboHits.toInt()
            it.giftComboInfo = CCSendGiftExpand.ComboInfo(comboHits)
            Logger.info("CCBrExtends", "single sdk comboHits : $comboHits")
        }

        // These fields come from the SDK in both branches, and the raw expend string is kept as it
        // is.
        it.propsId = getmBroInfo().propsId
        it.count = getmBroInfo().count
        it.usedChannel = getmBroInfo().usedChannel
        it.expend = getmBroInfo().expend
        it.giftInfo = getmBroInfo().giftInfo
    }
}

/**
 * 多个赠送礼物的回调格式转换为列表
 * expend 解析失败时 就直接使用 SDK 参数
 */
fun MultiGiftBroadcastInfoEvent.toPrireBexBroadInfoList(): List<CCPrireBexBroadInfo> {
    LogInjectManager.info("Inject_CCBrExtendsKt", arrayOf<Any?>("toPrireBexBroadInfoList", this))
    val prireBexInfoList = mutableListOf<CCPrireBexBroadInfo>()
    Logger.info("CCBrExtends", "multiGiftInfo.expend: ${multiGiftInfo.expend}")
    // As in the single-gift path, a null parse result selects the SDK fallback.
    val expendExpand = JsonParser.parseJsonObject(multiGiftInfo.expend, CCSendGiftExpand::class.java) as CCSendGiftExpand?
    if (expendExpand != null) {
        Logger.info("CCBrExtends", "multiple broadcast parse from expend")
        // Builds one record per receiver, so an expand with an empty receivers list yields an
        // empty result list.
        expendExpand.receivers.forEach {
            val prireBexInfo = CCPrireBexBroadInfo().apply {
                senderuid = expendExpand.sendUid
                sendernickname = expendExpand.sendFlavorNick
                recveruid = it.targetUid
                recvernickname = it.getTargetFlavorNick(expendExpand.nickExt)
                // Logo index and the audit flags are set only in this branch; records from the SDK
                // fallback keep their defaults.
                logoIndex = it.logoIndex
                nickAudited = it.nickAudited
                avatarAudited = it.avatarAudited

                propsId = multiGiftInfo.propsId
                count = multiGiftInfo.count
                usedChannel = multiGiftInfo.usedChannel
                expend = multiGiftInfo.expend
                giftComboInfo = expendExpand.comboInfo
                giftInfo = multiGiftInfo.giftInfo
                // Looked up by receiver uid in the receivers' JSON. It is empty when that uid has
                // no entry or the JSON is absent.
                displayTextV2 = getDisplayTextV2(multiGiftInfo.recverUserInfosJson, it.targetUid)
            }
            prireBexInfoList.add(prireBexInfo)
        }
    } else {
        Logger.info("CCBrExtends", "multiple broadcast parse from sdk params")
        // The fallback builds one record per SDK target user.
        multiGiftInfo.targetUsers.forEach {
            val prireBexInfo = CCPrireBexBroadInfo().apply {
                propsId = multiGiftInfo.propsId
                count = multiGiftInfo.count
                usedChannel = multiGiftInfo.usedChannel
                senderuid = multiGiftInfo.senderUid
                sendernickname = multiGiftInfo.sendernickname
                recveruid = it.uid
                recvernickname = it.nickname
                expend = multiGiftInfo.expend
                val comboHits = multiGiftInfo.giftComboInfo.comboHits.toInt()
                giftComboInfo = CCSendGiftExpand.ComboInfo(comboHits)
                giftInfo = multiGiftInfo.giftInfo
                displayTextV2 = getDisplayTextV2(multiGiftInfo.recverUserInfosJson, it.uid)
                Logger.info("CCBrExtends", "multiple sdk comboHits : $comboHits")
            }
            prireBexInfoList.add(prireBexInfo)
        }
    }
    return prireBexInfoList
}
