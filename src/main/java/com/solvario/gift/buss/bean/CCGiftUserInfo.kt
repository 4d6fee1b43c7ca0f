/*
 * Holds the sender's noble and growth badge data for a gift message, plus a raw JSON string,
 * extInfo, that carries further user details. The JSON is not read up front. targetAvatar and
 * getTargetFlavorNick first call initIfNeed, which picks the entry keyed by the current
 * multi-flavor host name, parses it into userExpandInfo and copies its nick extension into
 * nickExt. Each property read logs the accessor name through LogInjectManager, and each write also
 * logs the new value.
 */
package com.solvario.gift.buss.bean

import androidx.annotation.Keep
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.android.sniper.api.darts.DartsApi
import com.yy.mobile.plugin.fennero.core.entity.UserExpandInfo
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.json.JsonParser
import com.yy.mobile.util.log.Logger
import com.yy.peiwan.util.MultiFlavorNickUtils
import org.json.JSONObject
import com.yy.mobile.util.StringUtils2

@DontProguardClass
@Keep
class CCGiftUserInfo {
    // 贵族等级
    var sendNobleId: Int = 0
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getSendNobleId"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setSendNobleId", value))
            field = value
        }
    // 贵族数据
    var sendNobleLogo: String? = null
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getSendNobleLogo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setSendNobleLogo", value))
            field = value
        }
    // 等级
    var sendGrowthLevel: Int = 0
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getSendGrowthLevel"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setSendGrowthLevel", value))
            field = value
        }
    // 等级数据
    var sendGrowthLogo: String? = null
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getSendGrowthLogo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setSendGrowthLogo", value))
            field = value
        }
    // 等级
    var sendZwGrowthLevel: Int = 0
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getSendZwGrowthLevel"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setSendZwGrowthLevel", value))
            field = value
        }
    // 等级图标
    var sendZwGrowthLogo: String? = null
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getSendZwGrowthLogo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setSendZwGrowthLogo", value))
            field = value
        }
    // 其它信息均在里面,nick ....
    var extInfo: String? = null
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getExtInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setExtInfo", value))
            field = value
        }

    /**
     * Filled by initIfNeed from userExpandInfo.sendNickExt; together with userExpandInfo, it
     * decides whether parsing is skipped.
     */
    var nickExt: String? = null
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getNickExt"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setNickExt", value))
            field = value
        }
    var userExpandInfo: UserExpandInfo? = null
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getUserExpandInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("setUserExpandInfo", value))
            field = value
        }

    /**
     * Returns an empty string when parsing failed or the parsed info has no avatar.
     */
    val targetAvatar: String
        get() {
            LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getTargetAvatar"))
            initIfNeed()
            return userExpandInfo?.sendAvatar ?: ""
        }

    /**
     * Passes the uid as a decimal string, and nickExt or an empty string if it is still null after
     * parsing, to MultiFlavorNickUtils.
     */
    fun getTargetFlavorNick(uid: Long): String {
        LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("getTargetFlavorNick", uid))
        initIfNeed()
        return MultiFlavorNickUtils.getNickExtWithUid(uid.toString(), nickExt ?: "", "")
    }

    fun initIfNeed() {
        LogInjectManager.info("Inject_CCGiftUserInfo", arrayOf<Any?>("initIfNeed"))
        // 延迟实例化,nickExt null 认为没有解析
        if (!StringUtils2.isEmpty(nickExt) && userExpandInfo != null) {
            return
        }

        // Any exception while getting the host name or parsing, for example malformed JSON in
        // extInfo, is only logged, and userExpandInfo and nickExt keep their previous values.
        try {
            val hostName = DartsApi.getDartsNullable(GalraTraApi::class.java).getMultiFlavorHostName()
            userExpandInfo = JsonParser.fromJson(
                    JSONObject(extInfo).optString(hostName),
                    UserExpandInfo::class.java
            )
            nickExt = userExpandInfo?.sendNickExt
        } catch (e: Exception) {
            Logger.error("CCGiftUserInfo", "parse extInfo on error")
        }
    }

    /**
     * Reads every field through its getter, so each read is logged; nickExt and userExpandInfo are
     * left out.
     */
    override fun toString(): String {
        return "CCGiftUserInfo(sendNobleId=$sendNobleId, sendNobleLogo=$sendNobleLogo, sendGrowthLevel=$sendGrowthLevel, sendGrowthLogo=$sendGrowthLogo, sendZwGrowthLevel=$sendZwGrowthLevel, sendZwGrowthLogo=$sendZwGrowthLogo, extInfo=$extInfo)"
    }
}
