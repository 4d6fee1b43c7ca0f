/*
 * Wraps one send-gift request, made of the gift, its counts, the receivers and flags, plus a
 * CCSendGiftExpand that is serialized for upload. The target nick, target uid and YY nick read
 * only the first receiver and fall back to an empty string or 0 when the list is empty.
 * setTargetNick and setTargetUid likewise change only the first receiver and do nothing on an
 * empty list. Reading expandString writes the combo count, host info, hdid and client version into
 * expand before serializing it, so each read also changes the shared expand object.
 */
package com.solvario.gift.buss.bean

import androidx.annotation.Keep
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.solvario.gift.flow.interceptor.send.bean.BaseSendGiftRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.yy.mobile.config.BasicConfig
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.VersionUtil
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.DeviceUtils
import hostinfo.CommonAuthUnicastEventArgs

/**
 * @Description: 送礼请求包装
 */
@Keep
class CCSendGiftRequestWrapper(
    var sendPos: Int,
    var propInfo: SimpleGiftInfo,
    var propCount: Int = 1,
    var propComboCnt: Int = 1,
    var receivers: List<CCSendGiftExpand.Receiver> = ArrayList(),
    var isPackage: Boolean,
    var supportCombo: Boolean,
    var h5Expand: String = "",
    var micCompere: Long = 0L
) : BaseSendGiftRequest() {
    /**
     * 送礼请求的扩展信息
     */
    var expand = CCSendGiftExpand()
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getExpand")
            return field
        }
        set(expand) {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "setExpand", expand)
            field = expand
        }
    /**
     * 是否为表白礼物
     */
    var isConfessionGift = false
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "isConfessionGift")
            return field
        }
        set(confessionGift) {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "setConfessionGift", confessionGift)
            field = confessionGift
        }

    var confessionText: String? = null
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getConfessionText")
            return field
        }
        set(confessionText) {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "setConfessionText", confessionText)
            field = confessionText
        }

    /**
     * Read from propInfo on each access, so replacing propInfo changes the id at once.
     */
    val propId: Int
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getPropId")
            return propInfo.id
        }

    val sendTargetYYNick: String?
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getSendTargetYYNick")
            // Built from the first receiver's own nickExt, unlike targetNick, which uses
            // expand.nickExt.
            return if (!StringUtils2.isEmpty(receivers)) {
                receivers.get(0).getYYNick(
                    receivers.get(
                        0
                    ).nickExt
                )
            } else ""
        }

    val targetNick: String?
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getTargetNick")
            return if (!StringUtils2.isEmpty(receivers)) {
                // Passes the request-level expand.nickExt rather than the receiver's nickExt.
                receivers.get(0).getTargetFlavorNick(expand.nickExt)
            } else ""
        }

    val targetUid: Long
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getTargetUid")
            return if (!StringUtils2.isEmpty(receivers)) {
                receivers.get(0).targetUid
            } else 0
        }

    val isMakeFriendService: Boolean
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "isMakeFriendService")
            return propInfo.type == 14
        }

    val isMultiple: Boolean
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "isMultiple")
            // Two or more receivers count as multiple, while one receiver or none does not.
            return receivers.size > 1
        }

    val expandString: String?
        get() {
            LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "getExpandString")
            try {
                Logger.info(
                    "getExpandString",
                    VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot()
                )
                // These fields are assigned on the shared expand before serialization, so every
                // read overwrites them and they stay on expand afterwards.
                expand.comboCnt = propComboCnt
                expand.hostExtendInfo = CommonAuthUnicastEventArgs.getHostExtendInfo()
                expand.hdid = DeviceUtils.getHdid()
                expand.clientVersionEx = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot()

                // Going through Gson and then JsonParser turns expand into a JsonObject, so keys
                // can be added and nickExt removed before the final string is built.
                val expandJson = Gson().toJson(expand)
                val element: JsonElement = JsonParser().parse(expandJson)
                val jsonObject: JsonObject = element.getAsJsonObject()
                if (isConfessionGift) {
                    // This key is added only for confession gifts.
                    jsonObject.addProperty("confessionWord", confessionText)
                }
                //送礼来源：背包或礼物面板
                jsonObject.addProperty("sendPropScene", if (isPackage) "bag" else "panel")
                //nickExt 不随扩展信息上传
                jsonObject.remove("nickExt")
                // For example, a bag gift that is not a confession gives the expand JSON with
                // sendPropScene set to bag and no nickExt key.
                return jsonObject.toString()
            } catch (e: Exception) {
                Logger.error("CCSendGiftRequestWrapper", "getExpandString() error: $e")
                // On any exception, expand is serialized by the project's JsonParser without the
                // sendPropScene or confession keys, and fields already assigned above stay set.
                return com.yy.mobile.util.json.JsonParser.toJson(expand)
            }
        }

    fun setTargetNick(targetNick: String?) {
        LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "setTargetNick", targetNick)
        if (!receivers.isEmpty()) {
            receivers.get(0).targetNick = targetNick
        }
    }

    fun setTargetUid(targetUid: Long) {
        LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "setTargetUid", targetUid)
        if (!receivers.isEmpty()) {
            receivers.get(0).targetUid = targetUid
        }
    }


    /**
     * 不支持连送
     */
    fun setUnSupportCombo() {
        LogInjectManager.info("Inject_CCSendGiftRequestWrapper", "setUnSupportCombo")
        // The flag lives in expand, so it reaches the upload through expandString.
        expand.unSupportCombo = 1
    }

    override fun toString(): String {
        return "CCSendGiftRequestWrapper(sendPos=$sendPos, propInfo=$propInfo, propCount=$propCount, receivers=$receivers, isPackage=$isPackage, supportCombo=$supportCombo, h5Expand='$h5Expand', micCompere=$micCompere, isConfessionGift=$isConfessionGift, confessionText=$confessionText, expand=$expand)"
    }

}
