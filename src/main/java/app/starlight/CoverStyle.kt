package app.starlight

import com.google.gson.annotations.SerializedName

/**
 * 封面皮肤样式
 */
data class CoverStyle(

    //左边边框
    @SerializedName(value = "leftBorderColor")
    val leftBorderColor: String?,
    //tag名字颜色
    @SerializedName(value = "leftIdentNameColor")
    val leftTagNameColor: String?,
    //标签背景
    @SerializedName(value = "leftIdentBgUrl")
    val leftTagBgUrl: String?,
    //昵称
    @SerializedName(value = "leftNickNameColor")
    val leftNickColor: String?,

    //右边边框
    @SerializedName(value = "rightBorderColor")
    val rightBorderColor: String?,
    //tag名字颜色
    @SerializedName(value = "rightIdentNameColor")
    val rightTagNameColor: String?,
    //标签背景
    @SerializedName(value = "rightIdentBgUrl")
    val rightTagBgUrl: String?,
    //昵称
    @SerializedName(value = "rightNickNameColor")
    val rightNickColor: String?,
    //丰富标签背景
    @SerializedName(value = "rightIdentMultiBgUrl")
    val richerTagBgUrl: String?,
    //翅膀
    @SerializedName(value = "rightWingBgUrl")
    val wingsUrl: String?,

    //中间ICON
    @SerializedName(value = "middleIconUrl")
    val heartIconUrl: String?,

    //横幅背景
    @SerializedName(value = "bannerBgUrl")
    val bannerBgUrl: String?,

    //礼物提示文字颜色
    @SerializedName(value = "bannerGiftTipColor")
    val giftTipColor: String?,
    //礼物名颜色
    @SerializedName(value = "bannerGiftNameColor")
    val giftNameColor: String?,
    //礼物连击数颜色
    @SerializedName(value = "bannerGiftComboColor")
    val giftComboColor: String?,

    //时间提示文字
    @SerializedName(value = "receiveTimeLabelColor")
    val receiveTimeLabelColor:String?,

    //封面左右两侧的装饰图与文字颜色（StarLightMoment 的 cover* 读取）
    @SerializedName(value = "leftGlowUrl") val leftGlowUrl: String? = null,
    @SerializedName(value = "leftBannerUrl") val leftBannerUrl: String? = null,
    @SerializedName(value = "leftNameColor") val leftNameColor: String? = null,
    @SerializedName(value = "leftWingsUrl") val leftWingsUrl: String? = null,
    @SerializedName(value = "leftDecorUrl") val leftDecorUrl: String? = null,
    @SerializedName(value = "leftStyleUrl") val leftStyleUrl: String? = null,
    @SerializedName(value = "rightBgUrl") val rightBgUrl: String? = null,
    @SerializedName(value = "rightDecorUrl") val rightDecorUrl: String? = null,
    @SerializedName(value = "rightGlowUrl") val rightGlowUrl: String? = null,
    @SerializedName(value = "rightBannerUrl") val rightBannerUrl: String? = null,
    @SerializedName(value = "rightHeartIconUrl") val rightHeartIconUrl: String? = null,
    @SerializedName(value = "rightWingsUrl") val rightWingsUrl: String? = null,
    @SerializedName(value = "rightStyleUrl") val rightStyleUrl: String? = null,
    @SerializedName(value = "rightMedalUrl") val rightMedalUrl: String? = null,
    @SerializedName(value = "rightTagUrl") val rightTagUrl: String? = null,
    @SerializedName(value = "rightLabelUrl") val rightLabelUrl: String? = null,
)
