package app.starlight

import com.google.gson.annotations.SerializedName

/** 星光礼物 */
data class StarLightGift(
    @SerializedName("props_id")
    val propsId: Long,
    @SerializedName("count")
    val count: Int,
    @SerializedName("combo")
    val combo: Int,
    @SerializedName("gift_icon")
    val giftIcon: String?,
    @SerializedName("gift_name")
    val giftName: String,
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("star_level")
    val fenmeNix: Int
) {
    val id get() = propsId
}
