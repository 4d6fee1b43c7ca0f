/*
 * Holds the skin links bound from a response JSON and turns its style_info string into a
 * CoverStyle on first read of coverStyle, keeping the parsed object in a private field.
 */
package app.starlight

import com.google.gson.annotations.SerializedName
import com.yy.mobile.util.log.Logger
import app.gift.serial.JsonUtils

/**
 * 皮肤（返回的 json绑定的数据）
 */
data class PhotoSkin(
    //生效皮肤（json）
    @SerializedName("app_skin")
    val mp4Url: String,
    //生效皮肤（静态）
    @SerializedName("app_skin_static")
    val picUrl: String,
    //皮肤样式(json)
    @SerializedName("style_info")
    val coverStyleJson: String? = null
) {

    /**
     * Declared in the class body, so equals, hashCode, toString and copy ignore it, and a copy
     * starts unparsed.
     */
    private var cachedCoverStyle: CoverStyle? = null

    // 解析结果为空时，下次访问会重新解析
    val coverStyle: CoverStyle?
        get() {
            if (cachedCoverStyle == null) {
                coverStyleJson?.let {
                    cachedCoverStyle = try {
                        JsonUtils.fromJson(it, CoverStyle::class.java)
                    } catch (e: Exception) {
                        // Any parse exception is logged and becomes a null result rather than
                        // reaching the caller.
                        Logger.warn("IStarLightYypApi#STARLIGHT#", "coverStyle:$e")
                        null
                    }
                }
            }
            return cachedCoverStyle
        }

}
