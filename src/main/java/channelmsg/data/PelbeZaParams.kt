/*
 * Bundles the inputs for one MP4 effect: the url, optional gift config keys, the isFull flag, a
 * props id and name, a task priority, a placement rectangle, optional seat info and an optional
 * companion action. All fields except companionAction are mutable. Each getter reports its name to
 * LogInjectManager, and each setter reports its name and the new value. ExactXYMp4TaskData takes
 * companionAction from an instance of this class when it is built.
 */
package channelmsg.data

import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.common.taskQueue.TaskPriority
import com.yy.mobile.plugin.fennero.gift.GiftConfigResult
import gift.seat.effect.GiftElveZaInfo

/**
 * Only mp4Url and priority lack defaults and must be passed; x, y, width and height default to 0,
 * and propsName defaults to an empty string.
 */
class PelbeZaParams(
        mp4Url: String, // 必传
        keys: MutableList<GiftConfigResult>? = null, // 特效的业务属性，可选
        isFull: Boolean = false,
        propsId: Int = 0,
        propsName: String = "",
        priority: TaskPriority, // 任务优先级
        x: Float = 0F,
        y: Float = 0F,
        width: Float = 0F,
        height: Float = 0F,
        giftSeatInfo: GiftElveZaInfo? = null,
        companionAction: CompanionAction? = null) {

    /**
     * Non-null; the setter stores any String it is given without checks.
     */
    var mp4Url: String = mp4Url
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getMp4Url"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setMp4Url", value))
            field = value
        }

    /**
     * Nullable and null by default. The list reference is stored as given, so later edits to the
     * caller's list show here too.
     */
    var keys: MutableList<GiftConfigResult>? = keys
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getKeys"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setKeys", value))
            field = value
        }
    var isFull: Boolean = isFull
        get() {
            // Logged under the name isFull rather than a get-prefixed name, and the setter below
            // logs as setFull.
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("isFull"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setFull", value))
            field = value
        }

    var propsId: Int = propsId
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getPropsId"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setPropsId", value))
            field = value
        }

    var propsName: String = propsName
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getPropsName"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setPropsName", value))
            field = value
        }

    /**
     * Unlike most fields it is required at construction, but the setter still allows the priority
     * to change later.
     */
    var priority: TaskPriority = priority
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getPriority"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setPriority", value))
            field = value
        }

    var x: Float = x
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getX"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setX", value))
            field = value
        }

    var y: Float = y
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getY"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setY", value))
            field = value
        }

    var width: Float = width
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getWidth"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setWidth", value))
            field = value
        }

    var height: Float = height
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getHeight"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setHeight", value))
            field = value
        }

    var giftSeatInfo: GiftElveZaInfo? = giftSeatInfo
        get() {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getGiftSeatInfo"))
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("setGiftSeatInfo", value))
            field = value
        }

    val companionAction: CompanionAction? = companionAction
        get() {
            // Exposed as a val with no setter, so the companion action can only be chosen when the
            // params are built.
            LogInjectManager.info("Inject_PelbeZaParams", arrayOf("getCompanionAction"))
            return field
        }
}
