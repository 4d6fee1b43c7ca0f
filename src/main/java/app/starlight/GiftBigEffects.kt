package app.starlight

import com.google.gson.annotations.SerializedName

/**
 * 大型礼物动效信息
 */
data class GiftBigEffects(
    //礼物特效动画
    @SerializedName("mp4Url")
    val mp4Url: String,

    //礼物标签列表
    @SerializedName("tag_list")
    val tagList: List<TagList>
)
