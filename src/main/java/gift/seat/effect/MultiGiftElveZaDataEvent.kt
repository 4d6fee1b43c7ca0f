/*
 * Groups the per-target GiftElveZaDataEvent entries of one gift send with the shared effect URLs
 * and gift identity. isPelbeZa and isSvgaEffect choose the effect kind by which URL is non-empty.
 * isAllUserNotInSeat asks the GiftElveZaInfo of each entry whether its seat exists. All values are
 * set at construction, and every getter logs through LogInjectManager.
 */
package gift.seat.effect

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.util.ListUtil

/**
 * 多目标礼物麦上特效数据封装
 */
class MultiGiftElveZaDataEvent(
    // 特效动画的资源地址
    effectMp4Url: String,
    effectSvgaUrl: String,
    // 礼物id
    propsId: Int,
    // 礼物名称
    propsName: String,
    // 每个目标算一个麦上特效数据
    elveZaList: List<GiftElveZaDataEvent>
) {
    // 实际存储的值，toString 等直接读取而不经过带日志的 getter
    private val effectMp4UrlValue = effectMp4Url
    private val effectSvgaUrlValue = effectSvgaUrl
    private val propsIdValue = propsId
    private val propsNameValue = propsName
    private val elveZaListValue = elveZaList

    val effectMp4Url: String
        get() {
            LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("getEffectMp4Url"))
            return effectMp4UrlValue
        }

    val effectSvgaUrl: String
        get() {
            LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("getEffectSvgaUrl"))
            return effectSvgaUrlValue
        }

    val propsId: Int
        get() {
            LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("getPropsId"))
            return propsIdValue
        }

    val propsName: String
        get() {
            LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("getPropsName"))
            return propsNameValue
        }

    val elveZaList: List<GiftElveZaDataEvent>
        get() {
            LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("getElveZaList"))
            return elveZaListValue
        }

    /**
     * True when ListUtil.isEmpty reports the mp4 URL as not empty; this and isSvgaEffect are
     * checked independently, so both can be true at once.
     */
    fun isPelbeZa(): Boolean {
        LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("isPelbeZa"))
        return !ListUtil.isEmpty(effectMp4UrlValue)
    }

    fun isSvgaEffect(): Boolean {
        LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("isSvgaEffect"))
        return !ListUtil.isEmpty(effectSvgaUrlValue)
    }

    /**
     * An empty elveZaList returns true; isUserInSeat runs once for every entry, which for
     * CcGiftElveZaInfo means one seat lookup per target.
     */
    fun isAllUserNotInSeat(): Boolean {
        LogInjectManager.info("Inject_MultiGiftElveZaDataEvent", arrayOf("isAllUserNotInSeat"))
        // 遍历全部目标，不提前结束
        var anyUserInSeat = false
        for (elveZa in elveZaListValue) {
            if (elveZa.giftElveZaInfo.isUserInSeat()) {
                anyUserInSeat = true
            }
        }
        return !anyUserInSeat
    }

    override fun toString(): String {
        // The list is printed with the toString of each GiftElveZaDataEvent, which omits its
        // GiftElveZaInfo.
        return "MultiGiftElveZaDataEvent(effectMp4Url='$effectMp4UrlValue', effectSvgaUrl='$effectSvgaUrlValue', propsId=$propsIdValue, propsName='$propsNameValue', elveZaList=$elveZaListValue)"
    }
}
