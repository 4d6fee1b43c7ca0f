/*
 * Holds one seat gift effect: where to play it and at what size, which mp4 to play, which gift it
 * belongs to, and the GiftElveZaInfo that located the seat. Constructor arguments go into private
 * backing fields. Every public getter and setter logs through LogInjectManager before reading or
 * writing them. Only propsId and propsName can change after construction.
 */
package gift.seat.effect

import com.baidu.yy.mobile.pandora.base.LogInjectManager

/**
 * 礼物麦上特效数据封装
 */
class GiftElveZaDataEvent(
    // 特效播放的坐标
    x: Float,
    y: Float,
    // 特效播放的宽高
    width: Float,
    height: Float,
    // 特效播放的资源地址
    mp4Url: String,
    // 特效播放的礼物id
    propsId: Int,
    // 特效播放的礼物名称
    propsName: String,
    // 特效的相关信息
    giftElveZaInfo: GiftElveZaInfo,
) {
    // 实际存储的值，toString 直接读取而不经过带日志的 getter
    private val xValue = x
    private val yValue = y
    private val widthValue = width
    private val heightValue = height
    private val mp4UrlValue = mp4Url
    /**
     * These two are var so the setters below can replace them; the position, size, URL and info
     * fields keep their constructor values.
     */
    private var propsIdValue = propsId
    private var propsNameValue = propsName
    private val giftElveZaInfoValue = giftElveZaInfo

    /**
     * Each getter logs its own name before returning, so every property read, for example inside a
     * loop, adds one log call.
     */
    val x: Float
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getX"))
            return xValue
        }

    val y: Float
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getY"))
            return yValue
        }

    val width: Float
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getWidth"))
            return widthValue
        }

    val height: Float
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getHeight"))
            return heightValue
        }

    val mp4Url: String
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getMp4Url"))
            return mp4UrlValue
        }

    var propsId: Int
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getPropsId"))
            return propsIdValue
        }
        set(value) {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("setPropsId", value))
            propsIdValue = value
        }

    var propsName: String
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getPropsName"))
            return propsNameValue
        }
        set(value) {
            // Like setPropsId, this logs and then stores with no check on the new name.
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("setPropsName", value))
            propsNameValue = value
        }

    val giftElveZaInfo: GiftElveZaInfo
        get() {
            LogInjectManager.info("Inject_GiftElveZaDataEvent", arrayOf("getGiftElveZaInfo"))
            return giftElveZaInfoValue
        }

    /**
     * giftElveZaInfo is left out of the string.
     */
    override fun toString(): String {
        return "GiftElveZaDataEvent(x=$xValue, y=$yValue, width=$widthValue, height=$heightValue, mp4Url='$mp4UrlValue', propsId=$propsIdValue, propsName='$propsNameValue')"
    }
}
