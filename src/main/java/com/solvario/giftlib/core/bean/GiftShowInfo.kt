/*
 * Holds the display data for one gift entry, built through a constructor whose parameters almost
 * all have defaults. Each property read, and each write to a `var`, first logs an event with
 * LogInjectManager and then returns or stores the backing field. Two defaults read outside state
 * once, at construction: the money string from GalraTraApi through ServiceLocator, and
 * GiftCache.limit. A few helpers derive values from the stored fields: getExpiredTips turns
 * `expired` into a localized tip, while isSkillCard, isShowNumberFenmeNix and honorLevelLimit
 * answer yes/no or level questions. Equality and hashing use only `id` and `price`, so the object
 * can be matched in sets, maps and list lookups.
 */
package com.solvario.giftlib.core.bean

import ServiceLocator2.ServiceLocator
import app.gift.api.GiftCache
import app.ixridor.GalraTraApi
import com.baidu.yy.mobile.pandora.base.LogInjectManager
import com.yy.mobile.lib.dorviria.R
import com.yy.mobile.util.DontProguardClass
import com.yy.mobile.util.StringUtils2
import tv.athena.gift.core.giftapi.bean.GiftInfo
import tv.athena.util.AppContext

/**
 * @Description: 礼物页面显示数据
 */
@DontProguardClass
class GiftShowInfo<T>(
    data: T,
    type : Int = 0,//礼物类型
    id : Long = 0,
    icon : String = "",
    tieBaIcon : String = "",
    honerIcon : String = "",
    name : String = "",
    price : String = "",
    priceLong:  Long = 0,
    monetaryUnit: String = ServiceLocator.getService(GalraTraApi::class.java)?.getMoneyString() ?: "",
    /**
     * 兑换比例
     */
    exchangeRate:Float=1000f,
    expired : ExpiredData? = null,
    angleMarkInfo: List<AngleMarkInfo>? = null,
    canCustomPropsNum : Boolean = true,
    customPropsNumInputText: String? = "请输入赠送数量，最多%d",
    customPropsNumLimitText: String? = "赠送数量最多为%d",
    customPropsMaxNum:Int? = GiftCache.limit,
    numberList : List<GiftNumber>? = null, // 礼物数量
    desc : String? = null, //礼物描述
    userTitleList : List<UserTitleInfo>? = null,// 用户头衔
    effectList : List<EffectInfo>? = null, // 礼物的效果
    longPressShowTips : Boolean = true, //长按显示礼物说明

    //倒计时礼物
    countDownStartTime : String? = null,//礼物开始倒计时的服务器时间
    isTicketGift: Boolean = false,//是否礼券礼物
    countDownTime : Int = 0,//礼物开始倒计时的剩余时间
    countDownDesc : String? = null,//倒计时的描述信息
    countDownErrTips : String? = null,//倒计时错误显示

    //横幅礼物
    bannerInfo: GiftBannerInfo? = null,//横幅礼物信息
    isGraffiGift: Boolean = false,//是否是涂鸦礼物
    isConfessionGift: Boolean = false,//是否是告白礼物
    isHonorGift: Boolean = false,//是否荣耀礼物
    isRelationGift: Boolean = false,//是否关系礼物
    isTieBaGift: Boolean = false,//是否贴吧礼物
    isFreeGift : Boolean = false,//是否是免费礼物
    freeGiftId : Int = 0,
    freeGiftSvga : String? = "",
    freeGiftEnd : Boolean = true,
    freeGiftHasTask : Boolean = true,
    freeGiftCount : Int = 0,
    freeGiftStayTime : Int = 0,
    freeGiftAllStayTime : Int = 0,
    freeGiftTimeStamp : Long = 0, //时间戳
    canSelected : Boolean =true,//是否可选择赠送列表
    isSupportCombo : Boolean = true,//是否连击礼物
    isHasPropTitle : Boolean = false,//是否拥有道具头衔
    isLimit : Boolean = false,//是否有限量，底部显示库存数量
    subGiftList : List<Int>? = null,//子礼物id列表（一级礼物下的礼物列表）
    privilegeText : String = "",//特权
    relationLevelLimit : Int = 0,//解锁关系等级
    labelImages : List<String>? = null, //角标
    showOnlyPropsTips : String = "",

    progressProp: ProgressProp? = null, // 进度条礼物配置
    unlock: Boolean = true,
    lockTips: String? = null,
    lockPopupUrl: String? = null,
) {
    // Generic payload passed in by the caller. honorLevelLimit reads it with `as? GiftInfo`, so
    // for any other `T` that level is 0. Like every property below, reading it logs a "get" event,
    // so even internal reads in equals, hashCode and toString produce log calls.
    val data : T = data
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getData"
            )
            // Each getter returns the stored field unchanged. The log call is its only side
            // effect.
            return field
        }
    // Gift category code. isSkillCard compares it with 17. Other values are only stored here.
    val type : Int = type
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getType"
            )
            return field
        }

    // First half of the identity key. equals and hashCode both use `id` together with `price`.
    val id : Long = id
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getId"
            )
            // Reading `id` from equals or hashCode goes through this getter, so sets and maps that
            // hash these objects log here on every lookup.
            return field
        }

    val icon : String = icon
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getIcon"
            )
            return field
        }

    val tieBaIcon : String = tieBaIcon
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getTieBaIcon"
            )
            return field
        }

    val honerIcon : String = honerIcon
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getHonerIcon"
            )
            return field
        }

    val name : String = name
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getName"
            )
            return field
        }

    // Second half of the identity key, compared as a string. Two entries with the same `id` but
    // different price strings are not equal, and are normally kept apart in hashed collections.
    val price : String = price
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getPrice"
            )
            return field
        }

    // Numeric price, stored separately from `price`. It plays no part in equals or hashCode.
    val priceLong : Long = priceLong
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getPriceLong"
            )
            return field
        }
    /**
     * 货币符号
     */
    val monetaryUnit : String = monetaryUnit
        get() {
            // Fixed when the object is built. When no value is passed, the default asks
            // GalraTraApi for its money string once, and falls back to "" if the service is not
            // found.
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getMonetaryUnit"
            )
            return field
        }
    /**
     * 兑换比例
     */
    val exchangeRate:Float=exchangeRate
        get() {
            // Stored exactly as passed. The default is 1000f when the caller gives no rate.
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getExchangeRate"
            )
            return field
        }

    // Source for getExpiredTips. When this is null, that method returns null.
    val expired : ExpiredData? =expired
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getExpired"
            )
            return field
        }

    val angleMarkInfo: List<AngleMarkInfo>? = angleMarkInfo
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getAngleMarkInfo"
            )
            return field
        }
    /**
     * 是否可以自定义礼物数量
     */
    val canCustomPropsNum : Boolean = canCustomPropsNum
        get() {
            // Stored flag with a default of true. The class itself never checks it against
            // customPropsMaxNum or the text fields.
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCanCustomPropsNum"
            )
            return field
        }
    /**
     * 道具礼物数量输入框
     */
    val customPropsNumInputText = customPropsNumInputText
        get() {
            // The default text has one `%d` placeholder, and the class leaves it unformatted.
            // Because the declared type is inferred from the `String?` parameter, callers must
            // handle null.
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCustomPropsNumInputText"
            )
            return field
        }

    /**
     * 道具礼物数量限制文案（bubble）
     */
    val customPropsNumLimitText = customPropsNumLimitText
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCustomPropsNumLimitText"
            )
            return field
        }

    /**
     * 可自定义礼物的最大数量
     */
    val customPropsMaxNum = customPropsMaxNum
        get() {
            // The default copies GiftCache.limit once, when the object is built. If that cache
            // value changes later, objects that already exist do not pick up the change.
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCustomPropsMaxNum"
            )
            return field
        }

    // Mutable and nullable. isShowNumberFenmeNix reads it on each call, so replacing the list
    // changes that result right away.
    var numberList : List<GiftNumber>? =numberList
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getNumberList"
            )
            return field
        }
        set(value) {
            // Every setter logs the incoming value as a third argument before assigning it, so the
            // log shows each new value.
            LogInjectManager.info("Inject_GiftShowInfo","setNumberList",value)
            field = value
        }

    // Mutable description for the panel. honorLevelLimit does not use it; that value comes from
    // the `desc` of `data` when `data` is a GiftInfo.
    var desc : String? = desc
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getDesc"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setDesc",value)
            field = value
        }

    var userTitleList : List<UserTitleInfo>? = userTitleList
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getUserTitleList"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setUserTitleList",value)
            field = value
        }

    var effectList : List<EffectInfo>? = effectList
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getEffectList"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setEffectList",value)
            field = value
        }

    // Stored flag with a default of true, so long-press tips are on unless the caller turns them
    // off.
    val longPressShowTips : Boolean = longPressShowTips
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getLongPressShowTips"
            )
            return field
        }

    // Kept as a string, not parsed here. It is one of the three fields that toString prints.
    val countDownStartTime : String? = countDownStartTime
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCountDownStartTime"
            )
            return field
        }
    /**
     * 是否礼券礼物
     */
    var isTicketGift : Boolean = isTicketGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isTicketGift"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setTicketGift",value)
            field = value
        }

    // Mutable, so the remaining countdown can be updated in place. The setter logs each new value.
    var countDownTime : Int = countDownTime
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCountDownTime"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setCountDownTime",value)
            field = value
        }

    // Read-only text set at construction. Unlike countDownTime, it cannot be changed later.
    val countDownDesc : String? = countDownDesc
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCountDownDesc"
            )
            return field
        }

    /**
     * 倒计时错误显示
     */
    val countDownErrTips : String? = countDownErrTips
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCountDownErrTips"
            )
            return field
        }
    /**
     * 横幅礼物信息
     */
    val bannerInfo: GiftBannerInfo? = bannerInfo
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getBannerInfo"
            )
            return field
        }

    /**
     * 是否是涂鸦礼物
     */
    val isGraffiGift: Boolean = isGraffiGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isGraffiGift"
            )
            return field
        }

    /**
     * 是否是告白礼物
     */
    val isConfessionGift: Boolean = isConfessionGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isConfessionGift"
            )
            return field
        }

    /**
     * 是否是荣耀榜礼物
     */
    val isHonorGift : Boolean = isHonorGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isHonorGift"
            )
            return field
        }

    /** 荣耀礼物的解锁等级，取自礼物描述（data 为 GiftInfo 时） */
    val honorLevelLimit: Int get() = (data as? GiftInfo)?.desc?.optInt("honorLevelLimit") ?: 0

    /**
     * 是否是关系礼物
     */
    var isRelationGift : Boolean = isRelationGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isRelationGift"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setRelationGift",value)
            field = value
        }


    /**
     *  是否是贴吧礼物
     */
    var isTieBaGift : Boolean = isTieBaGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isTieBaGift"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setTieBaGift",value)
            field = value
        }

    /**
     * 是否是免费礼物
     */
    var isFreeGift : Boolean = isFreeGift
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isFreeGift"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGift",value)
            field = value
        }
    /**
     * 免费礼物的id
     */
    var freeGiftId : Int = freeGiftId
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftId"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftId",value)
            field = value
        }

    /**
     * 免费礼物的svga
     */
    var freeGiftSvga : String? = freeGiftSvga
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftSvga"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftSvga",value)
            field = value
        }


    // Defaults to true. Together with freeGiftHasTask, these free-gift fields are mutable and can
    // be changed after the object is built.
    var freeGiftEnd : Boolean = freeGiftEnd
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftEnd"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftEnd",value)
            field = value
        }

    var freeGiftHasTask : Boolean = freeGiftHasTask
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftHasTask"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftHasTask",value)
            field = value
        }

    /**
     * 免费礼物可领取的个数
     */
    var freeGiftCount : Int = freeGiftCount
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftCount"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftCount",value)
            field = value
        }

    // Plain Int with a default of 0. The class does no arithmetic between freeGiftStayTime and
    // freeGiftAllStayTime.
    var freeGiftStayTime : Int = freeGiftStayTime
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftStayTime"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftStayTime",value)
            field = value
        }
    var freeGiftAllStayTime : Int = freeGiftAllStayTime
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftAllStayTime"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftAllStayTime",value)
            field = value
        }

    // Long with a default of 0. It is stored and logged only, and the class never compares it with
    // any clock.
    var freeGiftTimeStamp : Long = freeGiftTimeStamp
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getFreeGiftTimeStamp"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setFreeGiftTimeStamp",value)
            field = value
        }

    /**
     * 是否可选中
     * 默认可选中
     */
    val canSelected : Boolean = canSelected
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getCanSelected"
            )
            return field
        }
    /**
     * 是否支持连击 默认支持连击
     */
    val isSupportCombo : Boolean = isSupportCombo
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isSupportCombo"
            )
            return field
        }
    /**
     * 是否拥有头衔
     */
    val isHasPropTitle : Boolean = isHasPropTitle
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isHasPropTitle"
            )
            return field
        }
    /**
     * 底部显示库存
     */
    val isLimit : Boolean = isLimit
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "isLimit"
            )
            return field
        }
    /**
     * 子礼物id列表（一级礼物下的礼物列表）
     */
    val subGiftList : List<Int>? = subGiftList
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getSubGiftList"
            )
            return field
        }

    /**
     * 特权
     */
    val privilegeText : String = privilegeText
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getPrivilegeText"
            )
            return field
        }

    /**
     * 解锁关系等级
     */
    val relationLevelLimit : Int = relationLevelLimit
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getRelationLevelLimit"
            )
            return field
        }

    /**
     * 角标
     */
    val labelImages : List<String>? = labelImages
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getLabelImages"
            )
            return field
        }

    // Non-null string with a default of "". This getter logs on one line, but it behaves the same
    // as the others.
    val showOnlyPropsTips: String = showOnlyPropsTips
        get() {
            LogInjectManager.info("Inject_GiftShowInfo", "getShowOnlyPropsTips")
            return field
        }

    /**
     * 进度条礼物配置
     */
    val progressProp: ProgressProp? = progressProp
        get() {
            LogInjectManager.info("Inject_GiftShowInfo", "getProgressProp")
            return field
        }
    /**
     * 是否已解锁
     */
    var unlock: Boolean = unlock
        get() {
            // Defaults to true. lockTips and lockPopupUrl sit beside it and can also be changed
            // after construction.
            LogInjectManager.info("Inject_GiftShowInfo", "getUnlock")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setUnlock",value)
            field = value
        }

    /**
     * 未解锁提示
     */
    var lockTips: String? = lockTips
        get() {
            LogInjectManager.info("Inject_GiftShowInfo", "getLockTips")
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setLockTips",value)
            field = value
        }

    /**
     * 未解锁时的弹窗地址
     */
    var lockPopupUrl: String? = lockPopupUrl
        get() {
            LogInjectManager.info(
                "Inject_GiftShowInfo",
                "getLockPopupUrl"
            )
            return field
        }
        set(value) {
            LogInjectManager.info("Inject_GiftShowInfo","setLockPopupUrl",value)
            field = value
        }

    // Builds a localized expiry tip from `expired`, or returns null. It needs a positive count and
    // a date string that splits on "-" into exactly three parts. The first part is ignored. The
    // second and third parts lose one leading zero and go into the resource string with the count.
    fun getExpiredTips(): String? {
        LogInjectManager.info("Inject_GiftShowInfo", "getExpiredTips")
        var expiredTips: String? = null
        // When `expired` is null the block is skipped, and the method returns the initial null.
        expired?.run {
            val count = expireCount
            val dateStr = expireDate
            // An empty date or a count of 0 or less leaves the tip null. No partial tip is built
            // in those cases.
            if (!StringUtils2.isEmpty(dateStr) && count > 0) {
                val substring = dateStr?.split("-")
                // A string with two or four dashes gives a part count other than 3, so it is
                // rejected here. The tip then stays null.
                if (!StringUtils2.isEmpty(substring) && substring?.size == 3) {
                    // month.first() throws on an empty part, for example when two dashes sit next
                    // to each other. The catch swallows that error, and a failure in getString as
                    // well, so the method returns null and does not crash.
                    try {
                        var month = substring[1]
                        var date = substring[2]
                        // Strips a zero only from a two-character part. For example, "03" becomes
                        // "3" and "00" becomes "0", while "3" and "12" stay as they are.
                        if (month.first() == '0' && month.length == 2) month = month.substring(1, 2)
                        if (date.first() == '0' && date.length == 2) date = date.substring(1, 2)
                        // With month "03" and day "07", the two strip steps give "3" and "7", so
                        // dateTips becomes "3月7日0点".
                        val dateTips = "${month}月${date}日0点"
                        // Fills the resource string with the count as text plus dateTips. This is
                        // the only assignment that makes the method return something other than
                        // null.
                        expiredTips = AppContext.getContext().getString(R.string.gift_panel_over_due_gift_tip, count.toString(), dateTips)
                    } catch (e: Exception) {
                    }
                }
            }
        }
        // Returns null on every early exit and on any caught exception.
        return expiredTips
    }

    /**
     * 是否是技能卡（type为17）
     */
    fun isSkillCard(): Boolean {
        LogInjectManager.info(
            "Inject_GiftShowInfo",
            "isSkillCard"
        )
        // Plain comparison with the stored type. Reading `type` logs a getter event on top of this
        // method's own log.
        return type == 17
    }
    // Reports whether at least one quantity option has a positive level. It reads numberList on
    // each call, so setting a new list changes the answer at once.
    fun isShowNumberFenmeNix(): Boolean {
        LogInjectManager.info(
            "Inject_GiftShowInfo",
            "isShowNumberFenmeNix"
        )
        // A null list or an empty list gives false, because find returns null and the comparison
        // with null fails.
        return numberList?.find { it.level > 0 } != null
    }

    // Equality follows only id and price. Fields such as name, data and the free-gift state are
    // ignored, so an updated copy of an entry still matches the old one.
    override fun equals(other: Any?): Boolean {
        // The check uses `GiftShowInfo<*>`, so two objects with different payload types `T` can
        // still be equal.
        if(other is GiftShowInfo<*>){
            // Reads both objects' id and price through their logging getters.
            return id == other.id && price == other.price
        }
        // Falls back to reference identity. Since `other` is not a GiftShowInfo here, including
        // when it is null, this gives false.
        return super.equals(other)

    }

    // Uses the same two fields as equals, so equal objects always produce equal hash codes.
    override fun hashCode(): Int {
        // For example, if id is 5, Long.hashCode gives 5, and the result is 31*5 = 155 plus the
        // hash code of the price string. Int overflow just wraps, which is allowed for a hash
        // code.
        return 31 * id.hashCode() + price.hashCode()
    }

    override fun toString(): String {
        // Prints only id, name and countDownStartTime. Each value is read through its logging
        // getter.
        return "GiftShowInfo(id=$id, name='$name, countDownStartTime:$countDownStartTime')"
    }



}
