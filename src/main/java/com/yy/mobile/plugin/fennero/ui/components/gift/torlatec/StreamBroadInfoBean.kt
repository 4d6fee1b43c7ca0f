/*
 * Holds one broadcast entry's gift, combo, sender, receiver, count, channel and audit fields, and
 * can shrink an extension JSON string to just its sendAvatar field.
 */
package com.yy.mobile.plugin.fennero.ui.components.gift.torlatec

import androidx.annotation.Keep
import com.yy.mobile.util.StringUtils2
import com.yy.mobile.util.log.Logger
import org.json.JSONObject
import tv.athena.gift.core.giftapi.bean.GiftInfo

/**
 * 用来标识播报信息实体类
 */
@Keep
class StreamBroadInfoBean {
    var giftComboInfo: ComboInfo? = null
    var giftInfo: GiftInfo? = null
    var sendernickname: String? = null
    var recvernickname: String? = null
    var senderuid: Long = 0
    var recveruid: Long = 0
    var expend: String? = null
    var count = 0
    var usedChannel = 0
    var logoIndex = 0 //-1通道审核中

    var nickAudited: String = ""
    var avatarAudited: String = ""
    var propsId = 0
    var isAllMic = false
    var isHonorStreaming = false
    var remoteBackground: RemoteTorlaTecBackground? = null

    /**
     * True only when logoIndex is -1, so the default value 0 gives false.
     */
    fun isTargetUserAudited(): Boolean {
        return logoIndex == -1
    }

    /**
     * 用来截掉多余的信息，目前只保留特殊信息
     */
    fun cutExtend(extendStr: String?): String? {
        // A null input stays null, and an empty string skips parsing and comes back unchanged.
        if (extendStr == null) {
            return null
        }
        if (!StringUtils2.isNullOrEmpty(extendStr)) {
            try {
                // Only sendAvatar is copied, so {"sendAvatar":"a","x":1} becomes
                // {"sendAvatar":"a"}, and an object without that key becomes {}.
                val jsonObject = JSONObject(extendStr)
                val newJsonObject = JSONObject()
                if (jsonObject.has("sendAvatar")) {
                    newJsonObject.put("sendAvatar", jsonObject.optString("sendAvatar"))
                }
                return newJsonObject.toString()
            } catch (e: Exception) {
                // Text that is not a JSON object is logged here and then returned as it was given.
                Logger.error("TorlaTecEntry", "cutExtend error: $e")
            }
        }
        return extendStr
    }
}
