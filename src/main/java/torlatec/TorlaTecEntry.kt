/*
 * Wraps one gift broadcast record with a level, a start delay and a hit count, and derives the
 * text and images for a single TorlaTec display from it. Each accessor first reports its name
 * through LogInjectManager.info, then reads a constructor value or a field of the wrapped
 * StreamBroadInfoBean, so nothing is cached. The avatar parsing, the gift total behind the
 * high-value check and the two type-17 labels are the only derived results; the other getters pass
 * values straight through.
 */
package torlatec

import gift.GiftPriceUtil
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.plugin.fennero.ui.components.gift.torlatec.StreamBroadInfoBean
import com.yy.mobile.util.CollectionUtil
import com.yy.mobile.util.log.Logger
import org.json.JSONObject

/**
 * 流光实体类
 */
class TorlaTecEntry(
        /**
         * 流光等级
         */
        private val _level: Int,
        /**
         * 流光开始前延迟执行的时间
         */
        private val _delayTime: Long,
        /**
         * 当前流光的连击数
         */
        private val _currentHitTimes: Int,
        /**
         * 礼物信息
         */
        private val _bcInfo: StreamBroadInfoBean?) {

    /**
     * 用于计算礼物的总价值
     * @return 返回礼物的总价值
     */
    private val calcGiftValue: Long
        get() {
            LogInjectManager.info("Inject_TorlaTecEntry", "calculationGiftValue")
            // Total value is unit price times count, and a missing giftInfo prices as 0. For
            // example, price 100 with count 4 gives 400, while no giftInfo gives 0 whatever the
            // count. A null _bcInfo throws NullPointerException here, as it does in every getter
            // that uses !!.
            return (_bcInfo!!.giftInfo?.let { GiftPriceUtil.getGiftPrices(it) } ?: 0L) * _bcInfo.count.toLong()
        }

    fun getLevel(): Int {
        LogInjectManager.info("Inject_TorlaTecEntry", "getLevel")
        return _level
    }

    fun getDelayTime(): Long {
        LogInjectManager.info("Inject_TorlaTecEntry", "getDelayTime")
        return _delayTime
    }

    fun getBcInfo(): StreamBroadInfoBean? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getBcInfo")
        return _bcInfo
    }

    /**
     * 获取发送流光的人的姓名
     * @return 返回姓名
     */
    fun getSenderNick(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getSenderNick")
        return _bcInfo!!.sendernickname
    }

    fun getCurrentHitTimes(): Int {
        LogInjectManager.info("Inject_TorlaTecEntry", "getCurrentHitTimes")
        return _currentHitTimes
    }

    /**
     * 获取发送者头像
     * @return 返回头像地址
     */
    fun getHeadUrl(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getHeadUrl")
        return getHeadUrl(_bcInfo!!.expend)
    }

    /**
     * 解析扩展字段获取头像
     * @return 返回头像地址
     */
    private fun getHeadUrl(expand: String?): String {
        LogInjectManager.info("Inject_TorlaTecEntry", *arrayOf<Any?>("getHeadUrl", expand))
        var avatarUrl = ""
        // Null or empty extension data leaves the result as the empty string. Non-empty text must
        // be valid JSON, because the JSONObject constructor throws JSONException otherwise and
        // nothing here catches it.
        if (expand != null && expand != "") {
            val expendInfo = JSONObject(expand)
            if (!CollectionUtil.isEmpty(expendInfo.optString("sendAvatar"))) {
                // optString returns an empty string when the key is absent, so a missing
                // sendAvatar keeps avatarUrl empty.
                avatarUrl = expendInfo.optString("sendAvatar")
                Logger.debug("TorlaTecEntry", "sendAvatar = " + avatarUrl!!)
            }
            // URLs ending in 10001.png or 10001.jpg are reported as empty, the same as having no
            // avatar.
            if (avatarUrl != null && avatarUrl.endsWith("10001.png") || avatarUrl != null && avatarUrl.endsWith("10001.jpg")) {
                avatarUrl = ""
            }
        }
        return avatarUrl
    }

    /**
     * 获取礼物的图片
     * @return 返回url
     */
    fun getGiftUrl(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getGiftUrl")
        // Joins urlPrefix and staticIcon with no separator, so the prefix must already end with
        // any slash it needs.
        return String.format("%s%s", _bcInfo!!.giftInfo?.urlPrefix, _bcInfo.giftInfo?.staticIcon)
    }

    /**
     * 是否是高价值流光，用于区分普通流光
     * @return 返回true为高价值流光反之为普通流光
     */
    fun isHightValueTorlaTec(): Boolean {
        LogInjectManager.info("Inject_TorlaTecEntry", "isHightValueTorlaTec")
        // The threshold is inclusive: a total of exactly 350 counts as high value, and 349 does
        // not.
        return calcGiftValue >= 350
    }

    /**
     * 礼物类型为17时返回"对"，否则返回"送给"
     */
    val sendTag: String
        get() {
            LogInjectManager.info("Inject_TorlaTecEntry", "getSendTag")
            // Safe calls let a null broadcast info or gift info fall to the non-17 branch instead
            // of throwing.
            val isMystery = _bcInfo?.giftInfo?.type == 17
            return if (isMystery) {
                "对"
            } else {
                "送给"
            }
        }

    /**
     * 礼物类型为17时返回"发动"，否则返回空串
     */
    val sendTag2: String
        get() {
            LogInjectManager.info("Inject_TorlaTecEntry", "getSendTag2")
            val isMystery = _bcInfo?.giftInfo?.type == 17
            return if (isMystery) {
                "发动"
            } else {
                ""
            }
        }

    /**
     * 获取接收流光的人的姓名
     * @return 返回姓名
     */
    fun getReceiveNick(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getReceiveNick")
        return _bcInfo!!.recvernickname
    }

    /**
     * 获取礼物的名称
     */
    fun getGiftNick(): String? {
        LogInjectManager.info("Inject_TorlaTecEntry", "getGiftNick")
        return _bcInfo!!.giftInfo?.name
    }

    /**
     * 获取礼物的数量
     * @return 返回礼物数量
     */
    fun getGiftNumber(): Int {
        LogInjectManager.info("Inject_TorlaTecEntry", "getGiftNumber")
        return _bcInfo!!.count
    }

}
